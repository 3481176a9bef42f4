/*
 * Keeps order comments for a RecyclerView and binds each one to an OrderCommentViewHolder,
 * together with the shop id and listener given at construction. Items arrive in one of two ways.
 * addItems appends a page and announces only the inserted range. setItems replaces the whole list
 * and triggers a full refresh.
 */
package me.ele.shopping.ui.ugc;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.shopping.biz.model.OrderComment;

public class OrderCommentAdapter extends RecyclerView.Adapter<OrderCommentViewHolder> {
    private String shopId;
    private List<OrderComment> items;
    private OrderCommentViewHolder.CommentType listener;

    public OrderCommentAdapter(String shopId, OrderCommentViewHolder.CommentType listener) {
        this.shopId = shopId;
        this.listener = listener;
    }

    public void addItems(List<OrderComment> items) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        // The count is taken before the list grows, so the inserted range starts at the old end.
        // With 5 items held and 3 added, positions 5 to 7 are announced.
        int itemCount = CollectionUtils.size(this.items);
        if (this.items == null) {
            // The first batch is kept as the caller's own list object, and later batches are
            // appended into that same object.
            this.items = items;
        } else {
            this.items.addAll(items);
        }
        notifyItemRangeInserted(itemCount, items.size());
    }

    public void setItems(List<OrderComment> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public OrderCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return OrderCommentViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(OrderCommentViewHolder holder, int position) {
        holder.bind(this.items.get(position), shopId, listener);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }
}
