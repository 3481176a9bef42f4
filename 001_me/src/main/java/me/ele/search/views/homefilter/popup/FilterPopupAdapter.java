/*
 * Supplies the rows of a list-style filter popup, where each row shows a filter item's name and,
 * if that item is selected, a highlight text color and a visible select-flag image. Row views are
 * recycled through a holder stored as the view's tag. So getView rebinds the text, color and flag
 * visibility on every call. The item list is kept by reference, not copied.
 */
package me.ele.search.views.homefilter.popup;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import me.ele.search.SearchGlobal;
import me.ele.search.utils.SrpViewUtils;
import me.ele.search.views.homefilter.HomeFilterUtils;
import me.ele.search.views.homefilter.model.FilterItem;

public class FilterPopupAdapter extends BaseAdapter {

    private final Context context;
    private final List<FilterItem> items;

    public FilterPopupAdapter(Context context, List<FilterItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the popup shows empty instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.sc_item_filter_popup_list_main, parent, false);
            holder = new ViewHolder2(convertView);
            // The white background is set only at inflation; recycled rows keep it.
            holder.container
                .setBackgroundColor(ContextCompat.getColor(BaseApplication.get(), R.color.white));
        } else {
            // The ViewHolder2 constructor set this tag, so every recycled row carries its holder.
            holder = (ViewHolder2) convertView.getTag();
        }

        FilterItem item = getItemAt(position);
        holder.text.setText(item.name);
        SrpViewUtils.setAccessibilitySelected(convertView, item.isSelect);
        // Both branches set color and flag visibility because a recycled row may still show the
        // previous item's state.
        if (item.isSelect) {
            holder.text.setTextColor(HomeFilterUtils.getSelectedColor(context));
            holder.selectFlag.setVisibility(View.VISIBLE);
            if (SearchGlobal.getInstance(context).isHintEnabled()) {
                Drawable drawable = holder.selectFlag.getDrawable();
                if (drawable != null) {
                    // Mutating first keeps the tint from spreading to other views that share this
                    // drawable's state.
                    drawable.mutate();
                    drawable.setColorFilter(HomeFilterUtils.getSelectedColor(context), PorterDuff.Mode.SRC_ATOP);
                }
            }
        } else {
            holder.text.setTextColor(HomeFilterUtils.getTextMediumColor());
            holder.selectFlag.setVisibility(View.GONE);
        }
        return convertView;
    }

    public FilterItem getItemAt(int position) {
        return this.items.get(position);
    }

    private static class ViewHolder2 {

        public TextView text;
        public View container;
        public ImageView selectFlag;

        public ViewHolder2(View rootView) {
            // Storing the holder as the tag lets getView skip the findViewById lookups when it
            // reuses the row.
            rootView.setTag(this);
            text = (TextView) rootView.findViewById(R.id.sc_o2o_filter_popup_item_text);
            container = rootView.findViewById(R.id.sc_o2o_filter_popup_item_container);
            selectFlag = (ImageView) rootView.findViewById(R.id.sc_o2o_filter_popup_item_select_flag);
        }
    }
}
