/*
 * Shows a bar with three parts: a tab that folds all sort options, a row of horizontal sort
 * shortcuts, and a filters tab. Both tabs open content in one shared dropdown panel, either a sort
 * list popup or a filter popup, each created on its first click. The filter popup's data is
 * fetched through the callback and cached after the first success. The bar listens to the filter
 * parameter's builder for new sort data and for filter and sort changes, and re-derives the tab
 * and shortcut highlights each time. setFilterParameter must run before any tab is clicked,
 * because both click paths pass the parameter on.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.ClickTracker.TrackButtonInfo;
import me.ele.CollectionUtils;
import me.ele.ContextUtils;
import me.ele.DataCallback;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.biz.api.SortFilterApi.SortFilterResponse;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.model.FilterData;
import me.ele.shopping.biz.model.FilterData.SortOption;
import me.ele.shopping.ui.shops.filter.AverageCostGather;
import me.ele.shopping.ui.shops.filter.FilterBuilder;
import me.ele.shopping.ui.shops.filter.FilterDataListener;
import me.ele.shopping.ui.shops.filter.FilterListener;
import me.ele.shopping.ui.shops.filter.FilterParameter;
import me.ele.shopping.ui.shops.filter.SortClickListener;
import me.ele.shopping.ui.shops.filter.SortDataListener;
import me.ele.shopping.ui.shops.filter.widget.DropdownPanel;
import me.ele.shopping.ui.shops.filter.widget.DropdownPanel.OnDismissListener;
import me.ele.shopping.ui.shops.filter.widget.DropdownPanel.OnShowListener;
import me.ele.shopping.ui.shops.filter.widget.FilterCountDrawable;
import me.ele.shopping.ui.shops.filter.widget.SortFilterTextView;

import retrofit2.ab;

public class SortFilterBar extends LinearLayout implements SortDataListener, FilterDataListener, FilterListener {
    private static final int TAG_KEY = 256;
    /**
     * Set as the plain view tag in the constructor so findInActivity can locate the bar in a
     * window's view tree.
     */
    private static final String VIEW_TAG = "sort_filter_view_tag";
    private SortFilterCallback callback;
    private FilterParameter filterParameter;
    /**
     * Both listener lists are created on first add; the notify methods treat a null list as empty.
     */
    private List<HighlightResetListener> highlightListeners;
    private List<FilterResetListener> filterResetListeners;
    private FilterPopupLayout filterPopup;
    private SortByPopupLayout popupLayout;
    private DropdownPanel popupManager;
    /**
     * Stays null until the first successful filter-data response. Once set, requestFilterData asks
     * for nothing more.
     */
    private SortFilterResponse sortFilterResponse;
    private boolean showFilterCount;
    private CharSequence title;
    private OnScrollToSortFilterListener scrollListener;
    /**
     * These three views are assigned by the view binding after the layout is inflated, and every
     * method that touches them assumes this has happened.
     */
    protected LinearLayout vHorizontalSortsContainer;
    protected SortFilterTextView vFilters;
    protected SortFilterTextView vFoldedSorts;
    /**
     * Rebuilt in the same order as the data's horizontal sorts; refreshHighlights relies on this
     * to pair views and options by index.
     */
    private List<SortFilterTextView> horizontalSortViews = new ArrayList();
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * context here.
     */
    private FilterBuilder filterBuilder = new FilterBuilder(getContext());
    /**
     * Handle of the last filter-data request, kept so that c() can be called on it before a newer
     * request replaces it.
     */
    private ab pendingRequest;
    private AverageCostGather averageCostGather = new AverageCostGather();
    private FilterDataCollector dataCollector;

    public SortFilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before injection, so the binding can find the tab
        // views among its children.
        inflate(context, 2130969486, this);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        ViewInjector.inject(this);
        ViewInjector.inject((Object) this);
        initPopups();
        this.dataCollector = new FilterDataCollector();
        // super.setTag is called directly because the overridden setTag would store the value
        // under TAG_KEY instead.
        super.setTag(VIEW_TAG);
    }

    public SortFilterBar(Context context) {
        this(context, null);
    }

    public SortFilterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPopups() {
        this.popupManager = new DropdownPanel(getContext());
        // On dismiss, registered listeners such as the filter popup reset their highlight, and
        // every tab that is not still selected loses its highlight.
        this.popupManager.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(View popup) {
                SortFilterBar.this.notifyHighlightListeners();
                SortFilterBar.this.setAllSortViewHighlightEnabled(false);
            }
        });
        // On show, the filter popup is told to reset, both tabs are deselected, and all tabs may
        // highlight while the panel is open.
        this.popupManager.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(View popup) {
                SortFilterBar.this.notifyFilterResetListeners();
                SortFilterBar.this.vFoldedSorts.setSelected(false);
                SortFilterBar.this.vFilters.setSelected(false);
                SortFilterBar.this.setAllSortViewHighlightEnabled(true);
            }
        });
    }

    @Override
    public void onSortDataChanged(FilterData filterData) {
        if (filterData != null) {
            bindSortData(filterData);
        }
    }

    private void bindSortData(FilterData filterData) {
        // The folded tab first gets the default sort's name; refreshHighlights may then replace it
        // with the selected option's name.
        updateFoldedTitle(filterData);
        populateHorizontalSorts(filterData);
        refreshHighlights();
        // This only turns the filters highlight on; clearing it is left to refreshFilterTitle.
        if (this.filterBuilder.hasFilterSelected()) {
            this.vFilters.setHighlighted(true);
        }
    }

    private void populateHorizontalSorts(FilterData filterData) {
        // A fresh list replaces the views built from earlier data, rather than clearing the old
        // one.
        this.horizontalSortViews = new ArrayList();
        this.vHorizontalSortsContainer.removeAllViews();
        List<SortOption> horizontalSorts = filterData.getHorizontalSorts();
        int size = CollectionUtils.size(horizontalSorts);
        for (int i = 0; i < size; i++) {
            final SortOption sortOption = horizontalSorts.get(i);
            final View horizontalSortItem = LayoutInflater.from(getContext()).inflate(2130969323, this.vHorizontalSortsContainer, false);
            // The index is copied into a final local so the click listener can report it. Shortcut
            // positions start at 1, since the two tabs report "0" and "3".
            final int index = i;
            horizontalSortItem.setOnClickListener(new SortClickListener(sortOption, this.filterParameter, getContext(), this.title, this.scrollListener) {
                @Override
                protected void onOptionSelected(String category, boolean sortOrderChanged, boolean isAvgCost) {
                    super.onOptionSelected(category, sortOrderChanged, isAvgCost);
                    SortFilterBar.this.trackSortFilterClick(horizontalSortItem, String.valueOf(index + 1), sortOption.getName());
                }
            });
            final SortFilterTextView tvSort = (SortFilterTextView) horizontalSortItem.findViewById(2131822558);
            tvSort.setText(sortOption.getName());
            // With an icon URL, a placeholder drawable shows until the image loads; the loaded
            // image then replaces it, requested at 16 by 13.
            if (StringUtils.isNotEmpty(sortOption.getIconUrl())) {
                tvSort.setCompoundDrawablePadding(DisplayUtils.dp(2.0f));
                tvSort.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(2130838911), null, null, null);
                ImageLoader.getInstance().load(sortOption.getIconUrl()).resize(16, 13).setListener(new ImageLoadListener() {
                    @Override
                    public void onLoaded(String url, View targetView, Drawable drawable) {
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvSort.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                }).start();
            }
            // Views are added in option order, which keeps index pairing valid for
            // refreshHighlights.
            this.horizontalSortViews.add(tvSort);
            this.vHorizontalSortsContainer.addView(horizontalSortItem);
        }
    }

    public void setCallback(SortFilterCallback callback) {
        this.callback = callback;
    }

    public boolean dismissPopupIfShowing() {
        return setPopupShown(true);
    }

    public boolean setPopupShown(boolean shown) {
        // Passing true hides the panel and returns hide()'s result. Passing false dismisses it and
        // always returns true.
        if (shown) {
            return this.popupManager.hide();
        }
        this.popupManager.dismiss();
        return true;
    }

    /**
     * Click handler for the folded tab: it scrolls the bar into view, creates the sort popup on
     * first use, then toggles that popup in the shared panel.
     */
    public void onClickSortBy(View vSortBy) {
        if (this.scrollListener != null) {
            this.scrollListener.onScrollToSortFilter();
        }
        // The popup is created once and reused; it registers itself with the parameter's builder
        // in its constructor.
        if (this.popupLayout == null) {
            this.popupLayout = new SortByPopupLayout(getContext(), this.filterParameter, this.title);
        }
        // A second click while this popup is showing closes the panel; otherwise the panel
        // switches to the sort list.
        if (this.popupManager.isShowing(this.popupLayout)) {
            this.popupManager.hide();
        } else {
            this.vFoldedSorts.setSelected(true);
            this.vFilters.setSelected(false);
            this.popupManager.show(this, this.popupLayout);
        }
        // Tracking runs on every click, whether opening or closing. Screening 1 marks the sort
        // tab, and the click is recorded at position "0" with the tab's current text.
        Map<String, Object> attributes = new ArrayMap(2);
        attributes.put("screening", 1);
        attributes.put("page_title", ContextUtils.getActivity(this).getTitle());
        TrackUtils.trackEvent(this, 105095, attributes);
        trackSortFilterClick(vSortBy, "0", this.vFoldedSorts.getText().toString());
    }

    public void onClickFilters(View v) {
        if (this.scrollListener != null) {
            this.scrollListener.onScrollToSortFilter();
        }
        // Created once. Registering it for highlight and reset events lets the panel's show and
        // dismiss listeners reach it.
        if (this.filterPopup == null) {
            this.filterPopup = new FilterPopupLayout(getContext(), this.filterParameter, this.filterBuilder, this.averageCostGather, this.callback);
            addHighlightListener(this.filterPopup);
            addFilterResetListener(this.filterPopup);
        }
        if (this.popupManager.isShowing(this.filterPopup)) {
            this.popupManager.hide();
        } else {
            this.vFoldedSorts.setSelected(false);
            this.vFilters.setSelected(true);
            this.popupManager.show(this, this.filterPopup);
            // The request is made only when opening, after the filter popup exists.
            // FilterDataCallback needs that popup, because it drives the popup's loading state.
            requestFilterData();
        }
        // Same event as the sort tab, but with screening 2; the click is recorded at position "3".
        Map<String, Object> attributes = new ArrayMap(2);
        attributes.put("screening", 2);
        attributes.put("page_title", ContextUtils.getActivity(this).getTitle());
        TrackUtils.trackEvent(this, 105095, attributes);
        trackSortFilterClick(v, "3", this.vFilters.getText().toString());
    }

    /**
     * Records a click with the given name under the key "title", in category "sortfilter", at the
     * given position string.
     */
    private void trackSortFilterClick(View view, final String position, String name) {
        Map<String, String> extensions = new ArrayMap(1);
        extensions.put("title", name);
        ClickTracker.trackClick(view, "Button-ClickSortFilter", extensions, new TrackButtonInfo() {
            @Override
            public String getCategory() {
                return "sortfilter";
            }

            @Override
            public String getPosition() {
                return position;
            }
        });
    }

    /**
     * Applies one highlight switch to the folded tab, the filters tab and every horizontal
     * shortcut.
     */
    private void setAllSortViewHighlightEnabled(boolean enabled) {
        setViewHighlight(this.vFoldedSorts, enabled);
        setViewHighlight(this.vFilters, enabled);
        for (SortFilterTextView tvHorizontalSort : this.horizontalSortViews) {
            setViewHighlight(tvHorizontalSort, enabled);
        }
    }

    /**
     * Enabling always applies, but disabling skips a selected view, so a tab that is still marked
     * selected keeps its highlight.
     */
    private void setViewHighlight(SortFilterTextView v, boolean enabled) {
        if (enabled) {
            v.setHighlightEnabled(true);
        } else if (!v.isSelected()) {
            v.setHighlightEnabled(false);
        }
    }

    private void refreshHighlights() {
        FilterData sortData = this.filterParameter.getSortData();
        // When the parameter reports a changed sort, only the folded tab is highlighted; its text
        // and the shortcuts are left as they are.
        if (this.filterParameter.hasSortChanged()) {
            this.vFoldedSorts.setHighlighted(true);
        } else if (sortData != null) {
            // Otherwise the title falls back to the default sort, and then the first selected
            // option, if any, gives the folded tab its name and highlight.
            updateFoldedTitle(sortData);
            this.vFoldedSorts.setHighlighted(false);
            for (SortOption option : sortData.getSortOptions()) {
                if (this.filterParameter.isSelected(option)) {
                    this.vFoldedSorts.setHighlighted(true);
                    this.vFoldedSorts.setText(option.getName());
                    break;
                }
            }
            // Views and options are paired by index. For example, three shortcuts and three
            // options give view i the state of option i. When the counts differ, no shortcut
            // changes and a log line is recorded.
            if (CollectionUtils.size(this.horizontalSortViews) == CollectionUtils.size(sortData.getHorizontalSorts())) {
                for (int i = 0; i < this.horizontalSortViews.size(); i++) {
                    this.horizontalSortViews.get(i).setHighlighted(this.filterParameter.isSelected((SortOption) sortData.getHorizontalSorts().get(i)));
                }
            } else {
                Crashlytics.log("the size of horizontalSortFilters does not match the size of getOutsideSortFilters");
            }
        }
    }

    private void updateFoldedTitle(FilterData filterData) {
        SortOption defaultSort = filterData.getDefaultSort();
        // With no default sort, a fixed fallback text is shown.
        this.vFoldedSorts.setText(defaultSort == null ? "\u7efc\u5408\u6392\u5e8f" : defaultSort.getName());
    }

    // filter data is requested only until a response has been received
    private void requestFilterData() {
        // Nothing is requested without a callback. If an earlier handle is pending, c() is called
        // on it before the new handle is stored.
        if (this.sortFilterResponse == null && this.callback != null) {
            if (this.pendingRequest != null) {
                this.pendingRequest.c();
            }
            this.pendingRequest = this.callback.requestSortData(new FilterDataCallback());
        }
    }

    @Override
    public void onFilterChanged(String category, String subCategory, int selectedCount, boolean tracking) {
        // A filter change refreshes the sort highlights and then closes the panel.
        refreshHighlights();
        this.popupManager.hide();
    }

    @Override
    public void onFilterRefresh() {
        refreshHighlights();
    }

    @Override
    public void onSortChanged() {
        // A sort change updates the filters tab and then closes the panel.
        refreshFilterTitle();
        this.popupManager.hide();
    }

    public void refreshFilterTitle() {
        boolean highlighted = false;
        // When counts are shown, zero selected filters gives a plain icon, and any other count
        // gives a badge; for example, 2 selected filters shows "2".
        if (this.showFilterCount) {
            int selectedFilterCount = this.filterBuilder.getSelectedFilterCount();
            if (selectedFilterCount == 0) {
                this.vFilters.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130838962, 0);
            } else {
                FilterCountDrawable drawable = new FilterCountDrawable(getContext());
                drawable.setCount("" + selectedFilterCount);
                this.vFilters.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        }
        SortFilterTextView sortFilterTextView = this.vFilters;
        // The tab is highlighted when any filter or an average cost is chosen, and unhighlighted
        // otherwise.
        if (this.filterBuilder.hasFilterSelected() || this.averageCostGather.hasAverageCost()) {
            highlighted = true;
        }
        sortFilterTextView.setHighlighted(highlighted);
    }

    public void addHighlightListener(HighlightResetListener l) {
        if (this.highlightListeners == null) {
            this.highlightListeners = new ArrayList();
        }
        this.highlightListeners.add(l);
    }

    private void notifyHighlightListeners() {
        if (this.highlightListeners != null) {
            for (HighlightResetListener l : this.highlightListeners) {
                if (l != null) {
                    l.onHighlightReset();
                }
            }
        }
    }

    public void addFilterResetListener(FilterResetListener l) {
        if (this.filterResetListeners == null) {
            this.filterResetListeners = new ArrayList();
        }
        this.filterResetListeners.add(l);
    }

    private void notifyFilterResetListeners() {
        if (this.filterResetListeners != null) {
            for (FilterResetListener l : this.filterResetListeners) {
                if (l != null) {
                    l.onFilterReset();
                }
            }
        }
    }

    public static SortFilterBar findInActivity(Activity activity) {
        // Searches the window's view tree for the plain tag set in the constructor;
        // findViewWithTag yields null when no bar is attached.
        return (SortFilterBar) activity.getWindow().getDecorView().findViewWithTag(VIEW_TAG);
    }

    // the plain tag stays reserved for findInActivity, other tags go under a key
    @Override
    public void setTag(Object tag) {
        setTag(TAG_KEY, tag);
    }

    @Override
    public Object getTag() {
        // Reads back the keyed value, matching setTag, so callers never see VIEW_TAG.
        return super.getTag(TAG_KEY);
    }

    public void setOnScrollToSortFilterListener(OnScrollToSortFilterListener listener) {
        this.scrollListener = listener;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setFilterParameter(FilterParameter filterParameter) {
        this.filterParameter = filterParameter;
        // Registers for sort-data, filter and filter-data events, then hands the parameter this
        // bar's own builder and average-cost gatherer.
        this.filterParameter.getFilterBuilder().addSortDataListener(this).addFilterListener(this).addFilterDataListener(this);
        this.filterParameter.bindFilterBuilder(this.filterBuilder);
        this.filterParameter.bindAverageCostGather(this.averageCostGather);
        // Existing sort data is bound at once, so a parameter that already holds data is shown
        // without waiting for an event.
        if (this.filterParameter.getSortData() != null) {
            onSortDataChanged(this.filterParameter.getSortData());
        }
    }

    public FilterBuilder getFilterBuilder() {
        return this.filterBuilder;
    }

    public AverageCostGather getAverageCostGather() {
        return this.averageCostGather;
    }

    public void setShowFilterCount(boolean showFilterCount) {
        this.showFilterCount = showFilterCount;
    }

    public static int getSortFilterBarHeight() {
        // Bar height in pixels, read from a dimension resource.
        return ResourceUtils.getDimensionPixelSize(2131427592);
    }

    public interface FilterResetListener {
        void onFilterReset();
    }

    public interface HighlightResetListener {
        void onHighlightReset();
    }

    public interface OnScrollToSortFilterListener {
        void onScrollToSortFilter();
    }

    /**
     * Supplies the bar's requests. Each request returns a handle the bar may keep, and
     * onFilterBuilderReady runs after a response has filled the builder.
     */
    public interface SortFilterCallback {
        ab requestFilterCount(FilterParameter filterParameter, DataCallback<Integer> dataCallback);

        ab requestSortData(DataCallback<SortFilterResponse> dataCallback);

        void onFilterBuilderReady(FilterBuilder filterBuilder);
    }

    /**
     * Collects settings and applies them to a new bar in a fixed order.
     */
    public static class Builder {
        private FilterParameter filterParameter;
        private SortFilterCallback callback;
        private String title;
        private boolean showFilterCount;
        private OnScrollToSortFilterListener scrollListener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setFilterParameter(FilterParameter filterParameter) {
            this.filterParameter = filterParameter;
            return this;
        }

        public Builder setCallback(SortFilterCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setShowFilterCount(boolean showFilterCount) {
            this.showFilterCount = showFilterCount;
            return this;
        }

        public Builder setScrollListener(OnScrollToSortFilterListener scrollListener) {
            this.scrollListener = scrollListener;
            return this;
        }

        public SortFilterBar build() {
            SortFilterBar sortFilterBar = new SortFilterBar(this.context);
            // If the parameter already has sort data, the horizontal shortcuts are built here,
            // before the title and scroll listener below are set, so their click listeners receive
            // the values held at that moment.
            sortFilterBar.setFilterParameter(this.filterParameter);
            sortFilterBar.setCallback(this.callback);
            sortFilterBar.setShowFilterCount(this.showFilterCount);
            sortFilterBar.setOnScrollToSortFilterListener(this.scrollListener);
            sortFilterBar.setTitle(this.title);
            return sortFilterBar;
        }
    }

    /**
     * Handles the filter-data request. It drives filterPopup directly, so it assumes that popup
     * exists; this holds because requests start only from onClickFilters after the popup is
     * created.
     */
    private class FilterDataCallback extends BizCallback<SortFilterResponse> {
        @Override
        protected void onRequestStart() {
            SortFilterBar.this.filterPopup.showLoading();
        }

        @Override
        protected void onRequestEnd() {
            SortFilterBar.this.filterPopup.hideLoading();
        }

        @Override
        protected void onSuccess(SortFilterResponse sortFilterResponse) {
            // Storing the response first stops later openings from requesting again.
            SortFilterBar.this.sortFilterResponse = sortFilterResponse;
            // The builder is filled before the callback and the popup see the data.
            SortFilterBar.this.dataCollector.collect(sortFilterResponse, SortFilterBar.this.filterBuilder);
            if (SortFilterBar.this.callback != null) {
                SortFilterBar.this.callback.onFilterBuilderReady(SortFilterBar.this.filterBuilder);
            }
            SortFilterBar.this.filterPopup.showFilters(sortFilterResponse);
        }

        @Override
        protected void onError() {
            // On failure the panel closes and sortFilterResponse stays null, so the next opening
            // of the filters tab retries.
            SortFilterBar.this.popupManager.hide();
        }
    }
}
