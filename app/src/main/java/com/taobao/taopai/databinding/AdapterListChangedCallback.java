/*
 * Forwards ObservableList change events to a RecyclerView adapter as the matching per-range
 * notifications, with positions and counts passed through unchanged. A whole-list change becomes
 * notifyDataSetChanged, and a moved range is split into single-item moves.
 */
package com.taobao.taopai.databinding;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AdapterListChangedCallback<T extends ObservableList> extends ObservableList.OnListChangedCallback<T> {
    private final RecyclerView.Adapter adapter;

    static {
        ReportUtil.addClassCallTime(1763665158);
    }

    public AdapterListChangedCallback(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(T sender) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(T sender, int positionStart, int itemCount) {
        adapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(T sender, int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(T sender, int fromPosition, int toPosition, int itemCount) {
        // Each step moves an item whose position earlier steps left alone: moving up from 5 to 2
        // with itemCount 2 sends 5→2 then 6→3, while moving down from 2 to 5 goes backwards,
        // sending 3→6 then 2→5.
        if (fromPosition > toPosition) {
            for (int k = 0; k < itemCount; k++) {
                adapter.notifyItemMoved(fromPosition + k, toPosition + k);
            }
        } else {
            for (int k = itemCount - 1; k >= 0; k--) {
                adapter.notifyItemMoved(fromPosition + k, toPosition + k);
            }
        }
    }

    @Override
    public void onItemRangeRemoved(T sender, int positionStart, int itemCount) {
        adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }
}
