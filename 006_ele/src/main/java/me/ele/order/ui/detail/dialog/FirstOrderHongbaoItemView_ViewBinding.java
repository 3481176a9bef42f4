/*
 * Binds a FirstOrderHongbaoItemView to the views inflated inside it. Five text and layout views
 * are stored in its fields, and the immediate_use view gets a debounced listener that calls
 * onImmediateClicked and then ClickTracker. The single-argument constructor passes the item as its
 * own search root, matching how the item inflates its layout into itself. unbind clears the fields
 * and the listener and throws if it is called a second time.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.order.R;

public class FirstOrderHongbaoItemView_ViewBinding implements Unbinder {
    private FirstOrderHongbaoItemView target;

    /**
     * immediate_use has no field on the item, so this reference is kept only so that unbind can
     * detach its listener.
     */
    private View immediateUseView;

    @UiThread
    public FirstOrderHongbaoItemView_ViewBinding(FirstOrderHongbaoItemView view) {
        this(view, view);
    }

    @UiThread
    public FirstOrderHongbaoItemView_ViewBinding(final FirstOrderHongbaoItemView target, View source) {
        this.target = target;

        View view;
        target.hongbaoAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'hongbaoAmount'", TextView.class);
        target.hongbaoCondition = Utils.findRequiredViewAsType(source, R.id.condition, "field 'hongbaoCondition'", TextView.class);
        target.hongbaoName = Utils.findRequiredViewAsType(source, R.id.name, "field 'hongbaoName'", TextView.class);
        target.hongbaoExpiredDay = Utils.findRequiredViewAsType(source, R.id.expire_day, "field 'hongbaoExpiredDay'", TextView.class);
        target.tagsGroupLayout = Utils.findRequiredViewAsType(source, R.id.tags_group, "field 'tagsGroupLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.immediate_use, "method 'onImmediateClicked'");
        immediateUseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onImmediateClicked();
                // ClickTracker failures are caught and printed, so they do not propagate after the
                // coupon action has already run.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FirstOrderHongbaoItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the fields marks the binding as spent, so a repeated
        // unbind hits the check above.
        this.target = null;

        target.hongbaoAmount = null;
        target.hongbaoCondition = null;
        target.hongbaoName = null;
        target.hongbaoExpiredDay = null;
        target.tagsGroupLayout = null;

        immediateUseView.setOnClickListener(null);
        immediateUseView = null;
    }
}
