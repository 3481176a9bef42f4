/*
 * Drives the order detail RecyclerView as a set of sections, with at most one row per section
 * type. setOrder decides which types the order needs and keeps them in a SparseArray keyed by
 * type. SparseArray keeps its keys sorted, so row order follows the TYPE_ numbers. One cached
 * holder per type is returned and rebound with the whole order.
 */
package me.ele.order.ui.detail.adapter;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import me.ele.order.biz.model.AdsInfo;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.biz.model.OrderStatus;

public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values also set row order: a lower number appears higher in the list.
     */
    static final int TYPE_HEADER = 1;
    static final int TYPE_CLAIM = 2;
    static final int TYPE_ADS = 3;
    static final int TYPE_MENU = 4;
    static final int TYPE_SUMMARY = 5;
    static final int TYPE_FOOTER = 6;
    static final int TYPE_REMARK = 7;

    private OrderDetail2 order;
    /**
     * Maps each view type to its single holder. A type can be present with a null value until
     * onCreateViewHolder first creates it, and the key alone counts as a row.
     */
    private SparseArray<DeliverHolderBase> holders;

    public OrderDetailAdapter() {
        holders = new SparseArray<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the holder cached for this type; a new one is created and stored only on the
        // first request for that type.
        DeliverHolderBase holder = holders.get(viewType);
        if (holder == null) {
            switch (viewType) {
                case TYPE_FOOTER:
                    holder = DeliverViewHolder.create(parent);
                    break;

                case TYPE_HEADER:
                    holder = OrderStatusViewHolder.create(parent);
                    break;

                case TYPE_CLAIM:
                    holder = ClaimViewHolder.create(parent);
                    break;

                case TYPE_ADS:
                    holder = AdsViewHolder.create(parent);
                    break;

                case TYPE_MENU:
                    holder = MenuViewHolder.create(parent);
                    break;

                case TYPE_SUMMARY:
                    holder = OrderRateViewHolder.create(parent);
                    break;
                case TYPE_REMARK:
                    holder = OrderInfoViewHolder.create(parent);
                    break;
                default:
                    break;
            }
            holders.put(viewType, holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeliverHolderBase) {
            ((DeliverHolderBase) holder).bind(order);
            ViewCompat.setElevation(holder.itemView, 1);
        }
    }

    @Override
    public int getItemCount() {
        // Zero until an order is set; otherwise one row per key kept by rebuildViewTypes.
        if (order != null) {
            return holders.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an order with no claim card, no valid ads, no rating and no distribution
        // keeps keys 1, 4 and 7, so position 1 maps to TYPE_MENU.
        return holders.keyAt(position);
    }

    public void setOrder(OrderDetail2 detail) {
        order = detail;
        rebuildViewTypes(order);
        notifyDataSetChanged();
    }

    /**
     * Replaces the order without recomputing sections and refreshes only position 0, which is the
     * header because TYPE_HEADER is always kept and is the smallest key.
     */
    public void updateHeader(OrderDetail2 detail) {
        order = detail;
        notifyItemChanged(0);
    }

    private void rebuildViewTypes(OrderDetail2 detail) {
        final SparseArray<DeliverHolderBase> newHolders = new SparseArray<>();

        // Existing holders, or null where none was created yet, carry over into the new map so
        // cached views survive a rebuild. Header, menu and remark rows are always present.
        newHolders.put(TYPE_HEADER, holders.get(TYPE_HEADER));

        OrderStatus status = detail.getStatus();
        if (status != null && status.getClaimCard() != null && status.getClaimCard().isDisplayed()) {
            newHolders.put(TYPE_CLAIM, holders.get(TYPE_CLAIM));
        }

        final AdsInfo ads = detail.getAds();
        if (ads != null && ads.isValid()) {
            newHolders.put(TYPE_ADS, holders.get(TYPE_ADS));
        }

        newHolders.put(TYPE_MENU, holders.get(TYPE_MENU));

        if (detail.getStatus() != null) {
            OrderStatus.RatedStatus ratedStatus = detail.getStatus().getRatedStatus();
            // A summary row appears only for fully or partly rated orders.
            if (ratedStatus == OrderStatus.RatedStatus.ALL_RATED || ratedStatus == OrderStatus.RatedStatus.PARTLY_RATED) {
                newHolders.put(TYPE_SUMMARY, holders.get(TYPE_SUMMARY));
            }
        }
        if (detail.getDistribution() != null) {
            newHolders.put(TYPE_FOOTER, holders.get(TYPE_FOOTER));
        }
        newHolders.put(TYPE_REMARK, holders.get(TYPE_REMARK));

        holders = newHolders;
    }

}
