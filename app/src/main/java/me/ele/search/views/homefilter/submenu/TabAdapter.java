/*
 * Shows the filter categories as a list of tabs with one selected tab, whose index the adapter
 * keeps. A click or a call to setSelectedPosition moves that index and rebinds the old and new
 * rows, so only one row is drawn as selected. Clicks are also passed on to the
 * OnTabSelectedListener. Each row shows a dot when its item already carries a selection.
 */
package me.ele.search.views.homefilter.submenu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.ele.R;
import me.ele.search.views.homefilter.model.FilterItem;

/**
 * 标签列表适配器
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

    private final Context context;
    private final List<FilterItem> items;
    // 当前选中的位置
    private int selectedPosition = 0;
    private OnTabSelectedListener listener;

    public TabAdapter(Context context, List<FilterItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.sc_item_filter_tab, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, final int position) {
        FilterItem item = items.get(position);
        holder.bind(item, position == selectedPosition);
        // The handler captures the position bound at this moment. Until a listener is set, clicks
        // do nothing at all, and the highlight does not move either.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                int oldPosition = selectedPosition;
                selectedPosition = position;
                // 刷新新旧位置
                notifyItemChanged(oldPosition);
                notifyItemChanged(selectedPosition);
                listener.onTabSelected(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * 设置选中位置
     */
    public void setSelectedPosition(int position) {
        // Out-of-range positions, such as -1 or the item count, are ignored. Unlike a click, this
        // call does not notify the listener.
        if (position >= 0 && position < getItemCount()) {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(oldPosition);
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * 获取当前选中位置
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 设置Tab选中监听器
     */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Tab选中回调接口
     */
    public interface OnTabSelectedListener {
        void onTabSelected(FilterItem item, int position);
    }

    /**
     * ViewHolder for tab item
     */
    public static class TabViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final View indicatorDot;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_tab_name);
            indicatorDot = itemView.findViewById(R.id.indicator_dot);
        }

        public void bind(FilterItem item, boolean isSelected) {
            // 设置标签名称
            titleText.setText(item.name);

            // 设置选中状态
            itemView.setSelected(isSelected);
            // 设置选中背景色
            itemView.setBackgroundColor(isSelected ? Color.WHITE : Color.TRANSPARENT);

            // 显示/隐藏指示点（用于标识有已选中的筛选条件）
            boolean showDot = isSelected || item.isSelect || item.uiSelect;
            indicatorDot.setVisibility(showDot ? View.VISIBLE : View.GONE);
        }
    }
}
