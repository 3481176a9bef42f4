/*
 * A single-row filter strip for a shop list: a weighted row of rapid (quick) filter chips on the
 * left and a fixed "all filters" icon on the right that opens the full filter panel. Two
 * FilterBuilder instances, one owning the rapid chips and one owned by the SortFilterBarOneLine,
 * share one FilterCheckedChangeListener, so a check change in either builder is mirrored onto the
 * equal item in the other, and items typed "Exclusion" or "universityExclusion" collapse their
 * rivals. The FilterParams given to setFilterParameter gathers the rapid builder's checked items,
 * and chip clicks call applyAndRefresh on it. updateRapidFilters rebuilds the child views, and
 * adjustFilterPanelEntrance later toggles the entrance icon and the right padding.
 */
package me.ele.shopping.ui.shops.sortfilter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.ui.shops.cate.FilterBarRequests;
import me.ele.shopping.ui.shops.cate.filter.RapidFilterController;

public class SortFilterViewOneLine extends LinearLayout {

    private static final String SORT_FILTER_VIEW_TAG = "sort_filter_view_tag";
    /**
     * setTag(Object) 使用的 tag key
     */
    private static final int ORIGIN_TAG_KEY = 256;
    /**
     * updateRapidFilters builds chips only when the incoming list has exactly this many entries.
     */
    private final static int RAPID_FILTER_MAX_COUNT = 4;
    /**
     * Created in the constructor and never reassigned; it exposes its own FilterBuilder, stored in
     * mFilterBarBuilder.
     */
    public SortFilterBarOneLine vFilterBar;
    private FilterBuilder mFilterBarBuilder;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * view's context here.
     */
    private FilterBuilder mRapidBuilder = new FilterBuilder(getContext());
    private FilterParams mFilterParameter;
    private String mScene;
    protected RapidFilterController mRapidPresenter = new RapidFilterController();
    /**
     * Container returned by mRapidPresenter on each rebuild; it is replaced every time
     * updateRapidFilters lays out the row again.
     */
    ViewGroup vRapidFiltersContainer;
    /**
     * Set to true whenever the row is rebuilt, so a later adjustFilterPanelEntrance(false) is not
     * skipped as a no-op.
     */
    private boolean mShowFilterPanelEntrance = true;
    private String mContentMarkInfo;
    /**
     * Holds the entrance icon's wrapper so adjustFilterPanelEntrance can hide or show it without
     * rebuilding; stays null until the first rebuild.
     */
    private View mFilterEntranceLayout = null;
    private SortFilterBar.OnScrollToSortFilterListener mOnScrollToSortFilterListener;

    public SortFilterViewOneLine(Context context) {
        this(context, null);
    }

    public SortFilterViewOneLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortFilterViewOneLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // An empty listener still marks the view clickable, so taps on the strip's gaps are
        // consumed here instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mRapidPresenter.setAlignItemLeftRight(true);
        vFilterBar = new SortFilterBarOneLine(getContext(), this);
        mFilterBarBuilder = vFilterBar.getFilterBuilder();
        // Attaching the presenter lets it render the rapid builder's items when updateRapidFilters
        // asks it for a view.
        mRapidBuilder.attach(mRapidPresenter);
        // One listener serves both builders; it tells them apart by the builder passed to each
        // callback.
        FilterCheckedChangeListener listener = new FilterCheckedChangeListener();
        mRapidBuilder.setListener(listener);
        mFilterBarBuilder.setListener(listener);
        // Calls the superclass directly so the marker lands in the plain view tag, which the
        // overridden setTag and getTag below never write or read.
        super.setTag(SORT_FILTER_VIEW_TAG);

    }

    /**
     * The listener is kept here as well because rapid chip clicks fire it themselves after a
     * delay, not through the bar.
     */
    public void setOnScrollToSortFilterListener(SortFilterBar.OnScrollToSortFilterListener mOnScrollToSortFilterListener) {
        this.mOnScrollToSortFilterListener = mOnScrollToSortFilterListener;
        vFilterBar.setOnScrollToSortFilterListener(mOnScrollToSortFilterListener);
    }

    public boolean dismissPopupWindow(boolean updateNum) {
        // Returns false when there is no bar; otherwise it reports whatever the bar's own dismiss
        // returns.
        return vFilterBar != null && vFilterBar.dismissPopupWindow(updateNum);
    }

    public void setScene(String scene) {
        // Read lazily when the bar requests its data, so it must be set before that request fires,
        // not before setFilterParameter.
        this.mScene = scene;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setFilterParameter(FilterParams filterParameter) {
        // Re-passing the same instance does nothing, which keeps the rapid builder from being
        // added as a gatherer twice.
        if (mFilterParameter != filterParameter) {
            this.mFilterParameter = filterParameter;
            this.mFilterParameter.addGatherer(mRapidBuilder);
            vFilterBar.setFilterParameter(mFilterParameter);
            vFilterBar.setCallback(new SortFilterBarOneLine.OneLineCallback() {
                @Override
                public void onRequestReady(SortFilterBarOneLine.FilterDataCallback callback) {
                    // mScene and mContentMarkInfo are read at request time, so their current
                    // values are sent rather than the values held when the callback was created.
                    FilterBarRequests.queryFilterBar("", mScene, mContentMarkInfo, callback);
                }

                @Override
                public void onFilterBuilderReady(FilterBuilder builder) {
                    // 同步快筛中已选中的项
                    for (FilterItemImpl item : builder.getItems()) {
                        int size = mRapidBuilder.getCheckedItems().size();
                        for (int i = 0; i < size; i++) {
                            if (item.equals(mRapidBuilder.getCheckedItems().get(i))) {
                                // Only items the new builder already reports as selected are
                                // marked expanded, the flag the listener below uses as the
                                // mirrored checked state.
                                if (item.isSelected()) {
                                    item.setExpanded(true);
                                }
                            }
                        }
                    }
                }
            });
            vFilterBar.setRapidFilterGather(new SortFilterBar.RapidFilterGather() {
                @Override
                public List<FilterItemImpl> gather() {
                    // Lets the bar include the rapid chips' checked items when it assembles its
                    // own request.
                    return mRapidBuilder.getCheckedItems();
                }
            });
        }
    }

    public void updateRapidFilters(List<FilterConfig.FilterItem> rapidFilter, boolean isShowFilterPanelEntrance) {
        FilterItemImpl rapidFilterItemImpl;
        int count = CollectionUtils2.collectionSize(rapidFilter);
        String[] tmpIds;
        // Resets only when the entrance is shown; without the reset a non-empty rapid builder
        // makes the next check return early and keeps the old chips.
        if (isShowFilterPanelEntrance) {
            resetFilterBarItemState();
            mRapidBuilder.reset();
        }
        // Returns with nothing built for a null or empty list, or while the rapid builder still
        // holds items from an earlier call.
        if (count <= 0 || !mRapidBuilder.isEmpty()) {
            return;
        }
        // Builds only for exactly four entries; a list of three or five leaves the current views
        // untouched.
        if (count == RAPID_FILTER_MAX_COUNT) {
            int stop = Math.min(count, RAPID_FILTER_MAX_COUNT);
            for (int i = 0; i < stop; i++) {
                FilterConfig.FilterItem rapidFilterItem = rapidFilter.get(i);
                // Each chip's single value becomes a one-element id array, so getIds().length in
                // the click handler is 1 for every chip built here.
                tmpIds = new String[1];
                tmpIds[0] = String.valueOf(rapidFilterItem.getValue());
                rapidFilterItemImpl = mRapidBuilder.addItem(0,
                        rapidFilterItem.getBadge(),
                        rapidFilterItem.getId(),
                        rapidFilterItem.getName(),
                        rapidFilterItem.getKey(),
                        tmpIds
                );

                rapidFilterItemImpl.tag = rapidFilterItem.getSelectedImageUrl();
                rapidFilterItemImpl.hint = rapidFilterItem.getUnSelectedImageUrl();
                // Icons are set only when both the selected and unselected URLs are non-empty, so
                // a chip never ends up with just one state icon.
                if (null != rapidFilterItem.getIconSelect()
                        && !rapidFilterItem.getIconSelect().isEmpty()
                        && null != rapidFilterItem.getIconUnselect()
                        && !rapidFilterItem.getIconUnselect().isEmpty()) {
                    rapidFilterItemImpl.setPrimaryData(rapidFilterItem.getIconSelect());//选中态图标
                    rapidFilterItemImpl.setSecondaryData(rapidFilterItem.getIconUnselect());//未选中态图标
                }
                //筛选类型，用于互斥判断
                if (null != rapidFilterItem.getFilterType()) {
                    // The listener reads this type to apply the "Exclusion" and
                    // "universityExclusion" rules.
                    rapidFilterItemImpl.setTertiaryData(rapidFilterItem.getFilterType());
                }

                rapidFilterItemImpl.setClickListener(new FilterItem.OnFilterItemClickListener() {
                    @Override
                    public boolean onFilterItemClick(FilterItem item) {
                        // A chip with no ids triggers no scroll callback but still applies and
                        // refreshes the filters.
                        if (item.getIds().length > 0) {
                            // 延迟通知滚动到筛选栏
                            SortFilterViewOneLine.this.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (SortFilterViewOneLine.this.mOnScrollToSortFilterListener != null) {
                                        SortFilterViewOneLine.this.mOnScrollToSortFilterListener.onScrollToSortFilter();
                                    }
                                }
                            }, 100L);
                        }
                        scrollToFilterBar();
                        mFilterParameter.applyAndRefresh();
                        // Returning false tells the builder the click was not fully handled here,
                        // so its default checked toggling still runs.
                        return false;
                    }
                });
            }
            vRapidFiltersContainer = (ViewGroup) mRapidPresenter.obtainViewAndUpdate(this, true, isShowFilterPanelEntrance);
            // Drops the previous chip container and entrance icon, so repeated rebuilds never
            // stack duplicates.
            removeAllViews();
            int leftMargin = ScreenUtil2.dpToPxRounded(12);
            int topBottomMargin = ScreenUtil2.dpToPxRounded(5);
            LayoutParams rapidFiltersLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the chips take all width left after the entrance icon, which keeps its
            // own wrap width.
            rapidFiltersLayoutParams.weight = 1.0f;
            rapidFiltersLayoutParams.leftMargin = leftMargin;
            rapidFiltersLayoutParams.topMargin = topBottomMargin;
            rapidFiltersLayoutParams.bottomMargin = topBottomMargin;
            addView(vRapidFiltersContainer, rapidFiltersLayoutParams);
            LinearLayout fullSelListLayout = new LinearLayout(getContext());
            fullSelListLayout.setContentDescription("全部筛选");
            fullSelListLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
            fullSelListLayout.setClickable(true);
            // The icon is a 14 dp square inside a wrapper 33 dp high, with 9 dp on its left and
            // the shared 12 dp on its right.
            int size = ScreenUtil2.dpToPxRounded(14);
            int heightSize = ScreenUtil2.dpToPx(33);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(size, size);
            imageParams.leftMargin = ScreenUtil2.dpToPxRounded(9);
            // This 12 dp right margin gives the gap to the screen edge, which is why
            // adjustFilterPanelEntrance sets the right padding to 0 while the icon is shown.
            imageParams.rightMargin = leftMargin;
            imageParams.gravity = Gravity.CENTER_VERTICAL;
            ImageView fullSelView = new ImageView(getContext());
            fullSelView.setImageResource(R.drawable.home_filter_entrance);
            fullSelView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            fullSelListLayout.addView(fullSelView, imageParams);
            mShowFilterPanelEntrance = true;
            SortFilterBar.trackSortFilterExposure(fullSelListLayout, "4", "全部筛选");
            fullSelListLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts the context to Activity, so this view must be inflated with an
                    // Activity context; without the toolbar the click does nothing.
                    View toolbar = ((Activity) getContext()).findViewById(R.id.home_fragment_toolbar);
                    if (toolbar == null) {
                        return;
                    }
                    vFilterBar.onClickFiltersFromOneLine(v, toolbar);
                    scrollToFilterBar();
                }
            });
            LinearLayout.LayoutParams fullSelLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, heightSize);
            fullSelLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            mFilterEntranceLayout = fullSelListLayout;
            addView(fullSelListLayout, fullSelLayoutParams);
        }
    }

    public void adjustFilterPanelEntrance(boolean isShowFilterPanelEntrance) {
        // Nothing changes when the requested state already matches the current one.
        if (mShowFilterPanelEntrance == isShowFilterPanelEntrance) {
            return;
        }
        mShowFilterPanelEntrance = isShowFilterPanelEntrance;
        // The icon stays hidden or shown with no rebuild; before the first rebuild
        // mFilterEntranceLayout is null and only the padding changes.
        if (isShowFilterPanelEntrance) {
            if (mFilterEntranceLayout != null) {
                mFilterEntranceLayout.setVisibility(VISIBLE);
            }
            // 右侧离屏幕边距为0
            setPadding(getPaddingLeft(), getPaddingTop(), 0, getPaddingBottom());
        } else {
            if (mFilterEntranceLayout != null) {
                mFilterEntranceLayout.setVisibility(GONE);
            }
            // 设置右侧内边距
            int rightPadding = ScreenUtil2.dpToPxRounded(12);
            setPadding(getPaddingLeft(), getPaddingTop(), rightPadding, getPaddingBottom());
        }

    }

    public void setOriginModel(ShopFilter model) {
        // Loads a shop filter model into the bar's builder; the rapid chips are left as they are.
        mFilterBarBuilder.applyShopFilter(model);
    }

    public void clearRapidFilterChecked() {
        // Unchecks only the rapid chips; the filter bar's own items keep their state.
        mRapidBuilder.unCheckAll();
    }

    @Override
    public void setTag(Object tag) {
        setTag(ORIGIN_TAG_KEY, tag);
    }

    @Override
    public Object getTag() {
        return super.getTag(ORIGIN_TAG_KEY);
    }

    /**
     * 重置筛选状态
     */
    public void resetFilterBarItemState() {
        // Also guards calls made before the constructor assigned the builder.
        if (mFilterBarBuilder == null) {
            return;
        }
        List<FilterItemImpl> items = mFilterBarBuilder.getItems();
        // Only the expanded flag is cleared; what the items count as selected is left unchanged.
        for (FilterItemImpl item : items) {
            if (item.isExpanded()) {
                item.setExpanded(false);
            }
        }
    }

    public void scrollToFilterBar() {

    }

    /**
     * Keeps the two builders in sync: a check in one sets the expanded flag of the equal item in
     * the other, after applying the exclusion rules.
     */
    public class FilterCheckedChangeListener implements FilterBuilder.OnItemCheckedListener {

        private FilterCheckedChangeListener() {
        }

        @Override
        public void onFilterItemCheckedChanged(FilterBuilder who, FilterItem item, boolean checked) {
            List<FilterItemImpl> tempList = null;
            // Branch for a change in the filter bar: a checked item collapses every expanded rapid
            // chip typed "Exclusion", except an equal one.
            if (who != mRapidBuilder) {
                if (checked && (item instanceof FilterItemImpl)) {
                    for (FilterItemImpl filterItem : mRapidBuilder.getItems()) {
                        if (filterItem.equals(item)) {
                            continue;
                        }
                        if (filterItem.getTertiaryData() != null && "Exclusion".equals(filterItem.getTertiaryData()) && filterItem.isExpanded()) {
                            filterItem.setExpanded(false);
                        }
                    }
                }
                tempList = mRapidBuilder.getItems();
            } else {
                // Branch for a change in the rapid row: what the checked chip collapses depends on
                // its own filter type.
                if (checked && (item instanceof FilterItemImpl)) {
                    FilterItemImpl filterItemImpl = (FilterItemImpl) item;
                    // An "Exclusion" chip collapses every other item in both builders, so it ends
                    // up the only expanded item in the strip.
                    if ("Exclusion".equals(filterItemImpl.getTertiaryData())) {
                        for (FilterItemImpl filterItem : mRapidBuilder.getItems()) {
                            if (filterItem.equals(item)) {
                                continue;
                            }
                            filterItem.setExpanded(false);
                        }
                        for (FilterItemImpl filterItem : mFilterBarBuilder.getItems()) {
                            if (filterItem.equals(item)) {
                                continue;
                            }
                            filterItem.setExpanded(false);
                        }
                    } else {
                        // A "universityExclusion" chip collapses other expanded rapid chips of
                        // either exclusion type but leaves the filter bar alone.
                        if ("universityExclusion".equals(filterItemImpl.getTertiaryData())) {
                            for (FilterItemImpl filterItem : mRapidBuilder.getItems()) {
                                if (filterItem.equals(item)) {
                                    continue;
                                }
                                if (filterItem.getTertiaryData() != null && ("universityExclusion".equals(filterItem.getTertiaryData()) || "Exclusion".equals(filterItem.getTertiaryData())) && filterItem.isExpanded()) {
                                    filterItem.setExpanded(false);
                                }
                            }
                        } else {
                            // A chip with any other type, or none, collapses only the expanded
                            // rapid chips typed "Exclusion".
                            for (FilterItemImpl filterItem : mRapidBuilder.getItems()) {
                                if (filterItem.equals(item)) {
                                    continue;
                                }
                                if (filterItem.getTertiaryData() != null && "Exclusion".equals(filterItem.getTertiaryData()) && filterItem.isExpanded()) {
                                    filterItem.setExpanded(false);
                                }
                            }
                        }
                    }
                }
                tempList = mFilterBarBuilder.getItems();
            }
            // Mirrors the new state onto the other builder's equal item; for example, checking a
            // rapid chip expands the equal bar item.
            for (FilterItemImpl filterItem : tempList) {
                if (filterItem.equals(item)) {
                    // The loop stops only after it changes an item; an equal item already in the
                    // right state is skipped, and scanning goes on.
                    if (filterItem.isExpanded() != checked) {
                        filterItem.setExpanded(checked);
                        break;
                    }
                }
            }
        }
    }
}
