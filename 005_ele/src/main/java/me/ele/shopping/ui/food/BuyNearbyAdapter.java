/*
 * Shop list adapter for the buy-nearby page that reuses the home feed's row rendering, with
 * feedback turned off and rows tagged BUY_NEAR_BY. Each bound shop row gets a click listener that
 * logs a tracking event carrying the shop id and then records the click, before the row goes to
 * the parent binding.
 */
package me.ele.shopping.ui.food;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.TrackUtils;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.home.HomeFeedAdapter;
import me.ele.shopping.ui.home.ShopViewHolder;

public class BuyNearbyAdapter extends HomeFeedAdapter {
    @Override
    public boolean isFeedbackEnabled() {
        return false;
    }

    @Override
    protected ShopViewHolder.ShopSource getPageType() {
        return ShopViewHolder.ShopSource.BUY_NEAR_BY;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Only ShopViewHolder rows get the tracking listener; other holder types go straight to
        // the parent binding.
        if (viewHolder instanceof ShopViewHolder) {
            ShopViewHolder shopViewHolder = (ShopViewHolder) viewHolder;
            shopViewHolder.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item at the bound position is cast to ShopItem. A null shop skips event
                    // 101899, but the click is still recorded below.
                    Shop2 shop2 = ((ShopItem) getItem(position)).getShop();
                    if (shop2 != null) {
                        Map<String, String> data = new ArrayMap<String, String>();
                        data.put("restaurant_id", shop2.getId());
                        TrackUtils.trackEvent(ActivityUtils.getActivity(viewHolder.itemView), 101899, data);
                    }

                    // A failure in click tracking is printed and swallowed so it cannot propagate
                    // out of the tap.
                    try {
                        ClickTracker.trackClick(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        super.onBindViewHolder(viewHolder, position);
    }
}
