/*
 * Builds a vertical list of the shop filter's inside sort options for a popup and keeps each row's
 * selected state in step with FilterParams. At construction it registers with the FilterParams
 * helper for filter-change and shop-filter-loaded events. It rebuilds its rows whenever a filter
 * group loads and, on any filter change, selects the first inside option that FilterParams reports
 * as selected. Rows are found again by display name through itemViews.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.DisplayUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.SortFilterGroup;
import me.ele.shopping.ui.shops.filter.FilterChangeListener;
import me.ele.shopping.ui.shops.filter.FilterParams;
import me.ele.shopping.ui.shops.filter.ShopFilterListener;

public class SortByPopupLayout extends LinearLayout implements FilterChangeListener, ShopFilterListener {

    /**
     * Keyed by display name: if two options share a name, the later row replaces the earlier in
     * the map, so only that later row can be selected by updateSelection.
     */
    private Map<String, InsideSortFilterTextView> itemViews = new HashMap<>();
    private FilterParams filterManager;
    private CharSequence title;

    public SortByPopupLayout(Context context, FilterParams filterManager, CharSequence title) {
        super(context);
        this.filterManager = filterManager;
        // The casts choose which listener role this object is registered in, since it implements
        // both interfaces.
        filterManager.getHelper()
                .addFilterChangeListener((FilterChangeListener) this)
                .addShopFilterListener((ShopFilterListener) this);
        this.title = title;
        buildItems();
    }

    private void buildItems() {
        // Nothing is built until FilterParams has a shop filter; onShopFilterLoaded builds the
        // rows later.
        if (filterManager.getShopFilter() == null) {
            return;
        }
        // Clearing first lets buildItems run on every load without duplicating rows or stale map
        // entries.
        clearItems();
        setOrientation(VERTICAL);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        setBackgroundColor(-1);
        int padding = DisplayUtils.dp2px(8.0f);
        setPadding(0, padding, 0, padding);

        List<SortFilterGroup.SortFilter> insideItems = filterManager.getShopFilter().getInsideSortFilters();
        SortFilterGroup.SortFilter item;
        for (int i = 0; i < insideItems.size(); i++) {
            item = insideItems.get(i);
            InsideSortFilterTextView textView = (InsideSortFilterTextView) LayoutInflater.from(getContext()).inflate(R.layout.sp_folded_sort_item, this, false);
            textView.bind(item, filterManager, title);
            // The first row starts selected. After a load, updateSelection runs next and replaces
            // this default with the actual selection, or leaves no row selected.
            if (i == 0) {
                textView.setSelected(true);
            }
            itemViews.put(item.getDisplayName(), textView);
            addView(textView);
        }
    }

    /**
     * Deselects every row, then selects only the first inside option that FilterParams marks as
     * selected; if none matches, all rows stay unselected.
     */
    private void updateSelection(SortFilterGroup shopFilter) {
        if (shopFilter == null) {
            return;
        }
        for (TextView view : itemViews.values()) {
            setItemSelected(view, false);
        }
        InsideSortFilterTextView textView;
        for (SortFilterGroup.SortFilter item : shopFilter.getInsideSortFilters()) {
            if (filterManager.isSelected(item)) {
                textView = itemViews.get(item.getDisplayName());
                setItemSelected(textView, true);
                break;
            }
        }
    }

    private void clearItems() {
        removeAllViews();
        itemViews.clear();
    }

    /**
     * Null views are ignored, which covers a display name with no row in itemViews.
     */
    public void setItemSelected(TextView view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    @Override
    public void onShopFilterLoaded(SortFilterGroup shopFilterGroup) {
        if (shopFilterGroup != null) {
            buildItems();
            updateSelection(shopFilterGroup);
        }
    }

    @Override
    public void onCleared() {

    }

    @Override
    public void onFilterChanged(String type, String key, int index, boolean selected) {
        updateSelection(filterManager.getShopFilter());
    }
}
