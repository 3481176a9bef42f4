/*
 * Renders the title row that introduces invalid cart items. canHandle accepts
 * CartInvalidTitleItem, and createViewHolder inflates one of two layouts depending on a feature
 * switch. bindViewHolder then sets the item's title on the divider text.
 */
package me.ele.cart.view.carts.vhhandler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.cart.R;
import me.ele.cart.R2;
import me.ele.cart.util.CartFeatureSwitch;
import me.ele.cart.view.carts.ViewHolderFactory;
import me.ele.cart.view.carts.vhmodel.CartInvalidTitleItem;

public class CartInvalidTitleVHHandler extends CartViewHandler {
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item, Object payload) {
        // The casts assume the item passed canHandle and the holder came from createViewHolder; a
        // mismatch throws ClassCastException.
        CartInvalidTitleViewHolder invalidTitleViewHolder = (CartInvalidTitleViewHolder) viewHolder;
        CartInvalidTitleItem invalidTitleItem = (CartInvalidTitleItem) item;
        bindTitle(invalidTitleViewHolder, invalidTitleItem, payload);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createTitleViewHolder(parent);
    }

    public void bindTitle(CartInvalidTitleViewHolder titleViewHolder, CartInvalidTitleItem invalidTitleItem, Object payload) {
        titleViewHolder.bindItem(invalidTitleItem);
    }

    public CartInvalidTitleViewHolder createTitleViewHolder(ViewGroup parent) {
        // The switch is checked for each holder created, so both the changed and the default
        // layouts must provide invalid_divider_text for the holder to bind.
        if (CartFeatureSwitch.isEnabled()) {
            return ViewHolderFactory.create(CartInvalidTitleViewHolder.class, parent, R.layout.cart_invalid_title_layout_change);
        } else {
            return ViewHolderFactory.create(CartInvalidTitleViewHolder.class, parent, R.layout.cart_invalid_title_layout);
        }
    }

    @Override
    public boolean canHandle(Object item) {
        return item instanceof CartInvalidTitleItem;
    }

    public static class CartInvalidTitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.invalid_divider_text)
        public TextView invalidDividerTextView;

        public CartInvalidTitleViewHolder(View itemView) {
            super(itemView);
            ViewInjector.inject(this, itemView);
        }

        public void bindItem(CartInvalidTitleItem item) {
            // Only the text is updated, so binding touches nothing else on a recycled holder.
            invalidDividerTextView.setText(item.getTitle());
        }
    }

}
