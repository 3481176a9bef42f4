/*
 * Holds a static row inflated from view_out_range_empty with no data binding; create inflates it
 * against the parent without attaching it, so RecyclerView attaches it and the parent's layout
 * params apply.
 */
package me.ele.shopping.ui.favor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;

public class OutRangeEmptyViewHolder extends RecyclerView.ViewHolder {
    static OutRangeEmptyViewHolder create(ViewGroup parent) {
        View view = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.view_out_range_empty, parent, false);
        return new OutRangeEmptyViewHolder(view);
    }

    private OutRangeEmptyViewHolder(View itemView) {
        super(itemView);
    }
}
