/*
 * Connects a RechargeBonusDialog to its layout: the constructor fills its title and subtitle
 * fields and routes taps on the cancel and recharge buttons to its handlers, and unbind undoes all
 * of it once.
 */
package me.ele.shopping.ui.shop.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class RechargeBonusDialog_ViewBinding<T extends RechargeBonusDialog> implements Unbinder {
    public T target;

    private View cancelView;
    private View rechargeView;

    @UiThread
    public RechargeBonusDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
        target.vSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'vSubTitle'", TextView.class);
        View view;
        // The button view is kept here so unbind can detach its listener, since the target has no
        // field for it.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
        cancelView = view;
        // DebouncingOnClickListener drops taps that follow the current one too quickly, so a
        // double tap does not call onClickCancel twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'onClickRecharge'");
        rechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRecharge();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vTitle = null;
        target.vSubTitle = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        rechargeView.setOnClickListener(null);
        rechargeView = null;

        this.target = null;
    }
}
