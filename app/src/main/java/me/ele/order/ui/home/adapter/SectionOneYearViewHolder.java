/*
 * Holder for a static section row: it only inflates od_item_section_one_year and binds no data, so
 * nothing needs updating per position.
 */
package me.ele.order.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ele.order.R;

class SectionOneYearViewHolder extends RecyclerView.ViewHolder {

    /**
     * Inflates without attaching, so RecyclerView can add the view itself.
     */
    static SectionOneYearViewHolder create(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.od_item_section_one_year, viewGroup, false);
        return new SectionOneYearViewHolder(view);
    }

    private SectionOneYearViewHolder(View itemView) {
        super(itemView);
    }
}
