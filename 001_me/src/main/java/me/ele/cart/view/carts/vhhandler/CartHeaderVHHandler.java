/*
 * Renders the cart's per-shop header row in a RecyclerView. canHandle claims CartHeaderModel
 * items, createViewHolder inflates the title layout into a CartTitleViewHolder, and bindViewHolder
 * hands the model to that holder. Binding reads the shared CartContext from the model to fill the
 * shop name and weight, wire the clear button and shop-name taps, and tag the row for exposure
 * tracking. A shop-name tap opens the shop's own URL or falls back to the catering route, then
 * records a click event.
 */
package me.ele.cart.view.carts.vhhandler;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.cart.R;
import me.ele.cart.R2;
import me.ele.cart.view.carts.CartContext;
import me.ele.cart.view.carts.ViewHolderFactory;
import me.ele.cart.view.carts.vhmodel.CartHeaderModel;
import me.ele.router.UrlRouter;

public class CartHeaderVHHandler extends CartViewHandler {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item, Object payload) {
        // Both casts rely on the item having passed canHandle and the holder coming from
        // createViewHolder; any other type throws ClassCastException here.
        CartTitleViewHolder titleViewHolder = (CartTitleViewHolder) viewHolder;
        CartHeaderModel cartHeaderModel = (CartHeaderModel) item;
        bindTitle(titleViewHolder, cartHeaderModel, payload);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createTitleViewHolder(parent);
    }

    public void bindTitle(CartTitleViewHolder titleViewHolder, CartHeaderModel cartHeaderModel, Object payload) {
        titleViewHolder.bindItem(cartHeaderModel);
    }

    public CartTitleViewHolder createTitleViewHolder(ViewGroup parent) {
        // The holder class and the layout are passed together, so this layout must contain the
        // three views the holder binds.
        return ViewHolderFactory.create(CartTitleViewHolder.class, parent, R.layout.cart_title_layout);
    }

    @Override
    public boolean canHandle(Object item) {
        return item instanceof CartHeaderModel;
    }

    public static class CartTitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.shop_name_text)
        public TextView shopNameTextView;
        @BindView(R2.id.weight_text)
        public TextView weightTextView;
        @BindView(R2.id.clear_btn)
        public View clearButton;

        public CartTitleViewHolder(View itemView) {
            super(itemView);
            ViewInjector.inject(this, itemView);
        }

        public void bindItem(CartHeaderModel cartContext) {
            final CartContext cartContext1 = cartContext.getCartContext();
            // The context's index is passed on only to build the click-tracking position.
            bindShop(cartContext1.getShop().getShopName(), cartContext1.getRestaurantId(), cartContext1.getShopType(), cartContext1.getShopUrl(), cartContext1.getIndex());
            showWeight(cartContext1.getTotalWeight());
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up at tap time, so one set on the context after
                    // binding still takes effect; with none set, the tap does nothing.
                    if(cartContext1.getOnClearListener() != null){
                        cartContext1.getOnClearListener().onClear(cartContext1.getRestaurantId(), cartContext1.getCartId());
                    }
                }
            });
            Map<String, String> props = new HashMap<>();
            props.put("restaurant_id", cartContext1.getRestaurantId());
            // The exposure tag always reports sort index 0, while the click event derives its
            // position from the shop index.
            props.put("sort_index", "0");
            UTTrackerUtil.setExpoTag(itemView, "Exposure-Show_ShopCell", props, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "ShopList";
                }

                @Override
                public String getSpmd() {
                    return "0";
                }
            });
        }

        // Weight is given in grams; values below 10 are hidden.
        private void showWeight(int totalWeigth) {
            if (totalWeigth < 10) {
                weightTextView.setVisibility(View.GONE);
            } else {
                weightTextView.setVisibility(View.VISIBLE);
                // Dividing by 1000d keeps the fraction: 2500 grams becomes 2.5 before formatting,
                // where integer division would give 2.
                weightTextView.setText("物重: " + StringUtils2.formatNumber(totalWeigth / 1000d) + "kg");
            }
        }

        private void bindShop(final String shopName, final String restaurantId, final int type, final String url, final int title) {
            shopNameTextView.setText(shopName);
            shopNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A non-blank shop URL wins; otherwise the catering route opens with the
                    // restaurant id and shop type as parameters.
                    if (StringUtils2.isNotBlank(url)) {
                        UrlUtils.open(v.getContext(), url);
                    } else {
                        UrlRouter.from(v.getContext(), "eleme://catering")
                                .putParam("restaurant_id", restaurantId)
                                .putParam("type", type)
                                .open();
                    }

                    // Tracking runs after navigation has started, in both branches.
                    Map<String, String> map = new ArrayMap<>();
                    map.put("restaurant_id", restaurantId);
                    map.put("gandalf_id", "100087");
                    UTTrackerUtil.trackClick(v, "Button-Click_ShoppingCart_ShopCell", map, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "shoppingCartShopList";
                        }

                        @Override
                        public String getSpmd() {
                            // The position is one-based, so a shop index of 0 is reported as 1.
                            return String.valueOf(title + 1);
                        }
                    });

                }
            });
        }

    }

}
