/*
 * Supplies the rows of a list popup of filter choices, one text row per FilterItem, and styles the
 * chosen items differently. getView inflates a row only when it is not given a recycled view.
 * ItemHolder stores itself as the row's tag so later calls can reuse the views it looked up.
 * Selection styling is applied again on every call, because a recycled row keeps the look of
 * whatever item it showed before.
 */
package me.ele.search.views.homefilter.submenu;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.views.homefilter.HomeFilterUtils;
import me.ele.search.views.homefilter.model.FilterItem;

public class PopupListAdapter extends BaseAdapter {

    private final Context context;
    private final List<FilterItem> items;

    public PopupListAdapter(Context context, List<FilterItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is reported as empty, so the list asks for no rows and getItemAt is never
        // reached with a null list.
        return items != null ? items.size() : 0;
    }

    @Override
    public FilterItem getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they stay stable only while the list keeps its order.
        return position;
    }

    public FilterItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.sc_item_filter_popup_list_main, parent, false);
            holder = new ItemHolder(convertView);
            // The white background is set once, when the row is inflated; recycled rows keep it,
            // so rebinding does not set it again.
            holder.container.setBackgroundColor(ContextCompat.getColor(BaseApplication.get(), R.color.white));

        } else {
            // This cast works because ItemHolder's constructor registers itself as the tag of
            // every row inflated above.
            holder = (ItemHolder) convertView.getTag();
        }
        FilterItem item = getItemAt(position);
        holder.titleText.setText(item.name);
        SearchViewUtils.setAccessibilitySelected(convertView, item.isSelect);
        // Both branches set the color and the typeface, since a recycled row may still carry the
        // bold selected style of another item.
        if (item.isSelect) {
            holder.titleText.setTextColor(HomeFilterUtils.getSelectedTextColor(context));
            holder.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.titleText.setTextColor(HomeFilterUtils.getTitleColor());
            holder.titleText.setTypeface(Typeface.DEFAULT);
        }
        return convertView;
    }

    /**
     * ViewHolder用于缓存视图引用
     */
    private static class ItemHolder {
        public TextView titleText;
        public View container;

        public ItemHolder(View convertView) {
            // The holder tags itself first, which is what lets getView fetch it back from a
            // recycled view.
            convertView.setTag(this);
            titleText = convertView.findViewById(R.id.sc_o2o_filter_popup_item_text);
            container = convertView.findViewById(R.id.sc_o2o_filter_popup_item_container);
        }
    }
}
