/*
 * Connects PindanCartView's four view fields and its checkout click to the views under a source
 * view, and undoes this in unbind. The constructor looks up each view by id, failing if one is
 * missing or of the wrong type, and wires the checkout button to onCheckoutClick through a
 * debouncing listener.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;

public class PindanCartView_ViewBinding<T extends PindanCartView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    private View checkoutView;

    static {
        ReportUtil.addClassCallTime(318962040);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public PindanCartView_ViewBinding(final T t, View source) {
        this.target = t;
        // The description string names the field and is used in the error raised when the view is
        // missing.
        t.mFeeText = Utils.findRequiredViewAsType(source, R.id.cart_fee, "field 'mFeeText'", TextView.class);
        t.mFeePromotionText = Utils.findRequiredViewAsType(source, R.id.cart_fee_promotion, "field 'mFeePromotionText'", TextView.class);
        t.mOrderMarginText = Utils.findRequiredViewAsType(source, R.id.text_order_margin, "field 'mOrderMarginText'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.go_make_order_button, "field 'mCheckoutButton' and method 'onCheckoutClick'");
        t.mCheckoutButton = Utils.castView(view, R.id.go_make_order_button, "field 'mCheckoutButton'", TextView.class);
        this.checkoutView = view;
        // The debouncing base class filters repeated clicks before doClick runs, and doClick
        // forwards the view to the target's onCheckoutClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    t.onCheckoutClick(p0);
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                }
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t != null) {
                t.mFeeText = null;
                t.mFeePromotionText = null;
                t.mOrderMarginText = null;
                t.mCheckoutButton = null;
                this.checkoutView.setOnClickListener(null);
                this.checkoutView = null;
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
