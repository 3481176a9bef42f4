/*
 * Connects ReportViewHolder's root view to its click handler through a debouncing listener. After
 * each handled click, ClickTracker records it. unbind detaches the listener and drops both
 * references. It may be called only once.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class ReportViewHolder_ViewBinding implements Unbinder {
    private ReportViewHolder target;

    private View reportView;

    @UiThread
    public ReportViewHolder_ViewBinding(final ReportViewHolder target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no R.id.root; the string only names the method in that error
        // message.
        view = Utils.findRequiredView(source, R.id.root, "method 'onReportOrSuggestClick'");
        reportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onReportOrSuggestClick();
                // Tracking runs after the handler, and its exceptions are caught and printed, so a
                // tracking failure cannot undo or break the click itself.
                try {
                    ClickTracker.track(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A cleared target means unbind already ran, so a second call fails instead of passing
        // silently.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        reportView.setOnClickListener(null);
        reportView = null;
    }
}
