package me.ele.order.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ele.SafeClickListener;
import me.ele.UrlRouter3;
import me.ele.order.R;

public class EmptyOneYearViewHolder extends RecyclerView.ViewHolder {

    public static EmptyOneYearViewHolder create(ViewGroup viewGroup) {
        // Inflated with attachToRoot false so the RecyclerView attaches the view itself; create is
        // the only way in because the constructor is private.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.od_item_empty_one_year, viewGroup, false);
        return new EmptyOneYearViewHolder(view);
    }

    private EmptyOneYearViewHolder(View itemView) {
        super(itemView);
        // The listener is set once when the holder is made, so a recycled holder keeps its click
        // handling without rebinding.
        itemView.findViewById(R.id.go_shopping).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                UrlRouter3.open(v.getContext(), "eleme://home");
            }
        });
    }
}
