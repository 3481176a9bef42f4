/*
 * Wires SuperVipPopupDialog's views. It assigns the image and action text fields, attaches
 * debounced click listeners that forward to onClickBtnAction and onClickBtnClose, and keeps both
 * clickable views so unbind can detach them. Unbind nulls the target's fields and listeners and
 * then the target itself, so a second call throws.
 */
package me.ele.booking.ui.checkout.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class SuperVipPopupDialog_ViewBinding<T extends SuperVipPopupDialog> implements Unbinder {
    public T target;

    /**
     * Held only so unbind can remove the listeners set on them.
     */
    public View actionContainerView;
    public View closeView;

    @UiThread
    public SuperVipPopupDialog_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        target.contentView = Utils.findRequiredViewAsType(source, R.id.content_image_view, "field 'contentView'", ImageView.class);
        target.actionView = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'actionView'", TextView.class);
        // The local view is reused for each clickable lookup; its value is copied into the
        // matching field before it is reassigned.
        view = Utils.findRequiredView(source, R.id.btn_action_container, "method 'onClickBtnAction'");
        actionContainerView = view;
        // Debounced so that near-simultaneous taps do not call onClickBtnAction, and so open the
        // route, more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnAction();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickBtnClose'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice, since the target is cleared at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.contentView = null;
        target.actionView = null;

        actionContainerView.setOnClickListener(null);
        actionContainerView = null;
        closeView.setOnClickListener(null);
        closeView = null;


        this.target = null;
    }
}
