/*
 * Wires SystemNoticeView's message field and close control to views in its inflated layout, and
 * undoes that in unbind. The close control gets a debouncing listener that calls close first and
 * then reports the click, so the view hides even when tracking fails.
 */
package me.ele.shopping.ui.home.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class SystemNoticeView_ViewBinding implements Unbinder {
    private View closeButton;
    private SystemNoticeView target;

    /**
     * Searches the view itself for the bound ids.
     */
    @UiThread
    public SystemNoticeView_ViewBinding(SystemNoticeView target) {
        this(target, target);
    }

    /**
     * Each lookup fails if its id is missing from source or the view has another type.
     */
    @UiThread
    public SystemNoticeView_ViewBinding(final SystemNoticeView target, View source) {
        this.target = target;
        target.msgView = Utils.findRequiredViewAsType(source, R.id.notice_msg, "field 'msgView'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.notice_close, "method 'close'");
        this.closeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
                // Tracking errors are caught and printed, so they never escape the click handler.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemNoticeView target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.msgView = null;
        this.closeButton.setOnClickListener(null);
        this.closeButton = null;
    }
}
