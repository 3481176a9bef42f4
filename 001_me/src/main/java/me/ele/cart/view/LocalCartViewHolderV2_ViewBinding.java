/*
 * Connects a LocalCartViewHolderV2 to its layout and later disconnects it. The constructor looks
 * up twelve views in the given root by resource id, casts each to its declared type and stores it
 * into the matching holder field. unbind sets those same fields back to null and drops the holder
 * reference. The holder's view fields are filled only once this constructor has run, and unbind
 * succeeds at most once after that.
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

public class LocalCartViewHolderV2_ViewBinding<T extends LocalCartViewHolderV2> implements Unbinder {
    /**
     * When this hook is set, unbind hands the call to it and skips the clearing below; volatile
     * makes a value set on another thread visible to the next call.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Holder being bound; it is non-null from construction until unbind, and null afterwards marks
     * the binding as spent.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(389916790);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public LocalCartViewHolderV2_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws if source has no view with the id or the view is not of the given
        // class, and the quoted field name goes into the message, so a layout without a matching
        // id fails here rather than later through a null field.
        target.feeView = Utils.findRequiredViewAsType(source, R.id.cart_content_total_num, "field 'feeView'", NumTextView.class);
        // contentView needs no cast, so it uses the untyped lookup and is stored as a plain View.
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
            // A second unbind finds target already null and throws instead of quietly doing
            // nothing.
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
            // Cleared only after the holder's fields, so the null check above rejects every later
            // call.
            this.target = null;
        }
    }
}
