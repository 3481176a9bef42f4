/*
 * Row holding a count header and a horizontally scrolling nested list of nearby-bought shops. The
 * constructor sets up the nested RecyclerView once, with its own OrderListAdapter and edge
 * margins. bind then only updates the count text and hands the item list to that adapter.
 */
package me.ele.order.ui.home.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.order.R;
import me.ele.order.biz.model.ItemList;

class NearbyBoughtContainerViewHolder extends RecyclerView.ViewHolder {

    private TextView sumText;
    private RecyclerView listView;
    private OrderListAdapter adapter;

    private NearbyBoughtContainerViewHolder(View itemView) {
        super(itemView);
        sumText = (TextView) itemView.findViewById(R.id.sum_text);
        sumText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                UrlRouter3.open(view.getContext(), "eleme://buy_list");
                // Tracking fires after the route is opened, with a title attribute of 0.
                TrackUtils.track(view, 100268, "title", 0);
            }
        });

        listView = (RecyclerView) itemView.findViewById(R.id.list_view);
        // The decoration pads only the first and last shop cards, which gives the horizontal strip
        // its edge gutters.
        listView.addItemDecoration(new EdgeMarginDecoration());
        adapter = new OrderListAdapter();
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    static NearbyBoughtContainerViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.od_item_nearby_bought_container, parent, false);
        return new NearbyBoughtContainerViewHolder(view);
    }

    void bind(ItemList item) {
        // A null item leaves the previous count and list in place.
        if (item != null) {
            int count = item.getCount();
            sumText.setText(ResourceUtils.getString(R.string.od_nearby_bought_sum_text, count));
            // The adapter ignores the call when it is given the same list instance.
            adapter.setItems(item.getItems());
        }
    }
}
