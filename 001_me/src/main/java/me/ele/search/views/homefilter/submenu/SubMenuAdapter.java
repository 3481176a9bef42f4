/*
 * Supplies the rows for a sub-menu list of filter entries. Each row shows an entry's name, in the
 * theme color when the entry is selected and in a medium text color otherwise. Rows are inflated
 * once and then recycled. A holder kept in each view's tag spares getView from repeating the view
 * lookups.
 */
package me.ele.search.views.homefilter.submenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.search.views.homefilter.HomeFilterHelper;
import me.ele.search.views.homefilter.model.FilterItem;

public class SubMenuAdapter extends BaseAdapter {

    /**
     * The list is held as passed in; a null list yields zero rows.
     */
    private final List<FilterItem> items;

    /**
     * The Context.
     */
    private final Context context;

    /**
     * Instantiates a new Sub menu adapter.
     *
     * @param context the context
     * @param items   the items
     */
    public SubMenuAdapter(Context context, List<FilterItem> items) {
        this.context = context;
        this.items = items;
    }


    /**
     * Gets count.
     *
     * @return the count
     */
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        return getSubMenuItem(position);
    }

    public FilterItem getSubMenuItem(int position){
        return items.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so an id follows its position, not the entry, if the list order
        // changes.
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            // attachToRoot is false because the list view itself adds the returned row to the
            // parent.
            view = LayoutInflater.from(context).inflate(R.layout.sc_item_filter_popup_list_main, parent, false);
            viewHolder = new ViewHolder(view);
            // The white background is set only on first inflation; recycled rows keep it.
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(BaseApplication.get(), R.color.white));
        } else {
            // This works because the ViewHolder constructor stored itself as the tag when the row
            // was inflated.
            viewHolder = (ViewHolder) view.getTag();
        }

        FilterItem filterItem = getSubMenuItem(position);
        // 设置标题
        viewHolder.textView.setText(filterItem.name);

        // Both branches set a color, so a recycled row never carries over the previous entry's
        // selection color.
        if (filterItem.isSelect) {
            viewHolder.textView.setTextColor(HomeFilterHelper.getThemeColor());
        } else {
            viewHolder.textView.setTextColor(HomeFilterHelper.getTextMediumColor());
        }

        return view;
    }

    private static class ViewHolder {

        public TextView textView;

        public View itemView;

        public ImageView imageView;

        public ViewHolder(View rootView) {
            // Storing the holder as the tag lets getView recover it from any recycled row.
            rootView.setTag(this);
            textView = (TextView) rootView.findViewById(R.id.sc_o2o_filter_popup_item_text);
            itemView = rootView.findViewById(R.id.sc_o2o_filter_popup_item_container);
        }
    }
}
