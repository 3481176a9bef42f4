/*
 * Builds the search page's filter area as a vertical stack: a sort and filter bar, a header of
 * quick-filter options, and a one-pixel divider. bindFilterManager must run first, because it
 * creates the two filter groups that rebuildSortBar clears and wires into the bar.
 * showSearchResult then fills the quick-filter group, but only while no result words are stored,
 * and rebuildSortBar resets that. The two groups mirror each other's check state through
 * FilterGroupSyncListener. The bar's data source fetches filter results and counts for the current
 * keyword through the injected service.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ApiCallback;
import me.ele.CheapFoodService;
import me.ele.CollectionUtils;
import me.ele.ContextUtils;
import me.ele.EventTracker;
import me.ele.FilterGroup;
import me.ele.FilterItem;
import me.ele.FilterManager;
import me.ele.FilterOption2;
import me.ele.FilterPageListener;
import me.ele.FilterResponse;
import me.ele.SearchResultModel;
import me.ele.base.ViewInjector;
import me.ele.shopping.ui.shops.filter.view.SortFilterBar;

public class SearchFilterView extends LinearLayout {

    /**
     * Filled by ViewInjector in the constructor; the bar's data source sends its filter result and
     * count requests through it.
     */
    @Inject
    CheapFoodService actionHandler;

    private FilterManager filterManager;
    private SortFilterBar sortFilterBar;

    /**
     * Quick-filter group drawn through headerFactory; fillRapidFilters adds its options.
     */
    private FilterGroup filterGroup;

    private SortFilterBar.SortListener sortListener;

    /**
     * Result words last passed to showSearchResult. Null means the quick filters have not been
     * filled since the last rebuildSortBar.
     */
    private SearchResultModel.SearchResultContent.SearchResultGroup selectedWords;

    private View headerView;
    private RapidFilterHeaderFactory headerFactory;

    /**
     * Keyword sent with every filter result and count request; showSearchResult sets it.
     */
    private String keyword;

    private RapidFilterItemClickListener rapidItemClickListener;
    /**
     * Group handed to the sort bar; FilterGroupSyncListener keeps it in step with filterGroup.
     */
    private FilterGroup secondaryFilterGroup;

    /**
     * On each quick-filter tap, marks the manager's filter as changed and forwards the option with
     * its current checked state.
     */
    private FilterOption2.FilterOptionListener optionClickListener = new FilterOption2.FilterOptionListener() {
        @Override
        public boolean onOptionClick(FilterOption2 option) {
            filterManager.setFilterChanged(true);
            if (rapidItemClickListener != null) {
                rapidItemClickListener.onItemSelected(option, option.isChecked());
            }
            return false;
        }
    };

    public interface RapidFilterItemClickListener {

        void onItemSelected(FilterOption2 item, boolean checked);
    }


    public SearchFilterView(Context context) {
        this(context, null);
    }

    public SearchFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewInjector.inject((Object) this);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(-1, -2));
    }

    public void bindFilterManager(FilterManager filterManager) {
        this.filterManager = filterManager;
        // Page changes in the manager's popup are passed to trackFilterType with the selected page
        // index.
        this.filterManager.getPopupHelper().setPageListener(new FilterPageListener() {
            @Override
            public void onPageSelected(int positon) {
                trackFilterType(positon);
            }
        });
        headerFactory = new RapidFilterHeaderFactory();

        filterGroup = new FilterGroup(getContext());
        filterGroup.setViewFactory(headerFactory);
        filterGroup.setGroupListener(new FilterGroupSyncListener());
        this.filterManager.addFilterGroup(filterGroup);

        secondaryFilterGroup = new FilterGroup(getContext());
        secondaryFilterGroup.setGroupListener(new FilterGroupSyncListener());
        this.filterManager.addFilterGroup(secondaryFilterGroup);
    }

    public void setOnRapidFilterItemClickListener(RapidFilterItemClickListener l) {
        rapidItemClickListener = l;
    }

    /**
     * Copies a check change from one group to the items of the other group that are equal to the
     * changed item.
     */
    private class FilterGroupSyncListener implements FilterGroup.FilterGroupListener {

        @Override
        public void onItemCheckedChanged(FilterGroup group, FilterOption2 item, boolean checked) {
            FilterGroup targetGroup = null;

            if (group == filterGroup) {
                targetGroup = secondaryFilterGroup;
            } else if (group == secondaryFilterGroup) {
                targetGroup = filterGroup;
            }

            // The update runs inside a batch, and an item is touched only when it is checkable and
            // its state differs. A change echoed back to the source group therefore finds the item
            // already in that state and stops there.
            if (targetGroup != null) {
                targetGroup.beginBatchUpdate();

                for (FilterItem i : targetGroup.getItems()) {
                    if (i.equals(item) && i.isCheckable() && i.isChecked() != checked) {
                        i.setChecked(checked);
                    }
                }

                targetGroup.endBatchUpdate();
            }
        }
    }

    /**
     * Logs which filter page was opened. Page indexes map to type values 0→0, 1→4, 2→5, 5→1, 6→3
     * and 7→2. Any other index, such as 3, sends the event with only the page title and no type.
     */
    private void trackFilterType(int position) {
        Map<String, Object> data = new HashMap<>();
        Activity activity = ContextUtils.getActivity(this);
        switch (position) {
            case 0:
                data.put("type", 0);
                break;
            case 1:
                data.put("type", 4);
                break;
            case 2:
                data.put("type", 5);
                break;
            case 5:
                data.put("type", 1);
                break;
            case 6:
                data.put("type", 3);
                break;
            case 7:
                data.put("type", 2);
                break;
            default:
                break;
        }
        data.put("page_title", "搜索");
        EventTracker.trackEvent(activity, 100101, data);
    }

    /**
     * 重制过滤条件的排序栏
     */
    public void rebuildSortBar() {
        // Clears the manager's selection and groups and both local groups. It also forgets the
        // stored result words, so the next showSearchResult fills the quick filters again.
        filterManager.resetSelection();
        filterManager.resetGroups();
        filterGroup.clear();
        secondaryFilterGroup.clear();
        selectedWords = null;
        removeAllViews();
        // A new bar is built on each rebuild; it shows secondaryFilterGroup. Its data source reads
        // keyword when each request runs, not when the bar is built.
        sortFilterBar = new SortFilterBar.Builder(getContext()).setFilterGroup(secondaryFilterGroup).setFilterManager(filterManager).setDataSource(new SortFilterBar.FilterDataSource() {
            @Override
            public void loadFilterResult(ApiCallback<FilterResponse.Data> callback) {
                actionHandler.getFilterResult(keyword, callback);
            }

            @Override
            public void loadFilterCount(FilterManager filter, ApiCallback<Integer> callback) {
                actionHandler.getFilterCount(keyword, filter, callback);
            }

            @Override
            public void syncGroup(FilterGroup group) {
                // Checks every checkable item in the given group that equals one of filterGroup's
                // checked items; it never unchecks anything.
                for (FilterItem item : group.getItems()) {
                    for (int i = 0, len = filterGroup.getCheckedItems().size(); i < len; i++) {
                        if (item.equals(filterGroup.getCheckedItems().get(i))) {
                            if (item.isCheckable()) {
                                item.setChecked(true);
                            }
                        }
                    }
                }
            }
        }).build();
        // The sort listener has to be set with setSortListener before this call, because a later
        // setSortListener only stores it and does not reach the current bar.
        sortFilterBar.setSortListener(sortListener);
        addView(sortFilterBar);
        // The header view is created once and re-added after removeAllViews, so the same view is
        // reused across rebuilds.
        if (headerView == null) {
            headerView = (View) headerFactory.createView(this);
        }
        addView(headerView);
        View divider = new View(getContext());
        divider.setBackgroundColor(0xffeeeeee);
        // Full-width divider, one pixel high, below the header.
        addView(divider, new LayoutParams(-1, 1));
    }

    /**
     * Does nothing once result words are stored, until the next rebuildSortBar. Passing null
     * leaves the field null, so a later call can still fill the filters.
     */
    public void showSearchResult(String keyword, SearchResultModel.SearchResultContent.SearchResultGroup selectedWords) {
        if (this.selectedWords == null) {
            this.selectedWords = selectedWords;
            this.keyword = keyword;
            fillRapidFilters(selectedWords);

            // If filling added no options, the header is taken out of the layout; only the next
            // rebuildSortBar adds it back.
            if (filterGroup.isEmpty()) {
                removeView(headerView);
            }
        }
    }

    /**
     * rebuildSortBar must have run first, since it creates the bar.
     */
    public boolean isSortBarChecked() {
        return sortFilterBar.isChecked();
    }

    public void setSortListener(SortFilterBar.SortListener listener) {
        this.sortListener = listener;
    }

    /**
     * Adds primary items to section 0 and secondary items to section 1, each wired to
     * optionClickListener. Nothing is added unless both lists are non-empty: two primary items
     * with no secondary items leave the group empty.
     */
    public void fillRapidFilters(SearchResultModel.SearchResultContent.SearchResultGroup selectedWords) {
        if (selectedWords == null || CollectionUtils.isEmpty(selectedWords.getPrimaryItems())
                || CollectionUtils.isEmpty(selectedWords.getSecondaryItems())) {
            return;
        }

        int len = CollectionUtils.size(selectedWords.getPrimaryItems());
        SearchResultModel.SearchResultContent.SearchResultItem item;
        for (int i = 0; i < len; i++) {
            item = selectedWords.getPrimaryItems().get(i);
            filterGroup.addOption(0, item.getName(), item.getId(), item.getIcon()).setOnOptionClickListener(optionClickListener);
        }
        filterGroup.setupSection(0, true, false);


        len = CollectionUtils.size(selectedWords.getSecondaryItems());
        for (int i = 0; i < len; i++) {
            item = selectedWords.getSecondaryItems().get(i);
            filterGroup.addOption(1, item.getName(), item.getId(), item.getIcon()).setOnOptionClickListener(optionClickListener);
        }
        filterGroup.setupSection(1, true, true);
    }
}
