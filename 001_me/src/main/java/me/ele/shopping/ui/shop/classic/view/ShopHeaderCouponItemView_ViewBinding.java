/*
 * Binds eight child views of a coupon item layout onto a ShopHeaderCouponItemView and clears them
 * on unbind. The constructor looks each view up by resource id and checks its type. unbind nulls
 * the same fields and drops the target, so each instance can be unbound at most once.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.component.widget.NumTextView;

public class ShopHeaderCouponItemView_ViewBinding<T extends ShopHeaderCouponItemView> implements Unbinder {
    // Hot-patch hook: when set, calls are redirected to the patch
    public static transient volatile IpChange $ipChange;
    /**
     * Becomes null after unbind, which lets a repeated unbind be detected.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(1283221490);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopHeaderCouponItemView_ViewBinding(T t, View source) {
        this.target = t;
        t.vTaken = Utils.findRequiredViewAsType(source, R.id.v_coupon_taken, "field 'vTaken'", TextView.class);
        // vTakenLayout is bound as a plain View, so its type is not checked.
        t.vTakenLayout = Utils.findRequiredView(source, R.id.v_coupon_layout, "field 'vTakenLayout'");
        t.vSimpleLayout = Utils.findRequiredViewAsType(source, R.id.simpleLayout, "field 'vSimpleLayout'", LinearLayout.class);
        t.vSimpleGong = Utils.findRequiredViewAsType(source, R.id.simpleGong, "field 'vSimpleGong'", TextView.class);
        // Field names and ids do not always match here. For example, vSimpleRMB is read from
        // simpleName and vCouponDiscount from srl_coupon_discount, so find a view by its id when
        // editing the layout.
        t.vSimpleRMB = Utils.findRequiredViewAsType(source, R.id.simpleName, "field 'vSimpleRMB'", TextView.class);
        // vSimplePrice must be a NumTextView in the layout, or the typed lookup throws.
        t.vSimplePrice = Utils.findRequiredViewAsType(source, R.id.simplePrice, "field 'vSimplePrice'", NumTextView.class);
        t.vSimpleTitle = Utils.findRequiredViewAsType(source, R.id.simpleTitle, "field 'vSimpleTitle'", TextView.class);
        t.vCouponDiscount = Utils.findRequiredViewAsType(source, R.id.srl_coupon_discount, "field 'vCouponDiscount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            T t = this.target;
            // A second unbind throws instead of clearing fields that are already null.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.vTaken = null;
            t.vTakenLayout = null;
            t.vSimpleLayout = null;
            t.vSimpleGong = null;
            t.vSimpleRMB = null;
            t.vSimplePrice = null;
            t.vSimpleTitle = null;
            t.vCouponDiscount = null;
            // Clearing target last marks this binding as spent.
            this.target = null;
            return;
        }
        $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
