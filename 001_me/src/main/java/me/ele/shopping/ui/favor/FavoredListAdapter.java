/*
 * Adapts a MenuNode data source to a RecyclerView of favourited shops; the data source decides the
 * item count, the view type and which shop sits at a position. Four view types exist: two shop
 * types that share one holder, a clickable indicator row and an empty row. Shop rows are bound
 * from a converted view model and wired for exposure tracking, click tracking and long press.
 * Indicator clicks and shop long presses go to the OnItemActionListener given at construction.
 */
package me.ele.shopping.ui.favor;


import me.ele.shopping.ui.shop.view.menu.MenuNode;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.ClickTracker;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.shopping.biz.model.FavoredShopModel;
import me.ele.shopping.ui.home.HomeViewType;
import me.ele.shopping.ui.home.ListShopViewHolder;
import me.ele.shopping.vo.home.ShopViewModelMapper;

public class FavoredListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes run 0 to 3 in declaration order; any other value from dataSource.getViewType
     * makes onCreateViewHolder return null.
     */
    static final int TYPE_SHOP = 0;
    static final int TYPE_SHOP_ALT = TYPE_SHOP + 1;
    static final int TYPE_INDICATOR = TYPE_SHOP_ALT + 1;
    static final int TYPE_EMPTY = TYPE_INDICATOR + 1;

    private final MenuNode dataSource;
    private final OnItemActionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SHOP:
            case TYPE_SHOP_ALT:
                // Both shop types get the same holder, so nothing in this adapter treats them
                // differently.
                return ListShopViewHolder.create(parent, HomeViewType.FAVORITE_SHOPS, null);
            case TYPE_INDICATOR:
                RecyclerView.ViewHolder viewHolder = OutRangeIndicatorViewHolder.create(parent);
                // The listener is attached when the holder is created, not on each bind, and it
                // forwards the click only if a listener was supplied.
                viewHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (listener != null) {
                            listener.onIndicatorClicked();
                        }
                    }
                });
                return viewHolder;
            case TYPE_EMPTY:
                return OutRangeEmptyViewHolder.create(parent);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        // Only shop rows are bound here; indicator and empty holders need no data for their
        // position.
        if (itemViewType == TYPE_SHOP || itemViewType == TYPE_SHOP_ALT) {
            final FavoredShopModel model = dataSource.getShop(position);
            final String id = model.getId();
            ListShopViewHolder shopHolder = (ListShopViewHolder) holder;

            //商铺视图绑定
            shopHolder.bind(ShopViewModelMapper.convert(model), position);
            // The exposure tag carries the shop id and reports a one-based position as spmd, so
            // the row at position 2 reports "3".
            final Map<String, String> map = new HashMap<>();
            map.put("restaurant_id", id);
            UTTrackerUtil.setExpoTag(shopHolder.itemView, "Exposure-Show_ShopCell", map, new UTTrackerUtil.TrackerSpmProvider() {
                @Override
                public String getSpmc() {
                    return "shopList";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(position + 1);
                }
            });
            //商铺点击处理
            shopHolder.setOnShopClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One click sends two tracking events: a UT click with the shop id and an
                    // is_shop flag of "1" under spmc collectShopList, and a ClickTracker event
                    // with code 307 whose extras carry the id and a from value of 0.
                    Map<String, String> map = new HashMap<>();
                    map.put("restaurant_id", id);
                    map.put("is_shop", "1");
                    UTTrackerUtil.trackClick(v, "Button-Click_CollectShopList", map, new UTTrackerUtil.TrackerSpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "collectShopList";
                        }

                        @Override
                        public String getSpmd() {
                            return String.valueOf(position + 1);
                        }
                    });


                    Map<String, Object> extras = new HashMap<>();
                    extras.put("restaurant_id", id);
                    extras.put("from", 0);
                    ClickTracker.track(v, 307, extras);
                }
            });

            //商铺长按监听
            shopHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onShopLongPressed(model);
                    }
                    // Returning true consumes the long press even when no listener exists, so the
                    // view does not also treat it as a click.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return dataSource.getViewType(position);
    }

    /**
     * Both references are fixed for the adapter's life. listener may be null, which the indicator
     * and long-press handlers check. dataSource is read directly for count, view type and shop
     * lookup.
     */
    FavoredListAdapter(MenuNode dataSource, OnItemActionListener listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    interface OnItemActionListener {
        void onShopLongPressed(FavoredShopModel shop);

        void onIndicatorClicked();
    }
}
