/*
 * Holds a static row inflated from view_out_range_indicator with nothing to bind; create inflates
 * it against the parent without attaching it, leaving attachment to RecyclerView while keeping the
 * parent's layout params.
 */
package me.ele.shopping.ui.favor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;

public class OutRangeIndicatorViewHolder extends RecyclerView.ViewHolder  {
    static OutRangeIndicatorViewHolder create(ViewGroup parent) {
        View view = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.view_out_range_indicator, parent, false);
        return new OutRangeIndicatorViewHolder(view);
    }

    private OutRangeIndicatorViewHolder(View itemView) {
        super(itemView);
    }
}
