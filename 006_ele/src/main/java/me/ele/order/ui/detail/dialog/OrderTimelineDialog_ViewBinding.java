/*
 * Connects an OrderTimelineDialog's fields and its close button to views in its layout. The
 * one-argument constructor searches the dialog window's decor view. The two-argument constructor
 * looks up the container, the scroll view and the cover by id through the Utils required-view
 * lookups, which fail at bind time if an id is missing. It also wires btn_close to
 * onClickCloseDialog followed by click tracking. unbind clears the fields and the listener and can
 * run once; a second call throws IllegalStateException.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.order.R;

public class OrderTimelineDialog_ViewBinding implements Unbinder {
    private OrderTimelineDialog target;

    private View closeButtonView;

    @UiThread
    public OrderTimelineDialog_ViewBinding(OrderTimelineDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderTimelineDialog_ViewBinding(final OrderTimelineDialog target, View source) {
        this.target = target;

        View view;
        target.timelineNodeContainer =
            Utils.findRequiredViewAsType(source, R.id.activity_order_timeline, "field 'timelineNodeContainer'",
                LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'",
            ScrollView.class);
        target.coverView = Utils.findRequiredView(source, R.id.cover, "field 'coverView'");
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickCloseDialog'");
        closeButtonView = view;
        // The debouncing listener ignores repeated clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCloseDialog();
                try {
                    // Tracking runs after the dialog is dismissed, and any exception it throws is
                    // caught and printed.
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
        OrderTimelineDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.timelineNodeContainer = null;
        target.scrollView = null;
        target.coverView = null;

        closeButtonView.setOnClickListener(null);
        closeButtonView = null;

    }
}
