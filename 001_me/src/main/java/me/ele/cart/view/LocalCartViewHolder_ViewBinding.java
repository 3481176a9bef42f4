/*
 * Fills a LocalCartViewHolder's twelve view fields from a root view and empties them again. The
 * constructor resolves each resource id inside source, casts the result to the field's type and
 * assigns it to the holder. unbind reverses this by nulling the same twelve fields and then the
 * target reference. The null target is the only state that tells a spent binding from a live one.
 */
package me.ele.cart.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.cart.R;
import me.ele.component.widget.NumTextView;

public class LocalCartViewHolder_ViewBinding<T extends LocalCartViewHolder> implements Unbinder {
    /**
     * If this hook is non-null, unbind is handed to it together with this binding and the local
     * clearing is skipped.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Non-null while the binding is live; unbind sets it to null as its last step.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(-1005307366);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public LocalCartViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // A missing id or a view of another class throws here with the quoted field name in the
        // message, so every field below is non-null once construction finishes.
        target.feeView = Utils.findRequiredViewAsType(source, R.id.cart_content_total_num, "field 'feeView'", NumTextView.class);
        // Bound without a type, because the field accepts any View.
        target.contentView = Utils.findRequiredView(source, R.id.cart_content_layout, "field 'contentView'");
        target.fabLayout = Utils.findRequiredViewAsType(source, R.id.fab_cart_layout, "field 'fabLayout'", FrameLayout.class);
        target.checkoutView = Utils.findRequiredViewAsType(source, R.id.cart_content_checkout, "field 'checkoutView'", TextView.class);
        target.deliveryFeeView = Utils.findRequiredViewAsType(source, R.id.cart_content_delivery_fee, "field 'deliveryFeeView'", TextView.class);
        target.totalWeightView = Utils.findRequiredViewAsType(source, R.id.totalWeightNum, "field 'totalWeightView'", TextView.class);
        target.stylePopupView = Utils.findRequiredViewAsType(source, R.id.cart_style_popup, "field 'stylePopupView'", CartStylePopupView.class);
        target.cartIndicatorView = Utils.findRequiredViewAsType(source, R.id.cart_content_indicator, "field 'cartIndicatorView'", CartIndicatorView.class);
        target.unableCheckoutView = Utils.findRequiredViewAsType(source, R.id.cart_content_select_food, "field 'unableCheckoutView'", TextView.class);
        target.mFoodPopupView = Utils.findRequiredViewAsType(source, R.id.cart_food_popup, "field 'mFoodPopupView'", CartFoodPopupView.class);
        target.mCartMenuMistView = Utils.findRequiredViewAsType(source, R.id.cart_food_mist_layout, "field 'mCartMenuMistView'", CartFoodMistView.class);
        target.mCartAddOnPopupView = Utils.findRequiredViewAsType(source, R.id.addon_popup, "field 'mCartAddOnPopupView'", CartAddOnPopupView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            // Guards against a repeated unbind: after the first call target is null and this
            // throws IllegalStateException.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.feeView = null;
            target.contentView = null;
            target.fabLayout = null;
            target.checkoutView = null;
            target.deliveryFeeView = null;
            target.totalWeightView = null;
            target.stylePopupView = null;
            target.cartIndicatorView = null;
            target.unableCheckoutView = null;
            target.mFoodPopupView = null;
            target.mCartMenuMistView = null;
            target.mCartAddOnPopupView = null;
            // Nulling the reference last means the holder's fields are already cleared whenever
            // this binding is seen as spent.
            this.target = null;
        }
    }
}
