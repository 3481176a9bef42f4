/*
 * Binds a CouponTakeConfirmDialog to its inflated layout. The constructor looks up fifteen
 * required views by id and stores them in the target's fields. It then attaches debounced click
 * listeners to the confirm and cancel buttons, which call the target's clickConfirm and
 * clickCancelButton. unbind reverses all of this by nulling those fields and removing both
 * listeners, so it must come after construction and can succeed only once.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;

public class CouponTakeConfirmDialog_ViewBinding<T extends CouponTakeConfirmDialog> implements Unbinder {
    /**
     * When this static hook holds an IpChange, each guarded method forwards its call to it, with a
     * signature string and its arguments, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Kept only so unbind can detach the cancel listener, because the target has no field for the
     * cancel button.
     */
    private View cancelView;
    private View confirmView;

    static {
        // Registers two identifiers with ReportUtil once, when the class is initialized.
        ReportUtil.addClassCallTime(593720323);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CouponTakeConfirmDialog_ViewBinding(final T t, View view) {
        this.target = t;
        // Each lookup throws if the id is absent under view, and typed lookups also throw if the
        // view has another type. The quoted strings only name the field in that error message.
        t.vTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'vTitle'", TextView.class);
        t.vDescription = Utils.findRequiredViewAsType(view, R.id.tv_description, "field 'vDescription'", TextView.class);
        t.vTakeContainer = Utils.findRequiredViewAsType(view, R.id.ll_take_container, "field 'vTakeContainer'", LinearLayout.class);
        t.vExchangeContainer = Utils.findRequiredViewAsType(view, R.id.ll_exchange_conatainer, "field 'vExchangeContainer'", LinearLayout.class);
        t.vUpdateLeftLayout = Utils.findRequiredViewAsType(view, R.id.ll_update_icon, "field 'vUpdateLeftLayout'", LinearLayout.class);
        t.vOriginExchangeValue = Utils.findRequiredViewAsType(view, R.id.tv_origin_exchange_value, "field 'vOriginExchangeValue'", TextView.class);
        t.vOriginExchangeValueUnit = Utils.findRequiredViewAsType(view, R.id.tv_origin_exchange_value_unit, "field 'vOriginExchangeValueUnit'", TextView.class);
        t.vOriginExchangeValueDesc = Utils.findRequiredViewAsType(view, R.id.tv_origin_exchange_value_desc, "field 'vOriginExchangeValueDesc'", TextView.class);
        t.vOriginUpdateValue = Utils.findRequiredViewAsType(view, R.id.tv_origin_update_value, "field 'vOriginUpdateValue'", TextView.class);
        t.vFinalValue = Utils.findRequiredViewAsType(view, R.id.tv_final_value, "field 'vFinalValue'", TextView.class);
        t.vShopName = Utils.findRequiredViewAsType(view, R.id.tv_shop_name, "field 'vShopName'", TextView.class);
        // The three packet views are bound as plain View, so their type is not checked.
        t.vPacketLeft = Utils.findRequiredView(view, R.id.view_red_packet_left, "field 'vPacketLeft'");
        t.vPacketMiddle = Utils.findRequiredView(view, R.id.view_red_packet_middle, "field 'vPacketMiddle'");
        t.vPacketRight = Utils.findRequiredView(view, R.id.view_red_packet_right, "field 'vPacketRight'");
        // The confirm button is looked up once and serves two roles: it is cast to RoundButton for
        // the vConfirm field, and it is the source that gets the click listener.
        View findRequiredView = Utils.findRequiredView(view, R.id.btn_confirm, "field 'vConfirm' and method 'clickConfirm'");
        t.vConfirm = Utils.castView(findRequiredView, R.id.btn_confirm, "field 'vConfirm'", RoundButton.class);
        this.confirmView = findRequiredView;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches
        // clickConfirm once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view2});
                } else {
                    t.clickConfirm();
                }
            }
        });
        // Only a listener is bound here, so the description string names just the method.
        View findRequiredView2 = Utils.findRequiredView(view, R.id.btn_cancel, "method 'clickCancelButton'");
        this.cancelView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view2});
                } else {
                    t.clickCancelButton();
                }
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // The target is null only after an earlier unbind, so calling unbind twice fails here.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.vTitle = null;
        t.vDescription = null;
        t.vTakeContainer = null;
        t.vExchangeContainer = null;
        t.vUpdateLeftLayout = null;
        t.vOriginExchangeValue = null;
        t.vOriginExchangeValueUnit = null;
        t.vOriginExchangeValueDesc = null;
        t.vOriginUpdateValue = null;
        t.vFinalValue = null;
        t.vShopName = null;
        t.vPacketLeft = null;
        t.vPacketMiddle = null;
        t.vPacketRight = null;
        t.vConfirm = null;
        // Removing the listeners stops the buttons from keeping the anonymous classes, and through
        // them the captured dialog t, reachable.
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        // Cleared last, after every field and listener, so a partially failed unbind can be
        // retried.
        this.target = null;
    }
}
