/*
 * Builds a vertical list of sort rows, one per sort item from a SortFilterController, and keeps
 * the row highlight in step with that controller. The constructor registers for sort changes and
 * builds the rows at once, keying each row by its item key in sortViews. When a non-null sort
 * filter arrives, every row is rebuilt and the highlight recomputed. A filter-change callback only
 * recomputes the highlight and never rebuilds.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ListUtils;
import me.ele.ScreenUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.SortFilter;

public class SortPopupView extends LinearLayout implements SortFilterController.FilterChangeListener, SortFilterController.SortChangeListener {

    private SortFilterController sortController;

    /**
     * Maps item key to its row so that refreshSelection can find rows again; if two items share a
     * key, only the later row stays reachable here, though both are still added as children.
     */
    private Map<String, InsideSortFilterTextView> sortViews = new HashMap<>();

    private CharSequence title;

    public SortPopupView(Context context, SortFilterController controller, CharSequence title) {
        super(context);
        // Registers for sort changes only; the cast passes this object in its sort-listener role.
        controller.addSortChangeListener((SortFilterController.SortChangeListener) this);
        this.sortController = controller;
        this.title = title;
        buildViews();
    }

    private void buildViews() {
        // Clearing first stops a rebuild from stacking a second set of rows or keeping keys of
        // items that are gone.
        clearViews();

        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        final int padding = ScreenUtils.dp2px(8.0F);
        setPadding(0, padding, 0, padding);

        final List<SortFilter.SortFilterItem> sortItems = sortController.getSortItems();
        for (int index = 0; index < sortItems.size(); index++) {
            final SortFilter.SortFilterItem sortItem = sortItems.get(index);
            final InsideSortFilterTextView child = ((InsideSortFilterTextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.sp_cate_sort_filters_item, this, false));
            child.bindItem(sortItem, sortController, title);
            if(index == 0) { //默认选中第一个
                child.setSelected(true);
            }
            // Rows are added in the controller's item order, so the row order on screen matches
            // getSortItems.
            sortViews.put(sortItem.getKey(), child);
            addView(child);
        }
    }

    @Override
    public void onFilterChanged(String type, String extra, int count, boolean filter) {
        refreshSelection();
    }

    @Override
    public void onFilterReset() {
        // do nothing
    }

    /**
     * Un-highlights every row, then picks at most one, e.g. items A, B, C with no selected filters
     * and default B highlight B; with filters set and C reported selected, C is highlighted
     * instead.
     */
    private void refreshSelection() {
        for (TextView textView : sortViews.values()) {
            setViewSelected(textView, false);
        }
        // with nothing selected, fall back to the default sort item
        if (ListUtils.size(sortController.getSelectedFilters()) == 0) {
            SortFilter.SortFilterItem defaultSort = sortController.getDefaultSortItem();
            if (defaultSort != null) {
                // A default key with no built row gives null here, which setViewSelected ignores,
                // leaving nothing highlighted.
                setViewSelected(sortViews.get(defaultSort.getKey()), true);
                return;
            }
        }
        for (SortFilter.SortFilterItem item : sortController.getSortItems()) {
            if (sortController.isSortItemSelected(item)) {
                setViewSelected(sortViews.get(item.getKey()), true);
                // Stops at the first selected item so only one row can be highlighted.
                break;
            }
        }
    }

    private void clearViews() {
        removeAllViews();
        sortViews.clear();
    }

    public void setViewSelected(TextView view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    @Override
    public void onSortFilterChanged(@Nullable SortFilter sortFilter) {
        // A null sort filter leaves the current rows and highlight untouched.
        if (sortFilter != null) {
            buildViews();
            // buildViews highlights the first row, so this call must follow it to replace that
            // with the controller's real selection.
            refreshSelection();
        }
    }
}
