/*
 * Looks up the renew dialog's views by id in a source view and stores them in the target dialog's
 * fields, then wires debounced click handlers on the renew and give-up buttons to the dialog's
 * clickRenew and clickGiveUp. The binding keeps its own references to those two clickable views so
 * unbind can detach their listeners and clear every field it set. Unbind may run only once.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class RenewSuperVipDialog_ViewBinding<T extends RenewSuperVipDialog> implements Unbinder {
    public T target;
    /**
     * Held only so unbind can remove the give-up listener, since the give-up view has no field on
     * the target.
     */
    private View giveUpView;
    private View renewView;

    @UiThread
    public RenewSuperVipDialog_ViewBinding(final T target, View source) {
        this.target = target;
        // Each required lookup fails with an error naming the field when the id is absent from
        // source, so a layout missing any of these views cannot bind.
        target.vRoot = Utils.findRequiredView(source, R.id.v_root, "field 'vRoot'");
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.v_title, "field 'vTitle'", TextView.class);
        target.vSubTitle = Utils.findRequiredViewAsType(source, R.id.v_subtitle, "field 'vSubTitle'", TextView.class);
        target.vBonusNumber = Utils.findRequiredViewAsType(source, R.id.v_bonus_number, "field 'vBonusNumber'", SpanTextView.class);
        target.vBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'vBottom'");
        // Looked up once and then cast, because the same view fills vRenew and also receives the
        // renew click.
        View view = Utils.findRequiredView(source, R.id.v_renew_right_now, "field 'vRenew' and method 'clickRenew'");
        target.vRenew = Utils.castView(view, R.id.v_renew_right_now, "field 'vRenew'", TextView.class);
        renewView = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap calls clickRenew
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRenew();
            }
        });
        target.vPriceTip = Utils.findRequiredViewAsType(source, R.id.v_price_tip, "field 'vPriceTip'", TextView.class);
        target.vLowPriceLayout = Utils.findRequiredView(source, R.id.v_low_price_layout, "field 'vLowPriceLayout'");
        target.vLowPrice = Utils.findRequiredViewAsType(source, R.id.v_low_price, "field 'vLowPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.v_give_up, "method 'clickGiveUp'");
        giveUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGiveUp();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A null target means unbind already ran, so a second call throws instead of touching
        // cleared views.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.vRoot = null;
        t.vTitle = null;
        t.vSubTitle = null;
        t.vBonusNumber = null;
        t.vBottom = null;
        t.vRenew = null;
        t.vPriceTip = null;
        t.vLowPriceLayout = null;
        t.vLowPrice = null;
        // Listeners are removed before the references are dropped, so the views stop calling back
        // into the dialog.
        this.renewView.setOnClickListener(null);
        this.renewView = null;
        this.giveUpView.setOnClickListener(null);
        this.giveUpView = null;
        this.target = null;
    }
}
