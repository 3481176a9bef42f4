/*
 * Feeds a RecyclerView with a list of FavoredShopModel entries, each drawn by a ListShopViewHolder
 * of the shop-list view type. setShops replaces the list and forces a full rebind. getItemCount
 * and both bind methods read that same list. A full bind maps each model to a view model, hands
 * the holder the shared image URL and the shop id, and sends row taps to the listener set through
 * setOnShopClickListener. A partial bind whose payload is the Integer TYPE_SHOP clears the row's
 * background instead of rebinding it.
 */
package me.ele.shopping.ui.shop;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.utils.CollectionUtils;
import me.ele.shopping.ShopConfig;
import me.ele.shopping.biz.model.FavoredShopModel;
import me.ele.shopping.ui.holderfeedback.BaseShopsAdapter;
import me.ele.shopping.ui.home.HomeViewType;
import me.ele.shopping.ui.home.ListShopViewHolder;
import me.ele.shopping.vo.home.ShopViewModelMapper;

public class DefaultShopsAdapter extends BaseShopsAdapter {

    /**
     * Checked at the top of each method: when the instant runtime supports the given method id,
     * the call is forwarded there and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Payload value that makes the three-argument onBindViewHolder clear a row's background;
     * onCreateViewHolder ignores viewType, so it is not used as a view type here.
     */
    public static final int TYPE_SHOP = 0;
    /**
     * Handed to each holder when it is created and again on every full bind; stays empty unless a
     * subclass or caller assigns it.
     */
    protected String shopImageUrl = "";
    protected ShopConfig shopConfig = ShopConfig.getInstance();
    /**
     * Held by reference from setShops, so positions passed to the bind methods index directly into
     * the caller's list.
     */
    private List<FavoredShopModel> shops;
    private OnShopClickListener listener;

    static {
        ReportUtil.addClassCallTime(340925654);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39363")) {
            return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("39363", new Object[]{this, parent, Integer.valueOf(viewType)});
        }
        // Every row gets the same holder type whatever viewType says, so the instanceof checks in
        // the bind methods pass for holders made here.
        return ListShopViewHolder.create(parent, HomeViewType.SHOP_LIST, shopImageUrl);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39349")) {
            ipChange.ipc$dispatch("39349", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        // The base adapter binds first, and the shop-specific data is layered on top.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ListShopViewHolder) {
            // position indexes shops directly, so shops must still hold at least getItemCount()
            // entries when the bind happens.
            FavoredShopModel shopModel = shops.get(position);

            ListShopViewHolder h = (ListShopViewHolder) holder;
            h.bind(ShopViewModelMapper.map(shopModel), position);
            h.setShopImageUrl(shopImageUrl);
            h.setShopId(shopModel.getId());
            // The listener field is read when the tap happens, not at bind time, so a listener set
            // later still reaches rows that are already bound; with no listener a tap does
            // nothing.
            h.setItemClickListener(new View.OnClickListener() {

                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1212040163);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "39242")) {
                        ipChange2.ipc$dispatch("39242", new Object[]{this, v});
                    } else if (listener != null) {
                        // Reports the position this row had when it was bound.
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39358")) {
            ipChange.ipc$dispatch("39358", new Object[]{this, holder, Integer.valueOf(position), payloads});
            return;
        }
        // Each payload is tested on its own; for example payloads [0, "x"] clear the background
        // once, while [1] leaves it unchanged.
        super.onBindViewHolder(holder, position, payloads);
        for (Object payload : payloads) {
            // Color 0 is fully transparent, so the row's own background is removed.
            if ((payload instanceof Integer) && TYPE_SHOP == ((Integer) payload).intValue() && (holder instanceof ListShopViewHolder)) {
                ((ListShopViewHolder) holder).getContentView().setBackgroundColor(0);
            }
        }
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39334")) {
            return ((Integer) ipChange.ipc$dispatch("39334", new Object[]{this})).intValue();
        }
        // The row count comes from the same list that the bind methods index.
        return CollectionUtils.size(shops);
    }

    public List<FavoredShopModel> getShops() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39340")) {
            return (List) ipChange.ipc$dispatch("39340", new Object[]{this});
        }
        return this.shops;
    }

    public void setOnShopClickListener(OnShopClickListener listener2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39369")) {
            ipChange.ipc$dispatch("39369", new Object[]{this, listener2});
            return;
        }
        this.listener = listener2;
    }

    public void setShops(List<FavoredShopModel> shops2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39344")) {
            ipChange.ipc$dispatch("39344", new Object[]{this, shops2});
            return;
        }
        this.shops = shops2;
        // A full refresh, so every visible row is rebound against the new list.
        notifyDataSetChanged();
    }

    public interface OnShopClickListener {
        void onItemClick(int i);
    }
}
