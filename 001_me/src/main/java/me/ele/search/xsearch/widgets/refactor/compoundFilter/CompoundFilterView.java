/*
 * Shows a search filter bar that holds either a promotion (large-discount) filter view or a
 * horizontal quick-filter strip built from a FilterBuilder and a SearchRapidFilterPresenter.
 * onBind stores the event bus, data source, filter parameter and layout, clears the children, and
 * picks one branch depending on whether large-discount filters are present. The event handlers
 * keep the quick-filter items' checked state in step with filterParameter's selected items, or
 * clear it; they have no effect on items until a rapid bind has created mRapidFilter. Item clicks
 * go through FilterItemClickListener, which posts a page event chosen by the item's kind and then
 * records a click track carrying the item's position.
 */
package me.ele.search.xsearch.widgets.refactor.compoundFilter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.LogUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.android.lmagex.container.widget.RoundedFrameLayout;
import me.ele.filterbar.filter.DefaultFilterItem;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.search.SearchEnvironment;
import me.ele.search.biz.event.SearchEvents;
import me.ele.search.biz.model.FilterBody;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.result.SearchLayout;
import me.ele.search.utils.SearchTrackUtil;
import me.ele.search.utils.SearchTypeUtil;
import me.ele.search.views.filter.PromotionFilterView;
import me.ele.search.views.filter.SearchRapidFilterPresenter;
import me.ele.search.xsearch.SearchDataSource;
import me.ele.search.xsearch.widgets.FilterWidget;

/**
 * 复合筛选器，提供大额筛选与快速筛选。
 */
public class CompoundFilterView extends RoundedFrameLayout implements FilterWidget {
    private PromotionFilterView mPromotionFilterView; // 大额筛选栏
    private FilterBuilder mRapidFilter; //筛选器
    private SearchRapidFilterPresenter mRapidFilterPresenter; //快速筛选器
    /**
     * Supplies the search mode that is combined with the page type to build the tracking and
     * presenter type string.
     */
    private SearchLayout mSearchLayout;

    private String mSearchKeyword;
    private String mRankId;
    /**
     * Read once in init from the result background colour and applied as this view's background.
     */
    private int mOriginBgColor;
    /**
     * Last bean accepted by onBind; its page type is read again when building the presenter and on
     * every click track.
     */
    private CompoundFilterBean mCompoundFilterBean;
    /**
     * Receives the promotion, suggestion, dropdown and item-click events; when it is null, those
     * posts are skipped.
     */
    private EventBus rootPageEventBus;
    /**
     * Receives the checked-change events from the quick-filter builder, and its style flags decide
     * whether the rounded top is drawn.
     */
    private SearchDataSource dataSource;
    /**
     * Source of the selected items used to mark quick-filter items as checked; the quick-filter
     * builder is registered as its listener when the builder is first created.
     */
    private FilterParameter filterParameter;
    /**
     * Gradient strip behind the quick-filter strip, created only on the first rounded-style bind.
     */
    private View mRoundCornerView;

    public CompoundFilterView(@NonNull Context context) {
        this(context, null);
    }

    public CompoundFilterView(@NonNull Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompoundFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Fills the parent's width and wraps its content height.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mOriginBgColor = getResources().getColor(R.color.sc_result_background);
        setBackgroundColor(mOriginBgColor);
    }

    public void onEventMainThread(SearchEvents.HideFilterEvent event) {
        // Hides the whole bar; it becomes visible again only when a later onBind reaches
        // setVisibility(VISIBLE).
        setVisibility(GONE);
    }

    public void onEventMainThread(SearchEvents.RefreshCheckedEvent event) {
        refreshRapidCheckedState();
    }

    public void onEventMainThread(SearchEvents.SyncCheckedEvent event) {
        if (filterParameter == null || mRapidFilter == null) {
            return;
        }

        // Set when at least one item is checked, so the builder is refreshed only when something
        // changed.
        boolean dirty = false;
        for (FilterParameter.SelectedItem item : filterParameter.getSelectedItems()) {
            for (DefaultFilterItem filterItem : mRapidFilter.getFilterItems()) {
                // Matches on the first value of each item. For example, selected value "a" against
                // items with values ["a"] and ["b"] checks only the first item. Items are only
                // ever set to checked here, never unchecked.
                if (item.value.equals(filterItem.getValues()[0])) {
                    filterItem.setChecked(true);
                    dirty = true;
                }
            }
        }
        if (dirty) {
            mRapidFilter.notifyFilterItemsChanged();
        }
    }

    public void onEventMainThread(SearchEvents.FilterCheckedEvent event) {
        // Hands the event and the current quick-filter builder to the event's static apply; the
        // builder is null until a rapid bind has run.
        SearchEvents.FilterCheckedEvent.apply(event, mRapidFilter);
    }

    /**
     * Plain onEvent, so with greenrobot EventBus this runs on the posting thread rather than the
     * main thread.
     */
    public void onEvent(SearchEvents.FilterSelectedEvent event) {
        if (event != null && event.getFilter() != null) {
            mRapidFilterPresenter.setSelectedValue(event.getFilter().type);
        } else {
            // An event with no filter gives an empty selected value instead of null.
            mRapidFilterPresenter.setSelectedValue("");
        }
        resetFilterState();
    }

    public void onEventMainThread(SearchEvents.ResetFilterEvent event) {
        resetFilterState();
    }

    /**
     * Scrolls the strip back to its first item, unchecks every checked item, and then clears the
     * presenter's selection.
     */
    private void resetFilterState() {
        resetRapidViewPosition();
        if (mRapidFilter != null) {
            boolean resetDirty = false;
            for (DefaultFilterItem filterItem : mRapidFilter.getFilterItems()) {
                if (filterItem.isChecked()) {
                    filterItem.setChecked(false);
                    resetDirty = true;
                }
            }

            // Avoids notifying the builder when no item was checked.
            if (resetDirty) {
                mRapidFilter.notifyFilterItemsChanged();
            }
        }
        mRapidFilterPresenter.clearSelection();
    }

    public void onBind(CompoundFilterBean compoundFilterBean, EventBus rootPageEventBus, @NonNull SearchDataSource dataSource, FilterParameter filterParameter, SearchLayout searchLayout) {

        // If any required input is missing, the bar is hidden and the fields from any earlier bind
        // stay as they were; searchLayout is not checked here but is used on the quick-filter
        // path.
        if (compoundFilterBean == null
                || compoundFilterBean.getSearchFilters() == null
                || filterParameter == null
                || dataSource == null) {
            setVisibility(GONE);
            return;
        }
        this.rootPageEventBus = rootPageEventBus;
        this.dataSource = dataSource;
        this.filterParameter = filterParameter;
        mSearchLayout = searchLayout;

        this.mCompoundFilterBean = compoundFilterBean;
        mSearchKeyword = compoundFilterBean.getKeyword();
        mRankId = compoundFilterBean.getRankId();

        setVisibility(VISIBLE);

        // Each bind rebuilds the children, so views from the previous bind are removed before one
        // branch adds its own.
        removeAllViews();
        SearchResponseMeta.SearchFilters filters = compoundFilterBean.getSearchFilters();
        FilterBody largeDiscountFilters = filters.getLargeDiscountFilters();

        // Large-discount filters take priority; when they are present, the quick-filter strip is
        // not shown at all.
        if (largeDiscountFilters != null) { //大额筛选
            showLargeDiscountFilterView(largeDiscountFilters, mSearchKeyword);
        } else { //筛选
            showRapidFilterView(filters, mSearchKeyword);
        }
    }

    //大额筛选
    private void showLargeDiscountFilterView(@NonNull FilterBody filterBody, String keyword) {
        // The promotion view is built only once and reused, so its tag keeps the first FilterBody
        // it was given.
        if (mPromotionFilterView == null) {
            mPromotionFilterView = new PromotionFilterView(getContext());
            mPromotionFilterView.setTag(filterBody);
            mPromotionFilterView.setOnPromotionClickListener(new PromotionFilterView.PromotionClickListener() {
                @Override
                public void onPromotionClick(Map<String, Object> params) {
                    if (rootPageEventBus != null) {
                        rootPageEventBus.post(SearchEvents.PromotionClickEvent.create(params));
                    }
                }
            });
        }

        // A view that already has a parent cannot be added again (ViewGroup.addView throws), so it
        // is detached first.
        if (mPromotionFilterView.getParent() != null) {
            ((ViewGroup) mPromotionFilterView.getParent()).removeView(mPromotionFilterView);
        }
        addView(mPromotionFilterView);
        // Refreshes the reused view with the current body and keyword on every bind.
        mPromotionFilterView.update(filterBody, keyword);
    }

    //快筛
    private void resetRapidViewPosition() {
        if (mRapidFilterPresenter != null &&
                mRapidFilterPresenter.getRapidFilterView() != null) {
            // Used by resetFilterState so that a reset also brings the strip back to its first
            // item.
            mRapidFilterPresenter.getRapidFilterView().scrollToPosition(0);
        }
    }

    /**
     * Same matching as the sync handler but with no builder notification. inflateRapidFilter calls
     * it before committing a group, so the committed items already carry their checked state.
     */
    private void refreshRapidCheckedState() {
        if (filterParameter == null || mRapidFilter == null) {
            return;
        }
        for (FilterParameter.SelectedItem item : filterParameter.getSelectedItems()) {
            for (DefaultFilterItem filterItem : mRapidFilter.getFilterItems()) {
                if (item.value.equals(filterItem.getValues()[0])) {
                    filterItem.setChecked(true);
                }
            }
        }
    }

    private void showRapidFilterView(SearchResponseMeta.SearchFilters filters, String keyword) {
        // Presenter, builder and checked-change listener are created together on the first rapid
        // bind only, so the keyword, type and rank id are captured from that first bind.
        if (mRapidFilterPresenter == null) {
            mRapidFilterPresenter = new SearchRapidFilterPresenter(keyword,
                SearchTypeUtil.getType(mCompoundFilterBean.getPageType(), mSearchLayout.getSearchMode()),
                    mRankId);
            mRapidFilter = new FilterBuilder(getContext());
            mRapidFilter.setPresenter(mRapidFilterPresenter);
            if (filterParameter != null) {
                filterParameter.addListener(mRapidFilter);
            }
            mRapidFilter.setOnFilterItemCheckedChangedListener(new FilterBuilder.OnFilterItemCheckedChangedListener() {
                @Override
                public void onFilterItemCheckedChanged(FilterBuilder builder, FilterItem filterItem, boolean checked) {
                    LogUtil.log("ComplexFilterView", "onFilterItemCheckedChanged");
                    // Checked changes are forwarded to the data source as a FilterCheckedEvent;
                    // nothing is posted while dataSource is null.
                    if (dataSource != null) {
                        dataSource.postEvent(SearchEvents.FilterCheckedEvent.create(builder, filterItem, checked));
                    }
                }
            });
        }

        // The data source is passed to the presenter on every bind, unlike the presenter's other
        // inputs.
        mRapidFilterPresenter.setDatasource(dataSource);
        final View rootView = (View) mRapidFilterPresenter.createView(this);
        // Detaches the presenter's view from any earlier parent so that it can be added to this
        // container.
        if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        addView((View) mRapidFilterPresenter.createView(this));
        // Resets the presenter before new items and entries are added to it.
        mRapidFilterPresenter.reset();

        inflateRapidFilter(filters, filters.getSingleList());
        // The rounded top applies only when the data source reports both the new style and rounded
        // corners.
        if (dataSource.isNewStyle() && dataSource.isRoundCornerEnabled()) {
            // Corner size is 12dp, used both for the strip height and for the corner radii.
            int cornerH = DisplayUtils.dp2px(12.0F);
            if (mRoundCornerView == null) {
                mRoundCornerView = new View(getContext());
                FrameLayout.LayoutParams cornerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cornerH);
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{Color.WHITE, getContext().getResources().getColor(R.color.color_f5)});
                mRoundCornerView.setBackground(gradientDrawable);
                // Inserted at index 0 so the gradient sits beneath the later children.
                addView(mRoundCornerView, 0, cornerParams);
            }
            // Only the first four radius entries are set to cornerH; the last four are zero.
            setRadius(new float[]{cornerH, cornerH, cornerH, cornerH, 0, 0, 0, 0});
            ((View) mRapidFilterPresenter.createView(this)).setPadding(DisplayUtils.dp2px(8.0F), DisplayUtils.dp2px(8.0F), DisplayUtils.dp2px(8.0F), 0);
        }
    }

    /**
     * Click handler for one quick-filter item. position is the item's index across the combined
     * list, with the single-choice items counted after all multi-choice ones, and body is set only
     * for dropdown items.
     */
    public class FilterItemClickListener implements FilterItem.OnFilterItemClickListener {
        private final int position;
        private FilterBody body = null;

        FilterItemClickListener(int position) {
            this.position = position;
        }

        public void setBody(FilterBody body) {
            this.body = body;
        }

        @Override
        public boolean onFilterItemClick(FilterItem filterItem) {
            String spmcString = "FastFilter";
            // Single-choice items add their values to the suggestion keys, so membership here
            // marks a suggestion click; dropdown items are identified next by having a body.
            if (mRapidFilterPresenter.getSuggestionKeys().contains(filterItem.getValues())) {
                spmcString = "FastFilter_Suggest";
                if (rootPageEventBus != null) {
                    rootPageEventBus.post(SearchEvents.SuggestClickEvent.create(filterItem));
                }
            } else if (body != null) {
                if (rootPageEventBus != null) {
                    // The dropdown event carries the body's selected params serialised to JSON
                    // with fastjson.
                    String selectedParamJson = JSONObject.toJSONString(body.getSelectedParam());
                    rootPageEventBus.post(SearchEvents.DropdownClickEvent.create(body.getKey(), selectedParamJson, body.getSelectedNamesArray()));
                }
            } else {
                if (filterParameter != null) {
                    // A plain quick filter notifies filterParameter first, then posts the item's
                    // key, values as JSON, name and checked state.
                    filterParameter.onQuickFilterClicked();
                }
                if (rootPageEventBus != null) {
                    String paramJson = JSONObject.toJSONString(filterItem.getValues());
                    rootPageEventBus.post(SearchEvents.FilterItemClickEvent.create(filterItem.getKey(), paramJson, filterItem.getName().toString(), filterItem.isChecked()));
                }
            }

            // Copied into a final local so that the anonymous SpmProvider below can return it.
            final String spmcTemp = spmcString;
            Map<String, String> params = new ArrayMap<>();
            // Tracking uses the dropdown body's name and its selection state when the name is
            // non-empty; otherwise it uses the item's own name and checked state.
            if (body != null && StringUtils2.isNotEmpty(body.name)) {
                params.put("title", body.name);
                params.put("tag", body.name);
                params.put("status", (body.hasSelected() ? "1" : "0"));
            } else {
                params.put("title", filterItem.getName().toString());
                params.put("tag", filterItem.getName().toString());
                params.put("status", (filterItem.isChecked() ? "1" : "0"));
            }

            // Reported 1-based; position 0 is sent as "1", and getSpmd below returns the same
            // number.
            params.put("sort_index", String.valueOf(position + 1));
            params.put("search_keyword", mSearchKeyword);
            // Page title comes from the activity that hosts this view.
            params.put("page_title", ActivityUtils.getActivity(CompoundFilterView.this).getTitle().toString());
            params.put("gandalf_id", String.valueOf(100272));
            params.put("channel", "app");
            params.put("refer", SearchTypeUtil.formatRefer(SearchEnvironment.getInstance(getContext()).getRefer()));
            params.put("type", SearchTypeUtil.getType(mCompoundFilterBean.getPageType(), mSearchLayout.getSearchMode()));

            SearchTrackUtil.trackClick(CompoundFilterView.this, "Button-Click_" + spmcString, params, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return spmcTemp;
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(position + 1);
                }
            });

            // Returns false in every branch.
            return false;
        }
    }

    @Override
    public int getFixedHeight() {
        // Reports 0 until the presenter and its strip view both exist.
        if (mRapidFilterPresenter != null && mRapidFilterPresenter.getRapidFilterView() != null) {
            return mRapidFilterPresenter.getRapidFilterView().getFixedHeight();
        }
        return 0;
    }

    /**
     * 填充快速筛选项：多选项在前一组，单选项在后一组。
     */
    private void inflateRapidFilter(SearchResponseMeta.SearchFilters filters, List<String> singleListFilters) {

        if (filters != null) {
            int multiBodiesSize = CollectionUtils.size(filters.getMultiChoiceFilters());
            // Single-choice items go to group 0 when there are no multi-choice items, and to group
            // 1 otherwise.
            int singleGroupIndex = 0;

            if (CollectionUtils.isNotEmpty(filters.getMultiChoiceFilters())) {
                for (int i = 0; i < multiBodiesSize; i++) {
                    final FilterBody body = filters.getMultiChoiceFilters().get(i);
                    DefaultFilterItem filterItem;
                    // Dropdown bodies get the fixed name "key_dropdown_flag" and are attached to
                    // their listener, then recorded in the presenter's filter bodies; other bodies
                    // are recorded in its title entries.
                    if (body.dropdownFilters != null) { // 二级下钻选项
                        filterItem = mRapidFilter.addFilterItem(0, "key_dropdown_flag", body.getKey(), body.getValues());
                        FilterItemClickListener clickListener = new FilterItemClickListener(i);
                        clickListener.setBody(body);
                        filterItem.setOnFilterItemClickListener(clickListener);
                        filterItem.setImage(body.getImage());
                        mRapidFilterPresenter.getFilterBodies().add(body);
                    } else {
                        filterItem = mRapidFilter.addFilterItem(0, body.getName(), body.getKey(), body.getValues());
                        filterItem.setOnFilterItemClickListener(new FilterItemClickListener(i));
                        filterItem.setImage(body.getImage());
                        mRapidFilterPresenter.getTitleEntries().add(filterItem.getValues());
                    }
                }
                // Marks already-selected values as checked before the group is committed.
                refreshRapidCheckedState();

                mRapidFilter.commitGroup(0, true, false);
                singleGroupIndex = 1;
            }

            if (CollectionUtils.isNotEmpty(singleListFilters)) {
                int singleListBodiesSize = CollectionUtils.size(singleListFilters);
                for (int i = 0; i < singleListBodiesSize; i++) {
                    String name = singleListFilters.get(i);
                    // Names and bodies are paired by index, so getSingleChoiceFilters must have at
                    // least as many entries as singleListFilters or get throws. For example, with
                    // 3 multi items and 2 single names, the single items get positions 3 and 4 in
                    // group 1.
                    final FilterBody body = filters.getSingleChoiceFilters().get(i);
                    DefaultFilterItem filterItem = mRapidFilter.addFilterItem(singleGroupIndex, name, body.getKey(), body.getValues());
                    filterItem.setOnFilterItemClickListener(new FilterItemClickListener(multiBodiesSize + i));
                    filterItem.setImage(body.getImage());
                    mRapidFilterPresenter.getSuggestionKeys().add(filterItem.getValues());
                }
                mRapidFilter.commitGroup(singleGroupIndex, true, true);
            }
        }
    }
}
