/*
 * Adapts a list of search-history strings to a LinearListLayout, inflating one TextView per entry
 * from the history item layout and setting its text.
 */
package me.ele.shopping.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.component.widget.LinearListLayout;
import me.ele.shopping.R;

class HistoryAdapter extends LinearListLayout.LinearListAdapter<String> {
    private List<String> items;

    public String getItem(int position) {
        return getHistoryItem(position);
    }

    HistoryAdapter(List<String> items) {
        this.items = items;
    }

    public int getCount() {
        // The count comes from CollectionUtils.size, but getHistoryItem indexes the list directly,
        // so positions must stay below getCount().
        return CollectionUtils.size(this.items);
    }

    public String getHistoryItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // The position serves as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    public View createItemView(int position, LinearListLayout parent) {
        // Inflated with attachToRoot false, so parent only supplies layout params here.
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_search_history_list_item, parent, false);
        tv.setText(getHistoryItem(position));
        return tv;
    }
}
