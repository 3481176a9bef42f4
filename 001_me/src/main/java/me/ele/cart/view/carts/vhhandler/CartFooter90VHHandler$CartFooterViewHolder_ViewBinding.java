/*
 * Wires the footer row's views into a CartFooterViewHolder and releases them again, in the form
 * ButterKnife expects. The constructor looks up each of the thirteen views by resource id in the
 * inflated source view and stores it in the matching public field of the target. unbind later
 * nulls those same fields and drops the target. The pair must run in that order, once each:
 * binding first, then a single unbind.
 */
package me.ele.cart.view.carts.vhhandler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.cart.R;
import me.ele.cart.view.widget.CartServerCheckoutButton;
import me.ele.component.widget.NumTextView;

public class CartFooter90VHHandler$CartFooterViewHolder_ViewBinding<T extends CartFooter90VHHandler.CartFooterViewHolder>
    implements Unbinder {
    public T target;

    /**
     * Every lookup is a required one, so ButterKnife throws IllegalStateException naming the field
     * if an id is missing from the layout. The AsType variants also fail that way when the found
     * view is not of the stated class.
     */
    @UiThread
    public CartFooter90VHHandler$CartFooterViewHolder_ViewBinding(T target,
                                                                  View source) {
        this.target = target;
        target.footerRootLayout =
            Utils.findRequiredView(source, R.id.footer_root_layout, "field 'footerRootLayout'");
        target.rootLayout =
            Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        target.moreFoodTextView =
            Utils.findRequiredViewAsType(source, R.id.more_food_text_view, "field 'moreFoodTextView'", TextView.class);
        target.moreFoodLayout =
            Utils.findRequiredViewAsType(source, R.id.more_food_layout, "field 'moreFoodLayout'",
                FrameLayout.class);
        target.priceTextView =
            Utils.findRequiredViewAsType(source, R.id.price_text_view, "field 'priceTextView'",
                NumTextView.class);
        target.checkoutButton =
            Utils.findRequiredViewAsType(source, R.id.checkout_button, "field 'checkoutButton'",
                CartServerCheckoutButton.class);
        target.checkoutLayout =
            Utils.findRequiredViewAsType(source, R.id.checkout_layout, "field 'checkoutLayout'",
                LinearLayout.class);
        target.disableLayout =
            Utils.findRequiredViewAsType(source, R.id.disable_layout, "field 'disableLayout'",
                LinearLayout.class);
        target.disableExplainView =
            Utils.findRequiredViewAsType(source, R.id.disable_explain_view, "field 'disableExplainView'",
                TextView.class);
        target.discountTextView =
            Utils.findRequiredViewAsType(source, R.id.discount_text_view, "field 'discountTextView'",
                TextView.class);
        target.deliverPriceTextView =
            Utils.findRequiredViewAsType(source, R.id.deliver_price_text_view, "field 'deliverPriceTextView'",
                TextView.class);
        target.extrasContainer =
            Utils.findRequiredViewAsType(source, R.id.extras_container, "field 'extrasContainer'",
                LinearLayout.class);
        target.discountTipView =
            Utils.findRequiredView(source, R.id.discount_tip_view, "field 'discountTipView'");
    }

    /**
     * A second call finds the target already null and throws, so each binding can be released only
     * once. Subclasses must call through because of CallSuper.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.footerRootLayout = null;
        target.rootLayout = null;
        target.moreFoodTextView = null;
        target.moreFoodLayout = null;
        target.priceTextView = null;
        target.checkoutButton = null;
        target.checkoutLayout = null;
        target.disableLayout = null;
        target.disableExplainView = null;
        target.discountTextView = null;
        target.deliverPriceTextView = null;
        target.extrasContainer = null;
        target.discountTipView = null;

        // Dropping the reference is what makes a repeated unbind detectable by the null check
        // above.
        this.target = null;
    }
}
