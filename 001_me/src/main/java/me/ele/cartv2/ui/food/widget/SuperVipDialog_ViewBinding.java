/*
 * Connects a SuperVipDialog's view fields to views found by ID inside a given root view, and later
 * clears them. The constructor looks up six required views and stores them into the target's
 * fields; unbind nulls those fields and the target, so the binding must be created before unbind
 * runs, and a second unbind throws.
 */
package me.ele.cartv2.ui.food.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.cartv2.R;
import me.ele.component.widget.SpanTextView;

public class SuperVipDialog_ViewBinding<T extends SuperVipDialog> implements Unbinder {

    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1541490613);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SuperVipDialog_ViewBinding(T t, View view) {
        this.target = t;
        // findRequiredViewAsType fails if the ID is missing or the view has another type; the
        // quoted field name is used in that error message.
        t.vPrice = Utils.findRequiredViewAsType(view, R.id.cart_super_vip_default_price, "field 'vPrice'", SpanTextView.class);
        t.vOriginPrice = Utils.findRequiredViewAsType(view, R.id.cart_super_vip_origin_price, "field 'vOriginPrice'", SpanTextView.class);
        t.vDescription = Utils.findRequiredViewAsType(view, R.id.cart_super_vip_description, "field 'vDescription'", SpanTextView.class);
        t.vTitle = Utils.findRequiredViewAsType(view, R.id.cart_super_vip_title, "field 'vTitle'", SpanTextView.class);
        t.vBuy = Utils.findRequiredViewAsType(view, R.id.cart_super_vip_buy, "field 'vBuy'", ViewGroup.class);
        t.vCancel = Utils.findRequiredViewAsType(view, R.id.cart_super_vip_cancel, "field 'vCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // When $ipChange is set, unbind is handed to it and the fields here are left untouched.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T t = this.target;
            if (t != null) {
                t.vPrice = null;
                t.vOriginPrice = null;
                t.vDescription = null;
                t.vTitle = null;
                t.vBuy = null;
                t.vCancel = null;
                // Clearing target is what makes a repeated unbind reach the exception below.
                this.target = null;
            } else {
                throw new IllegalStateException("Bindings already cleared.");
            }
        }
    }
}
