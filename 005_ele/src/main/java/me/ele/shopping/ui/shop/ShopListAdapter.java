/*
 * Recycler adapter that shows a list of Shop2 items, each in a ShopViewHolder created for the
 * shop-list source. setShops replaces the list and triggers a full rebind. Binding fills the
 * holder and attaches a click handler that reports the bound position to the registered listener
 * and then records the click. A payload bind can clear a row's background without a full rebind.
 */
package me.ele.shopping.ui.shop;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.home.ShopViewHolder;
import me.ele.shopping.ui.holderfeedback.FeedbackAdapter;

public class ShopListAdapter extends FeedbackAdapter {


    public static final int PAYLOAD_CLEAR_BACKGROUND = 0;

    /**
     * Passed to every holder both as its source at creation and as its rank id at bind. It stays
     * empty unless code in the package or a subclass changes it.
     */
    protected String trackingSource = "";

    @Inject
    protected ObjectUuidRegistry shopService;

    private List<Shop2> shops;
    private OnShopClickListener clickListener;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        return ShopViewHolder.create(parent,ShopViewHolder.ShopSource.SHOP_LIST,trackingSource);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof ShopViewHolder) {
            final Shop2 shop = shops.get(position);
            final ShopViewHolder shopHolder = (ShopViewHolder) holder;
            shopHolder.bindShop(shop,position);
            shopHolder.setRankId(trackingSource);
            shopHolder.setShopId(shop.getId());
            // position is captured at bind time, so the listener receives the index the row had
            // when it was last bound.
            shopHolder.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onShopClick(position);
                    }
                    // Tracking errors are caught and printed, so a tracking failure cannot break
                    // the click after the listener has already run.
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Only Integer payloads equal to PAYLOAD_CLEAR_BACKGROUND act, setting the row's root view
        // transparent. Every other payload is skipped.
        for (Object payload : payloads) {
            if (payload instanceof Integer) {
                int message = (Integer) payload;
                switch (message) {
                    case PAYLOAD_CLEAR_BACKGROUND:
                        if (holder instanceof ShopViewHolder) {
                            ((ShopViewHolder) holder).getRootView().setBackgroundColor(Color.TRANSPARENT);
                        }
                        break;
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(shops);
    }

    public List<Shop2> getShops() {
        return shops;
    }

    public void setOnShopClickListener(OnShopClickListener l) {
        clickListener = l;
    }

    public interface OnShopClickListener {
        void onShopClick(int position);
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up on
     * the next bind.
     */
    public void setShops(List<Shop2> shops) {
        this.shops = shops;
        notifyDataSetChanged();
    }
}
