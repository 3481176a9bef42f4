/*
 * Builds the order detail list, where each item is one section of the same OrderDetail.
 * viewHolders maps a view type to its cached holder. Its keys are the list: SparseArray keeps keys
 * sorted, so sections always appear in ascending type-number order, not in the order they were
 * added. setOrderData rebuilds that key set and refreshes everything. onCreateViewHolder makes at
 * most one holder per type and caches it, and every holder binds the whole order.
 */
package me.ele.order.ui.detail.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.biz.model.MissionModel;
import me.ele.order.biz.model.OrderActivityInfo;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderInfo2;
import me.ele.order.utils.AbTestUtils2;

public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The numeric values set the display order, because positions come from the sorted keys. The
     * item decorations also test these numbers directly.
     */
    static final int TYPE_ADS = 7;
    static final int TYPE_BILL = 8;
    static final int TYPE_CLAIM = 2;
    static final int TYPE_DISTRIBUTION = 10;
    static final int TYPE_INFO = 11;
    static final int TYPE_JOY = 4;
    static final int TYPE_MISSION = 5;
    static final int TYPE_MISSION2 = 6;
    static final int TYPE_PINDAN = 3;
    static final int TYPE_RATE = 9;
    static final int TYPE_STATUS = 1;
    private OrderDetail orderData;
    private boolean showJoy;
    private SparseArray<BaseViewHolder> viewHolders;

    static {
        ReportUtil.addClassCallTime(-375550660);
    }

    public OrderDetailAdapter(boolean showJoy) {
        this.showJoy = showJoy;
        this.viewHolders = new SparseArray<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type appears at most once in the list, so one cached holder per type is enough. A
        // type kept across rebuilds gets back the same holder.
        BaseViewHolder viewHolder = this.viewHolders.get(viewType);
        if (viewHolder == null) {
            switch (viewType) {
                case 1:
                    viewHolder = OrderStatusViewHolder.create(parent);
                    break;
                case 2:
                    viewHolder = OrderClaimViewHolder.create(parent);
                    break;
                case 3:
                    viewHolder = OrderPindanViewHolder.create(parent);
                    break;
                case 4:
                    viewHolder = OrderJoyViewHolder.create(parent);
                    break;
                case 5:
                    viewHolder = OrderMissionViewHolder.create(parent);
                    break;
                case 6:
                    viewHolder = OrderMissionViewHolder2.create(parent);
                    break;
                case 7:
                    viewHolder = OrderAdsViewHolder.create(parent);
                    break;
                case 8:
                    // The bill layout is picked by an A/B variant only when its holder is first
                    // created. A cached bill holder keeps that first choice until a rebuild drops
                    // the bill type.
                    if (AbTestUtils2.isVariant("android_new_orderdetail_9", "isDefault")) {
                        viewHolder = OrderBillViewHolder.create(parent);
                        break;
                    }
                    viewHolder = OrderBillViewHolderV2.create(parent);
                    break;
                case 9:
                    viewHolder = OrderRateViewHolder.create(parent);
                    break;
                case 10:
                    viewHolder = OrderDistributionViewHolder.create(parent);
                    break;
                case 11:
                    viewHolder = OrderInfoViewHolder.create(parent);
                    break;
            }
            this.viewHolders.put(viewType, viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bindOrder(this.orderData);
        }
    }

    @Override
    public int getItemCount() {
        // The count stays zero until setOrderData runs. After that it is the number of section
        // keys.
        return this.orderData != null ? this.viewHolders.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // keyAt reads keys in ascending order. For example, keys {1, 2, 8, 11} put the bill
        // section (8) at position 2.
        return this.viewHolders.keyAt(position);
    }

    public void setOrderData(OrderDetail order) {
        this.orderData = order;
        rebuildViewHolders(order);
        notifyDataSetChanged();
    }

    /**
     * The section set is not rebuilt here, so only position 0 is redrawn with the new order.
     * Sections that appear or disappear need setOrderData instead.
     */
    public void updateOrderData(OrderDetail order) {
        this.orderData = order;
        notifyItemChanged(0);
    }

    // Keeps only the sections this order shows, keyed by view type, reusing cached holders.
    private void rebuildViewHolders(OrderDetail order) {
        // Kept types carry over their cached holder, or null if none exists yet. Putting a null
        // value still adds the key, so the section is counted and onCreateViewHolder creates the
        // holder later. Types left out lose their cached holder.
        SparseArray<BaseViewHolder> holders = new SparseArray<>();
        // getPindanInfo must return non-null here, or this throws.
        boolean pindan = order.getPindanInfo().isPindan();
        boolean showStatus = order.getPindanInfo().isShowStatus();
        // Status shows for orders that are not pindan, or for pindan orders flagged to show
        // status.
        if (!pindan || showStatus) {
            holders.put(TYPE_STATUS, this.viewHolders.get(TYPE_STATUS));
        }
        if (pindan) {
            holders.put(TYPE_PINDAN, this.viewHolders.get(TYPE_PINDAN));
        }
        OrderInfo2 orderInfo = order.getOrderInfo();
        if (orderInfo != null && orderInfo.getClaimInfo() != null && orderInfo.getClaimInfo().isVisible()) {
            holders.put(TYPE_CLAIM, this.viewHolders.get(TYPE_CLAIM));
        }
        // mission2 takes priority. The older mission section is used only when mission2 is null
        // and the mission is visible.
        if (order.getMission2() != null) {
            holders.put(TYPE_MISSION2, this.viewHolders.get(TYPE_MISSION2));
        } else {
            MissionModel mission = order.getMission();
            if (mission != null && mission.isVisible()) {
                holders.put(TYPE_MISSION, this.viewHolders.get(TYPE_MISSION));
            }
        }
        if (this.showJoy && order.hasJoy()) {
            holders.put(TYPE_JOY, this.viewHolders.get(TYPE_JOY));
        }
        OrderActivityInfo activityInfo = order.getActivityInfo();
        if (activityInfo != null && activityInfo.isShowAds()) {
            holders.put(TYPE_ADS, this.viewHolders.get(TYPE_ADS));
        }
        // Bill and info sections are added for every order. The rate section appears only for
        // fully or partly rated orders.
        holders.put(TYPE_BILL, this.viewHolders.get(TYPE_BILL));
        if (order.getOrderInfo() != null) {
            OrderInfo2.OrderRateStatus rateStatus = order.getOrderInfo().getRateStatus();
            if (rateStatus == OrderInfo2.OrderRateStatus.ALL_RATED || rateStatus == OrderInfo2.OrderRateStatus.PARTLY_RATED) {
                holders.put(TYPE_RATE, this.viewHolders.get(TYPE_RATE));
            }
        }
        if (order.getDistribution() != null) {
            holders.put(TYPE_DISTRIBUTION, this.viewHolders.get(TYPE_DISTRIBUTION));
        }
        holders.put(TYPE_INFO, this.viewHolders.get(TYPE_INFO));
        this.viewHolders = holders;
    }
}
