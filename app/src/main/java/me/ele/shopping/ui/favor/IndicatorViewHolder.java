/*
 * Static holder for the TYPE_INDICATOR row. It inflates view_out_range_indicator, and the adapter
 * attaches the click listener that starts the out-of-range load.
 */
package me.ele.shopping.ui.favor;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ele.shopping.R;

class IndicatorViewHolder extends RecyclerView.ViewHolder {

    static IndicatorViewHolder create(ViewGroup parent) {
        // The view is not attached here, because RecyclerView adds item views itself.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.view_out_range_indicator, parent, false);
        return new IndicatorViewHolder(view);
    }

    private IndicatorViewHolder(View itemView) {
        super(itemView);
    }

}
