/*
 * Renders FavoredShopList as RecyclerView rows and asks the list for both the row count and each
 * view type, so the adapter keeps no data of its own. Both shop types share ShopViewHolder, while
 * the indicator and empty rows get their own static holders. Taps on the indicator and long
 * presses on a shop are passed to the Listener. The activity responds by loading the second list
 * or by asking to remove the shop.
 */
package me.ele.shopping.ui.favor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;

import java.util.HashMap;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.TrackUtils;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.home.ShopViewHolder;

class FavoredShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by FavoredShopList.getItemType. TYPE_SHOP_LAST marks shops from the
     * out-of-range list, and OutOfRangeDecoration uses it to place its header.
     */
    static final int TYPE_SHOP = 0;
    static final int TYPE_SHOP_LAST = 1;
    static final int TYPE_INDICATOR = 2;
    static final int TYPE_EMPTY = 3;

    private final FavoredShopList shopList;
    private final Listener listener;

    FavoredShopAdapter(FavoredShopList shopList, Listener listener) {
        this.shopList = shopList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type falls through the switch, and null is returned.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_SHOP:
            case TYPE_SHOP_LAST:
                holder = ShopViewHolder.create(parent, ShopViewHolder.ShopSource.FAVORITE_SHOPS, null);
                break;
            case TYPE_INDICATOR:
                holder = IndicatorViewHolder.create(parent);
                // Debounced so that quick repeat taps do not start several reloads. The listener
                // is set once per holder because this row binds no data.
                holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (listener != null) {
                            listener.onReloadRequested();
                        }
                        // Tracking failures are caught and printed so they cannot break the click.
                        try {
                            ClickTracker.trackClick(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case TYPE_EMPTY:
                holder = EmptyViewHolder.create(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only shop rows bind data; the indicator and empty rows are static layouts.
        switch (getItemViewType(position)) {
            case TYPE_SHOP:
            case TYPE_SHOP_LAST:
                // The position maps into the loaded list first, then into the out-of-range list.
                final Shop2 shop = shopList.getShop(position);
                final String shopId = shop.getId();
                ShopViewHolder shopViewHolder = (ShopViewHolder) holder;
                shopViewHolder.bindShop(shop, position);
                // A normal click only records a tracking event carrying the shop id.
                shopViewHolder.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("restaurant_id", shopId);
                        map.put("from", 0);
                        TrackUtils.trackEvent(v, 307, map);
                        try {
                            ClickTracker.trackClick(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                shopViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.onShopRemoveRequested(shop);
                        }
                        // Returning true consumes the long press.
                        return true;
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return shopList.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return shopList.getItemType(position);
    }

    /**
     * Implemented by the activity; the adapter null-checks the listener before every call.
     */
    interface Listener {

        void onReloadRequested();

        void onShopRemoveRequested(Shop2 shop);

    }

}
