/*
 * Feeds a list of OrderComment items into a RecyclerView, one OrderCommentViewHolder per item.
 * RecyclerView's onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder.
 * Those pass each holder the stored listener, source, style options and compact flag, plus its
 * position and whether it is the last row. Items either replace the whole list through setItems,
 * which redraws everything, or are appended through addItems, which reports only the inserted
 * range. setListener has to run before holders are created, because the listener is copied into a
 * holder only when it is created.
 */
package me.ele.shopping.ui.ugc;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.utils.CollectionUtils;
import me.ele.shopping.biz.model.OrderComment;

public class OrderCommentsAdapter extends RecyclerView.Adapter {
    /**
     * When AndroidInstantRuntime reports support for a method id on this field, that method
     * forwards its arguments here and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Null until the first setItems or addItems; getItemCount reads a null list as zero rows
     * through CollectionUtils.size.
     */
    protected List<OrderComment> items;
    private OrderCommentViewHolder.OrderCommentListener listener;
    protected final OrderCommentViewHolder.OrderCommentStyle options;
    protected final String source;

    static {
        ReportUtil.addClassCallTime(144920903);
    }

    /**
     * Passed to every holder on bind; only the three-argument constructor sets it, otherwise it
     * stays false.
     */
    protected boolean compact = false;

    public void setListener(OrderCommentViewHolder.OrderCommentListener orderCommentListener) {
        if (AndroidInstantRuntime.support($ipChange, "38527")) {
            $ipChange.ipc$dispatch("38527", new Object[]{this, orderCommentListener});
        } else {
            this.listener = orderCommentListener;
        }
    }

    public OrderCommentsAdapter(String source, OrderCommentViewHolder.OrderCommentStyle orderCommentStyle, boolean compact) {
        this.source = source;
        this.options = orderCommentStyle;
        this.compact = compact;
    }

    public OrderCommentsAdapter(String source, OrderCommentViewHolder.OrderCommentStyle orderCommentStyle) {
        this.source = source;
        this.options = orderCommentStyle;
    }

    public void addItems(List<OrderComment> list) {
        if (AndroidInstantRuntime.support($ipChange, "38511")) {
            $ipChange.ipc$dispatch("38511", new Object[]{this, list});
        } else if (!CollectionUtils.isEmpty(list)) {
            // The insertion start is the old size: with 4 rows held and 3 added, the call below is
            // notifyItemRangeInserted(4, 3).
            int start = CollectionUtils.size(this.items);
            if (this.items == null) {
                // With no list held yet, the caller's list itself becomes the backing list, so
                // later appends write into that same object.
                this.items = list;
            } else {
                this.items.addAll(list);
            }
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void setItems(List<OrderComment> list) {
        if (AndroidInstantRuntime.support($ipChange, "38524")) {
            $ipChange.ipc$dispatch("38524", new Object[]{this, list});
            return;
        }
        this.items = list;
        notifyDataSetChanged();
    }

    public OrderCommentViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        if (AndroidInstantRuntime.support($ipChange, "38521")) {
            return (OrderCommentViewHolder) $ipChange.ipc$dispatch("38521", new Object[]{this, viewGroup, Integer.valueOf(viewType)});
        }
        OrderCommentViewHolder holder = OrderCommentViewHolder.create(viewGroup);
        // The holder keeps whatever listener is set at this moment; a later setListener does not
        // reach holders that already exist.
        holder.setListener(this.listener);
        return holder;
    }

    public void bindHolder(OrderCommentViewHolder orderCommentViewHolder, int position) {
        if (AndroidInstantRuntime.support($ipChange, "38517")) {
            $ipChange.ipc$dispatch("38517", new Object[]{this, orderCommentViewHolder, Integer.valueOf(position)});
            return;
        }
        // The last-row flag compares against the current count, so with 5 items only position 4 is
        // bound with true.
        orderCommentViewHolder.bind(this.items.get(position), this.source, this.options, position == getItemCount() - 1, this.compact, position);
    }

    @Override
    public int getItemCount() {
        return AndroidInstantRuntime.support($ipChange, "38515") ? ((Integer) $ipChange.ipc$dispatch("38515", new Object[]{this})).intValue() : CollectionUtils.size(this.items);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((OrderCommentViewHolder) viewHolder, position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }
}
