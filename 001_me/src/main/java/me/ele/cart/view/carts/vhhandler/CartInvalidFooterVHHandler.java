/*
 * Renders the footer row that follows invalid cart items. canHandle accepts CartInvalidFooterItem,
 * createViewHolder picks one of two layouts based on a feature switch, and bindViewHolder shows
 * the item's text. When the item carries a FooterClickListener, taps on the footer layout are
 * passed back to it along with the same item.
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
import me.ele.cart.view.carts.vhmodel.CartInvalidFooterItem;

public class CartInvalidFooterVHHandler extends CartViewHandler {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item, Object payload) {
        CartInvalidFooterViewHolder invalidFooterViewHolder = (CartInvalidFooterViewHolder) viewHolder;
        CartInvalidFooterItem invalidFooterItem = (CartInvalidFooterItem) item;
        bindFooter(invalidFooterViewHolder, invalidFooterItem, payload);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createFooterViewHolder(parent);
    }

    public void bindFooter(CartInvalidFooterViewHolder footerViewHolder, CartInvalidFooterItem cartInvalidFooterItem, Object payload) {
        footerViewHolder.bindItem(cartInvalidFooterItem);
    }

    public CartInvalidFooterViewHolder createFooterViewHolder(ViewGroup parent) {
        // The switch is read each time a holder is created, not when it is bound, so both layouts
        // need the ids the holder binds.
        if (CartFeatureSwitch.isEnabled()) {
            return ViewHolderFactory.create(CartInvalidFooterViewHolder.class, parent, R.layout.cart_invalid_footer_layout_change);
        } else {
            return ViewHolderFactory.create(CartInvalidFooterViewHolder.class, parent, R.layout.cart_invalid_footer_layout);
        }
    }

    @Override
    public boolean canHandle(Object item) {
        return item instanceof CartInvalidFooterItem;
    }

    public static class CartInvalidFooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.invalid_footer_text)
        public TextView footerText;
        @BindView(R2.id.invalid_footer_layout)
        public View footerLayout;

        public CartInvalidFooterViewHolder(View itemView) {
            super(itemView);
            ViewInjector.inject(this, itemView);
        }

        public void bindItem(CartInvalidFooterItem item) {
            footerText.setText(item.getText());
            // Without a listener on the item, this call attaches no click handler.
            if (item.getClickListener() != null) {
                footerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item's listener is fetched again at tap time.
                        item.getClickListener().onFooterClick(item);
                    }
                });
            }
        }
    }

    /**
     * Callback an item supplies to react to a footer tap; it receives the item that was bound.
     */
    public interface FooterClickListener {
        void onFooterClick(CartInvalidFooterItem item);
    }

}
