/*
 * Turns the root view of a report card into a debounced button that calls the holder's
 * onReportOrSuggestClick. The holder has no view fields to fill. unbind removes the listener and
 * throws if called twice.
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

public class ShopInfoActivity$ReportViewHolder_ViewBinding implements Unbinder {
    private ShopInfoActivity.ReportViewHolder target;
    private View rootView;

    @UiThread
    public ShopInfoActivity$ReportViewHolder_ViewBinding(final ShopInfoActivity.ReportViewHolder target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.root, "method 'onReportOrSuggestClick'");
        this.rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onReportOrSuggestClick();
                // Tracking exceptions are printed rather than rethrown, after the holder's handler
                // has already run.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    public void unbind() {
        // With no holder fields to clear, target serves only to mark that this binding is still
        // active.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.rootView.setOnClickListener(null);
        this.rootView = null;
    }
}
