/*
 * Binds views from an inflated layout into a CartFoodPopupView's fields and routes clicks on the
 * clear-cart view to the target's onClickClearCart. The constructor looks up each view by id and
 * fails if one is missing or has the wrong type. Unbind nulls every field it set, detaches the
 * click listener and clears the target, so it can succeed only once per binding. When $ipChange is
 * set, doClick and unbind pass their call to it instead of running their own body.
 */
package me.ele.cart.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.cart.R;

public class CartFoodPopupView_ViewBinding<T extends CartFoodPopupView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Held apart from target.clearTextView so unbind can still detach the click listener after
     * nulling the target's field.
     */
    private View clearView;

    static {
        ReportUtil.addClassCallTime(-228308463);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CartFoodPopupView_ViewBinding(final T t, View view) {
        this.target = t;
        t.cartHeadView = Utils.findRequiredView(view, R.id.main_cart_head, "field 'cartHeadView'");
        t.dragView = Utils.findRequiredViewAsType(view, R.id.main_view_content, "field 'dragView'", LinearLayout.class);
        t.cartTipLayout = Utils.findRequiredViewAsType(view, R.id.cart_tip_layout, "field 'cartTipLayout'", LinearLayout.class);
        t.mCartTop2LineTipView = Utils.findRequiredViewAsType(view, R.id.cart_two_line_tip_view, "field 'mCartTop2LineTipView'", CartTop2LineTipView.class);
        // One view serves both the clearTextView field and the click handler. It is found once as
        // a plain View and then cast to TextView in the next step. The description names both uses
        // so a failed lookup reports each of them.
        this.clearView = Utils.findRequiredView(view, R.id.cart_clear_tv, "field 'clearTextView' and method 'onClickClearCart'");
        t.clearTextView = Utils.castView(this.clearView, R.id.cart_clear_tv, "field 'clearTextView'", TextView.class);
        this.clearView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                // The local body runs unless a dispatcher is installed, and the dispatcher
                // receives both the listener and the clicked view.
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    t.onClickClearCart();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            }
        });
        t.scrollView = Utils.findRequiredViewAsType(view, R.id.cart_scroll_view, "field 'scrollView'", ScrollView.class);
        t.promotionNote = Utils.findRequiredViewAsType(view, R.id.cart_tips_tv, "field 'promotionNote'", TextView.class);
        t.contentContainerView = Utils.findRequiredViewAsType(view, R.id.cart_content_container_view, "field 'contentContainerView'", LinearLayout.class);
        t.bottomTipView = Utils.findRequiredViewAsType(view, R.id.cart_bottom_tip_view, "field 'bottomTipView'", CartFoodBottomTipView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            // Target doubles as the bound flag, so a second unbind throws rather than silently
            // succeeding.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.cartHeadView = null;
            t.dragView = null;
            t.cartTipLayout = null;
            t.mCartTop2LineTipView = null;
            t.clearTextView = null;
            t.scrollView = null;
            t.promotionNote = null;
            t.contentContainerView = null;
            t.bottomTipView = null;
            // Detaching the listener drops the anonymous class's reference to the target, so the
            // clear view no longer keeps the popup view reachable.
            this.clearView.setOnClickListener(null);
            this.clearView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
