/*
 * Connects a CartFooterViewHolder to the views of its row. The constructor looks up thirteen views
 * in the source view by id and stores each one in a public field of the target holder, keeping the
 * holder in target. unbind reverses this by nulling the same fields and dropping target, so it can
 * succeed only once per binding.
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

import me.ele.cart.view.widget.CartCheckoutButton;
import me.ele.component.widget.NumTextView;

/**
 * T is bounded to the footer holder so the constructor can write its public view fields directly.
 */
public class CartFooterVHHandler$CartFooterViewHolder_ViewBinding<T extends CartFooterVHHandler.CartFooterViewHolder> implements Unbinder {
    public T target;

    @UiThread
    public CartFooterVHHandler$CartFooterViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Butter Knife's findRequiredViewAsType throws an exception naming the quoted field when
        // the id is absent from source or the view has a different type. A layout missing any of
        // these views therefore fails here rather than at first use.
        target.moreFoodTextView = Utils.findRequiredViewAsType(source, 2131299100, "field 'moreFoodTextView'", TextView.class);
        target.feeInfoView = Utils.findRequiredViewAsType(source, 2131297480, "field 'feeInfoView'", TextView.class);
        target.moreFoodLayout = Utils.findRequiredViewAsType(source, 2131299099, "field 'moreFoodLayout'", FrameLayout.class);
        target.priceTextView = Utils.findRequiredViewAsType(source, 2131299572, "field 'priceTextView'", NumTextView.class);
        target.checkoutButton = Utils.findRequiredViewAsType(source, 2131297140, "field 'checkoutButton'", CartCheckoutButton.class);
        target.checkoutLayout = Utils.findRequiredViewAsType(source, 2131297145, "field 'checkoutLayout'", LinearLayout.class);
        target.invalidTipsLayout = Utils.findRequiredViewAsType(source, 2131298408, "field 'invalidTipsLayout'", FrameLayout.class);
        target.invalidTipsTextView = Utils.findRequiredViewAsType(source, 2131298409, "field 'invalidTipsTextView'", TextView.class);
        target.packageFeeLayout = Utils.findRequiredViewAsType(source, 2131299384, "field 'packageFeeLayout'", FrameLayout.class);
        target.packagePriceText = Utils.findRequiredViewAsType(source, 2131299386, "field 'packagePriceText'", TextView.class);
        target.packageFeeTitle = Utils.findRequiredViewAsType(source, 2131299385, "field 'packageFeeTitle'", TextView.class);
        // footerDivider is stored as a plain View, so this lookup checks only that the view
        // exists, not its type.
        target.footerDivider = Utils.findRequiredView(source, 2131297053, "field 'footerDivider'");
        target.tyingFoodDeliverFeeExplain = Utils.findRequiredViewAsType(source, 2131301719, "field 'tyingFoodDeliverFeeExplain'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: after the first unbind it is null, so a second call
        // throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.moreFoodTextView = null;
        target.feeInfoView = null;
        target.moreFoodLayout = null;
        target.priceTextView = null;
        target.checkoutButton = null;
        target.checkoutLayout = null;
        target.invalidTipsLayout = null;
        target.invalidTipsTextView = null;
        target.packageFeeLayout = null;
        target.packagePriceText = null;
        target.packageFeeTitle = null;
        target.footerDivider = null;
        target.tyingFoodDeliverFeeExplain = null;

        // Clearing target last means any later unbind call hits the check above.
        this.target = null;
    }
}
