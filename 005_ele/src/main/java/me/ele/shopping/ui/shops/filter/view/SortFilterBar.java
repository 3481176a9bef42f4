/*
 * Renders the shop list's sort-and-filter bar: a folded sort button that opens a popup of inside
 * sort options, a row of outside sort options shown inline, and a filters button that opens a
 * filter popup. FilterParams, passed through setFilterParameter or the builder, is the shared
 * state. The bar registers with its helper for refresh, shop-filter-loaded and filter-change
 * events, and hands it this bar's FilterController and PriceRangeFilter. A single
 * FilterPopupWindow shows either popup, and its content-changed and content-removed callbacks
 * drive the expand and collapse listeners and the selection and highlight state. Filter data is
 * fetched through the FilterDataCallback when the filter popup opens and is kept once received.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Px;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import me.ele.Callback2;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.R;
import me.ele.shopping.biz.api.FilterBarApi;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.SortFilterGroup;
import me.ele.shopping.ui.shops.filter.FilterChangeListener;
import me.ele.shopping.ui.shops.filter.FilterController;
import me.ele.shopping.ui.shops.filter.FilterItemClickListener;
import me.ele.shopping.ui.shops.filter.FilterParams;
import me.ele.shopping.ui.shops.filter.PriceRangeFilter;
import me.ele.shopping.ui.shops.filter.Refreshable;
import me.ele.shopping.ui.shops.filter.ShopFilterListener;
import me.ele.shopping.ui.shops.filter.widget.BadgeDrawable;
import me.ele.shopping.ui.shops.filter.widget.FilterPopupWindow;
import me.ele.shopping.ui.shops.filter.widget.SortFilterTextView;

import retrofit2.ab;

public class SortFilterBar extends LinearLayout implements Refreshable, FilterChangeListener, ShopFilterListener {
    /**
     * Key for the keyed tag slot that the overridden setTag and getTag use, leaving the plain tag
     * for SORT_FILTER_TAG.
     */
    private static final int TAG_KEY = 256;
    /**
     * Plain view tag that from() searches for in an activity's decor view.
     */
    private static final String SORT_FILTER_TAG = "sort_filter_view_tag";
    @BindView(R.id.tv_folded_sort)
    protected SortFilterTextView vFoldedSorts;
    @BindView(R.id.tv_filters)
    protected SortFilterTextView vFilters;
    @BindView(R.id.horizontal_sorts_container)
    protected LinearLayout vHorizontalSortsContainer;
    private SortByPopupLayout sortPopup;
    private FilterPopupLayout filterPopup;
    private FilterController filterBuilder;
    private PriceRangeFilter averageCostGather;
    private FilterParams filterManager;
    private OnScrollToSortFilterListener scrollListener;
    /**
     * Handle of the most recent filter-data request; loadFilterData replaces it on each new
     * request.
     */
    private ab filterRequest;
    private FilterDataCallback callback;
    private FilterPopupWindow popupWindow;
    private List<OnExpandListener> expandListeners;
    private List<OnCollapseListener> collapseListeners;
    /**
     * Views of the outside sort options, in the same order as getOutsideSortFilters;
     * refreshHighlight pairs the two by index.
     */
    private List<SortFilterTextView> horizontalSortViews = new ArrayList<>();
    /**
     * Cached filter response; once it is set, loadFilterData sends no further requests.
     */
    private FilterBarApi.FilterBarResponse filterData;
    private CharSequence title;
    private boolean showFilterCount;

    private SortFilterManager sortFilterManager;

    public SortFilterBar(Context context) {
        this(context, null);
    }

    public SortFilterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortFilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation and injection come before initPopups, whose callbacks use vFoldedSorts and
        // vFilters.
        inflate(context, R.layout.sp_view_sort_filter_bar, this);
        setOrientation(HORIZONTAL);
        setBackgroundColor(-1);
        ViewInjector.inject(SortFilterBar.this);
        ViewInjector.injectMembers((Object) this);
        filterBuilder = new FilterController(getContext());
        averageCostGather = new PriceRangeFilter();
        initPopups();
        sortFilterManager = new SortFilterManager();
        // Calls super.setTag because this class's setTag redirects to the keyed slot, while from()
        // looks up the plain tag.
        super.setTag(SORT_FILTER_TAG);
    }

    private void initPopups() {
        popupWindow = new FilterPopupWindow(getContext());
        // When new content is shown, expand listeners fire and highlighting is disabled on every
        // unselected bar view, so only the button whose popup is open can stay highlighted.
        popupWindow.addOnContentChangedListener(new FilterPopupWindow.OnContentChangedListener() {
            @Override
            public void onContentChanged(View content) {
                notifyExpandListeners();
                setAllSortViewHighlightEnabled(false);
            }
        });
        // On dismissal both buttons are deselected and highlighting is re-enabled on all views.
        popupWindow.addOnContentRemovedListener(new FilterPopupWindow.OnContentRemovedListener() {
            @Override
            public void onContentRemoved(View content) {
                notifyCollapseListeners();
                vFoldedSorts.setSelected(false);
                vFilters.setSelected(false);
                setAllSortViewHighlightEnabled(true);
            }
        });
    }

    @Override
    public void onShopFilterLoaded(SortFilterGroup shopFilterGroup) {
        if (shopFilterGroup != null) {
            bindSortData(shopFilterGroup);
        }
    }

    /**
     * Order matters: the folded label is reset to the default first, then refreshHighlight may
     * replace it with the selected inside option's name.
     */
    private void bindSortData(final SortFilterGroup shopFilterGroup) {
        updateFoldedText(shopFilterGroup);
        bindHorizontalSorts(shopFilterGroup);
        refreshHighlight();
        // This only switches the filters highlight on; clearing it is left to updateFilterIcon.
        if (filterBuilder.hasSelected()) {
            vFilters.setHighlighted(true);
        }
    }

    private void bindHorizontalSorts(SortFilterGroup shopFilterGroup) {
        // The list and the container are rebuilt together, so their indices stay aligned with
        // getOutsideSortFilters.
        horizontalSortViews = new ArrayList<>();
        vHorizontalSortsContainer.removeAllViews();
        List<SortFilterGroup.SortFilter> outsideItems = shopFilterGroup.getOutsideSortFilters();
        for (SortFilterGroup.SortFilter item : outsideItems) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.sp_horizontal_sort_filter_item, vHorizontalSortsContainer, false);
            // The listener captures filterManager, title and scrollListener as they are at bind
            // time; values set later do not reach views already bound.
            view.setOnClickListener(new FilterItemClickListener(item, filterManager, getContext(), title, scrollListener));
            final SortFilterTextView textView = (SortFilterTextView) view.findViewById(R.id.tv_filter);
            textView.setText(item.getDisplayName());
            // Options with an image hash first show a placeholder drawable, which the loaded image
            // replaces once loading finishes.
            if (StringUtils2.isNotEmpty(item.getImageHash())) {
                textView.setCompoundDrawablePadding(DisplayUtils.dp2px(2f));
                textView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.sp_filter_bar_default_image), null, null, null);
                ImageLoader.getInstance().load(item.getImageHash())
                        .resize(16, 13)
                        .listener(new ImageLoadListener() {
                            @Override
                            public void onLoaded(String imageUrl, View v, Drawable drawable) {
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            }

                        })
                        .execute();
            }
            horizontalSortViews.add(textView);
            vHorizontalSortsContainer.addView(view);
        }
    }

    public void setCallback(FilterDataCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns whatever dismissWithAnimation reports; the non-animated path always returns true.
     */
    public boolean closePopup() {
        return closePopupAnimated(true);
    }

    public boolean closePopupAnimated(boolean animated) {
        if (animated) {
            return popupWindow.dismissWithAnimation();
        } else {
            popupWindow.dismiss();
            return true;
        }
    }

    /**
     * Toggles the sort popup: a click while it is showing dismisses it. The popup is created on
     * the first click with the current filterManager and title, and is reused afterwards.
     */
    @OnClick(R.id.layout_folded_sort)
    public void onClickSortBy() {
        if (scrollListener != null) {
            scrollListener.onScrollToSortFilter();
        }
        if (sortPopup == null) {
            sortPopup = new SortByPopupLayout(getContext(), filterManager, title);
        }
        if (popupWindow.isShowingContent(sortPopup)) {
            popupWindow.dismissWithAnimation();
        } else {
            vFoldedSorts.setSelected(true);
            vFilters.setSelected(false);
            popupWindow.showContent(this, sortPopup);
        }
    }

    /**
     * Same toggle as onClickSortBy, for the filter popup. On first creation that popup is also
     * registered once as an expand and collapse listener, and each opening calls loadFilterData.
     */
    @OnClick(R.id.layout_filters)
    public void onClickFilters() {
        if (scrollListener != null) {
            scrollListener.onScrollToSortFilter();
        }
        if (filterPopup == null) {
            filterPopup = new FilterPopupLayout(getContext(), filterManager, filterBuilder, averageCostGather, callback);
            addExpandListener(filterPopup);
            addCollapseListener(filterPopup);
        }
        if (popupWindow.isShowingContent(filterPopup)) {
            popupWindow.dismissWithAnimation();
        } else {
            vFoldedSorts.setSelected(false);
            vFilters.setSelected(true);
            popupWindow.showContent(this, filterPopup);
            // Runs after filterPopup exists, which FilterDataRequestCallback relies on when it
            // shows and hides loading.
            loadFilterData();
        }
    }

    private void setAllSortViewHighlightEnabled(boolean enabled) {
        setViewHighlightEnabled(vFoldedSorts, enabled);
        setViewHighlightEnabled(vFilters, enabled);
        for (SortFilterTextView v : horizontalSortViews) {
            setViewHighlightEnabled(v, enabled);
        }
    }

    /**
     * Disabling skips selected views, so the active button keeps its highlight; enabling applies
     * to every view.
     */
    private void setViewHighlightEnabled(SortFilterTextView view, boolean enabled) {
        if (enabled) {
            view.setHighlightEnabled(true);
        } else {
            if (!view.isSelected()) {
                view.setHighlightEnabled(false);
            }
        }
    }

    /**
     * With no filters set, only the folded button is highlighted and the outside views are left as
     * they are. Otherwise the folded label and highlight follow the first selected inside option,
     * falling back to the default label with no highlight, and each outside view's highlight
     * mirrors whether its option is selected.
     */
    private void refreshHighlight() {
        SortFilterGroup shopFilterGroup = filterManager.getShopFilter();
        if (filterManager.isEmpty()) {
            vFoldedSorts.setHighlighted(true);
        } else if (shopFilterGroup != null) {
            updateFoldedText(shopFilterGroup);
            vFoldedSorts.setHighlighted(false);
            for (SortFilterGroup.SortFilter insideItem : shopFilterGroup.getInsideSortFilters()) {
                if (filterManager.isSelected(insideItem)) {
                    vFoldedSorts.setHighlighted(true);
                    vFoldedSorts.setText(insideItem.getDisplayName());
                    break;
                }
            }
            // Pairing by index needs equal sizes; on a mismatch the outside highlights are left
            // unchanged and only a log line is written.
            if (CollectionUtils.size(horizontalSortViews) != CollectionUtils.size(shopFilterGroup.getOutsideSortFilters())) {
                Crashlytics.log("the size of horizontalSortFilters does not match the size of getOutsideSortFilters");
                return;
            }
            for (int i = 0; i < horizontalSortViews.size(); i++) {
                SortFilterTextView view = horizontalSortViews.get(i);
                SortFilterGroup.SortFilter item = shopFilterGroup.getOutsideSortFilters().get(i);
                view.setHighlighted(filterManager.isSelected(item));
            }
        }
    }

    private void updateFoldedText(SortFilterGroup shopFilterGroup) {
        SortFilterGroup.SortFilter selectedInsideItem = shopFilterGroup.getDefaultSortFilter();
        // A fixed label is shown when the group has no default sort filter.
        vFoldedSorts.setText(selectedInsideItem == null ? "综合排序" : selectedInsideItem.getDisplayName());
    }

    /**
     * Requests only when nothing is cached and a callback is set. An earlier request handle, if
     * present, has c() called before the new handle replaces it.
     */
    private void loadFilterData() {
        if (filterData == null && callback != null) {
            if (filterRequest != null) {
                filterRequest.c();
            }
            filterRequest = callback.requestFilterData(new FilterDataRequestCallback());
        }
    }

    /**
     * Any filter change refreshes the highlights and closes whichever popup is open.
     */
    @Override
    public void onFilterChanged(String type, String key, int index, boolean selected) {
        refreshHighlight();
        popupWindow.dismissWithAnimation();
    }

    @Override
    public void onCleared() {
        refreshHighlight();
    }

    @Override
    public void onRefresh() {
        updateFilterIcon();
        popupWindow.dismissWithAnimation();
    }

    /**
     * With showFilterCount on, 0 selected filters show the plain icon, and 3 selected show a badge
     * reading "3". The highlight is set whether or not counts are shown: it is on when any filter
     * is selected or a custom price range exists.
     */
    public void updateFilterIcon() {
        if (showFilterCount) {
            int filterCount = filterBuilder.countSelected();
            if (filterCount == 0) {
                vFilters.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sp_icon_filter, 0);
            } else {
                BadgeDrawable badgeDrawable = new BadgeDrawable(getContext());
                badgeDrawable.setText(filterCount + "");
                vFilters.setCompoundDrawablesWithIntrinsicBounds(null, null, badgeDrawable, null);
            }
        }
        vFilters.setHighlighted(filterBuilder.hasSelected() || averageCostGather.hasCustomRange());
    }

    /**
     * The list is created on first use. Duplicates are kept, so a listener added twice is called
     * twice per notification.
     */
    public void addExpandListener(OnExpandListener listener) {
        if (expandListeners == null) {
            expandListeners = new ArrayList<>();
        }
        expandListeners.add(listener);
    }

    /**
     * Null entries are skipped rather than failing the loop.
     */
    private void notifyExpandListeners() {
        if (expandListeners != null) {
            for (OnExpandListener listener : expandListeners) {
                if (listener != null) {
                    listener.onExpand();
                }
            }
        }
    }

    public void addCollapseListener(OnCollapseListener listener) {
        if (collapseListeners == null) {
            collapseListeners = new ArrayList<>();
        }
        collapseListeners.add(listener);
    }

    private void notifyCollapseListeners() {
        if (collapseListeners != null) {
            for (OnCollapseListener listener : collapseListeners) {
                if (listener != null) {
                    listener.onCollapse();
                }
            }
        }
    }

    /**
     * Redirects the public tag to the keyed slot, so callers cannot overwrite the SORT_FILTER_TAG
     * that from() depends on.
     */
    @Override
    public void setTag(Object tag) {
        setTag(TAG_KEY, tag);
    }

    @Override
    public Object getTag() {
        return super.getTag(TAG_KEY);
    }

    /**
     * Returns null when the window has no view with this tag; the cast fails if a view of another
     * type carries the same tag.
     */
    public static SortFilterBar from(Activity activity) {
        return (SortFilterBar) activity.getWindow().getDecorView().findViewWithTag(SORT_FILTER_TAG);
    }

    public void setOnScrollToSortFilterListener(OnScrollToSortFilterListener listener) {
        this.scrollListener = listener;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * Registers this bar with the new params' helper and gives the params this bar's controller
     * and price filter. If a shop filter is already loaded, it binds that filter immediately.
     */
    public void setFilterParameter(FilterParams filterParams) {
        this.filterManager = filterParams;
        filterManager.getHelper().addRefreshable((Refreshable) this)
                .addShopFilterListener((ShopFilterListener) this)
                .addFilterChangeListener((FilterChangeListener) this);
        filterManager.setFilterBuilder(filterBuilder);
        filterManager.setAverageCostGather(averageCostGather);
        if (filterManager.getShopFilter() != null) {
            onShopFilterLoaded(filterManager.getShopFilter());
        }
    }

    public FilterController getFilterBuilder() {
        return filterBuilder;
    }

    public PriceRangeFilter getAverageCostGather() {
        return averageCostGather;
    }

    public void setShowFilterCount(boolean show) {
        this.showFilterCount = show;
    }

    @Px
    public static int getSortFilterBarHeight() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.sp_filter_bar_height);
    }

    public static class SortFilterBarBuilder {
        private Context context;
        private FilterParams filterParams;
        private FilterDataCallback callback;
        private String title;
        private boolean showFilterCount;
        private OnScrollToSortFilterListener scrollListener;

        public SortFilterBarBuilder(Context context) {
            this.context = context;
        }

        public SortFilterBarBuilder filterParams(FilterParams filterParams) {
            this.filterParams = filterParams;
            return this;
        }

        public SortFilterBarBuilder callback(FilterDataCallback callback) {
            this.callback = callback;
            return this;
        }

        public SortFilterBarBuilder title(String title) {
            this.title = title;
            return this;
        }

        public SortFilterBarBuilder showFilterCount(boolean show) {
            this.showFilterCount = show;
            return this;
        }

        public SortFilterBarBuilder scrollListener(OnScrollToSortFilterListener scrollListener) {
            this.scrollListener = scrollListener;
            return this;
        }

        /**
         * setFilterParameter runs before setTitle and setOnScrollToSortFilterListener, so sort
         * views bound during that call capture the title and scroll listener values held at that
         * moment.
         */
        public SortFilterBar build() {
            SortFilterBar sortFilterBar = new SortFilterBar(context);
            sortFilterBar.setFilterParameter(filterParams);
            sortFilterBar.setCallback(callback);
            sortFilterBar.setShowFilterCount(showFilterCount);
            sortFilterBar.setOnScrollToSortFilterListener(scrollListener);
            sortFilterBar.setTitle(title);
            return sortFilterBar;
        }
    }

    public interface OnExpandListener {
        void onExpand();
    }

    public interface OnCollapseListener {
        void onCollapse();
    }

    public interface OnScrollToSortFilterListener {
        void onScrollToSortFilter();
    }

    /**
     * Each callback uses filterPopup, which exists because requests start only from
     * onClickFilters, after the popup has been created.
     */
    private class FilterDataRequestCallback extends ToastCallback<FilterBarApi.FilterBarResponse> {

        @Override
        protected void onRequestStart() {
            filterPopup.showLoading();
        }

        @Override
        protected void showReadableMessage(FilterBarApi.FilterBarResponse filterBarResponse) {
            // Caching the response stops later openings from requesting again. The controller is
            // populated before onFilterControllerReady, so the callback sees filled data.
            filterData = filterBarResponse;
            sortFilterManager.populate(filterData, filterBuilder);
            if (callback != null) {
                callback.onFilterControllerReady(filterBuilder);
            }
            filterPopup.bindFilterData(filterBarResponse);
        }

        @Override
        protected void onFinish() {
            popupWindow.dismissWithAnimation();
        }

        @Override
        protected void onRequestEnd() {
            filterPopup.hideLoading();
        }
    }

    public interface FilterDataCallback {

        void onFilterControllerReady(FilterController filterController);

        ab requestShopCount(FilterParams params, Callback2<Integer> callback);

        ab requestFilterData(Callback2<FilterBarApi.FilterBarResponse> callback);
    }
}
