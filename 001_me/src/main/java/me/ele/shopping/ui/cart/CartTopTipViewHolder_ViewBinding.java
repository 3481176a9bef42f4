/*
 * Butter Knife binding for CartTopTipViewHolder. The constructor looks up three required views by
 * id in the source view and assigns them straight into the holder's fields. unbind clears those
 * fields and forgets the holder.
 */
package me.ele.shopping.ui.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class CartTopTipViewHolder_ViewBinding implements Unbinder {
    private CartTopTipViewHolder target;

    @UiThread
    public CartTopTipViewHolder_ViewBinding(CartTopTipViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type. The
        // quoted field name appears in that error.
        target.cartTipContainer = Utils.findRequiredViewAsType(source, R.id.tip_container, "field 'cartTipContainer'", CartTipContainerLayout.class);
        target.cartTipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'cartTipView'", SpanTextView.class);
        target.cartTipArrow = Utils.findRequiredViewAsType(source, R.id.tip_icon_view, "field 'cartTipArrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CartTopTipViewHolder target = this.target;
        // target is nulled before the fields are cleared, so a second unbind throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cartTipContainer = null;
        target.cartTipView = null;
        target.cartTipArrow = null;
    }
}
