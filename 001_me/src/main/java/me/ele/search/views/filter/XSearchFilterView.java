/*
 * Runs the filter header of the search results screen: a sort/filter bar with a popup filter
 * panel, a row of rapid filter chips, an optional promotion row and a horizontal category list,
 * stacked in that order in a vertical LinearLayout. Setup runs through init() and then reset(),
 * which rebuild the child views. Later update() calls fill the chips and categories from search
 * response data. The rapid builder and the popup builder mirror each other's checked items through
 * FilterCheckedListener, and both feed one shared FilterParameter. Category and brand clicks
 * arrive as EventBus events and are passed on to the host's listener as request-parameter maps.
 */
package me.ele.search.views.filter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.network.ResultCallback;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewActivityUtil;
import me.ele.base.utils.ScreenUtil;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterEntry;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.filterbar.filter.SpeedFilterTrackInterface;
import me.ele.filterbar.filter.model.FilterCondition;
import me.ele.filterbar.filter.model.FilterResponse;
import me.ele.filterbar.filter.model.SortFilterResult;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.filterbar.filter.view.SwitchModeTextView;
import me.ele.filterbar.filter.widget.SortFilterTextView;
import me.ele.search.SearchContext;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.event.SearchFilterEvent;
import me.ele.search.biz.model.FilterBody;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.model.SearchSuggestion;
import me.ele.search.biz.service.SearchBiz;
import me.ele.search.data.BrowseModeSwitch;
import me.ele.search.data.CategoryInfo;
import me.ele.search.main.BrandHeadAdapter;
import me.ele.search.main.XSearchCategoryAdapter;
import me.ele.search.tracking.TrackingUtil;
import me.ele.search.xsearch.SearchPresenter;
import me.ele.search.xsearch.XSearchConfig;

import retrofit2.w;

/**
 * Host code must supply the listeners before events or clicks arrive, because several callbacks
 * use them without a null check.
 */
public class XSearchFilterView extends LinearLayout {

    private PromotionFilterView mPromotionFilterView;
    private View mRapidFilterView;
    private RecyclerView vCategoryView;
    private RecyclerView vBrandHeadView;
    private SortFilterBar mSortFilterBar;
    public XSearchCategoryAdapter mAdapter;
    public BrandHeadAdapter mBrandHeadAdapter;
    @Inject
    public SearchBiz mSearchBiz;
    private FilterBuilder mRapidFilter;
    private FilterBuilder mPopupFilter;
    private String mSearchKeyword;
    private SearchFilterView.OnItemClickListener mOnRapidFilterItemClickListener;
    private SortFilterBar.OnScrollToSortFilterListener mOnScrollToSortFilterListener;
    private SearchFilterView.OnCategoryItemClickListener mOnCategoryItemClickListener;
    private SearchFilterView.OnPromotionClickListener mOnPromotionClickListener;
    private SearchFilterView.OnSwitchModeClickListener mOnSwitchModeClickListener;
    private FilterPopupListener mOnFilterPopupClickListener;
    private RapidFilterPresenter mRapidFilterPresenter;
    /**
     * Set by a category click and cleared by the next update(), which then scrolls the rapid
     * filter row back to its first chip.
     */
    private boolean isCategoryChanged = false;
    /**
     * Set by a brand click and consumed by update() in the same way as isCategoryChanged.
     */
    private boolean isBrandChanged = false;
    private String mCurrentBrandName = "";
    /**
     * Keeps the last known browse mode, because update() ignores MODE_UNSET and keeps this value
     * instead.
     */
    private int mBrowseModeSwitch = BrowseModeSwitch.MODE_HIDDEN;
    /**
     * Used only as a marker of whether update() has run since the last reset(). Null means the
     * next update() takes the first-time path that builds the category adapter.
     */
    private SearchResponseMeta.SearchFilters mCachedFilters;

    public boolean isCategoryChanged() {
        return isCategoryChanged;
    }

    public String getCurrentBrandName() {
        return mCurrentBrandName;
    }

    public boolean isBrandChanged() {
        return isBrandChanged;
    }

    public View getRapidFilterView() {
        return mRapidFilterView;
    }

    public SortFilterBar getSortFilterBar() {
        return mSortFilterBar;
    }

    /**
     * Replaced with a new list on a category click, so a list obtained earlier from
     * getCategoryIds() does not see later selections.
     */
    private List<Integer> mCategoryIds = new ArrayList<>();

    public List<Integer> getCategoryIds() {
        return mCategoryIds;
    }

    /**
     * JSON array text of the selected brand filter. Empty after reset() or when the brand
     * selection is cleared.
     */
    private String comprehensiveFilter;

    public String getComprehensiveFilter() {
        return comprehensiveFilter;
    }

    private String tabId, jumpTabId;
    /**
     * Private bus used only when local filtering is enabled. Otherwise the view subscribes to the
     * shared EventBus2 instance.
     */
    private EventBus eventBus = new EventBus();

    /**
     * While true, the filter and count requests leave out the selected category IDs, and update()
     * hides the category row and the single-choice chips.
     */
    private boolean isFilterWord = false;

    public void setFilterWord(boolean filterWord) {
        isFilterWord = filterWord;
    }

    public XSearchFilterView(Context context) {
        this(context, null);
    }

    public XSearchFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * In local-filter mode the view owns a new FilterParameter from construction, and init() keeps
     * it. Otherwise the field stays null until init() or setFilterParameter() supplies one.
     */
    public XSearchFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewInjector.inject(this);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (SearchContext.getInstance().isLocalFilterEnabled())
            mFilterParameter = new FilterParameter();
    }


    /**
     * The one FilterParameter shared by the rapid builder (registered as an observer in init), the
     * sort bar and the click tracking. Code that replaces it after init() leaves the rapid builder
     * observing the old instance.
     */
    private FilterParameter mFilterParameter;

    public FilterParameter getFilterParameter() {
        return mFilterParameter;
    }

    public void setFilterParameter(FilterParameter filterParameter) {
        mFilterParameter = filterParameter;
    }

    public void init(FilterParameter filterParameter) {
        setBackgroundColor(getContext().getResources().getColor(2131100754));

        // Outside local mode the caller's parameter is adopted. It must be non-null, because
        // addObserver below dereferences it.
        if (!SearchContext.getInstance().isLocalFilterEnabled())
            mFilterParameter = filterParameter;
        // The keyword is whatever mSearchKeyword holds now, which may be null. update() later
        // pushes the current keyword through setKeyword().
        mRapidFilterPresenter = new RapidFilterPresenter(mSearchKeyword);
        mRapidFilter = new FilterBuilder(getContext());
        mRapidFilter.setPresenter(mRapidFilterPresenter);
        // Each FilterCheckedListener mirrors checked state into the other builder, so the rapid
        // builder needs one and the popup builder gets another in resetSortFilterBar().
        mRapidFilter.addOnItemCheckedChangedListener(new FilterCheckedListener());

        mFilterParameter.addObserver(mRapidFilter);
        // Only local mode builds the views here. In the other mode the sort bar and popup builder
        // do not exist until reset() or resetSortFilterBar() runs, and resetFilters() would fail
        // on the null popup builder.
        if (SearchContext.getInstance().isLocalFilterEnabled()) {
            reset();
        }
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public RecyclerView getCategoryView() {
        return vCategoryView;
    }

    public void setCategoryView(RecyclerView categoryView) {
        vCategoryView = categoryView;
    }

    public RecyclerView getBrandHeadView() {
        return vBrandHeadView;
    }

    public BrandHeadAdapter getBrandHeadAdapter() {
        return mBrandHeadAdapter;
    }

    public void setBrandHeadView(RecyclerView brandHeadView) {
        vBrandHeadView = brandHeadView;
    }

    public void setAdapter(XSearchCategoryAdapter adapter) {
        mAdapter = adapter;
    }

    public XSearchCategoryAdapter getCategoryAdapter() {
        return mAdapter;
    }

    public void setAdapter(BrandHeadAdapter brandHeadAdapter) {
        mBrandHeadAdapter = brandHeadAdapter;
    }

    public void setOnRapidFilterItemClickListener(SearchFilterView.OnItemClickListener onRapidFilterItemClickListener) {
        mOnRapidFilterItemClickListener = onRapidFilterItemClickListener;
    }

    /**
     * Clears selections but keeps the RecyclerView children (category and brand rows) attached.
     * reset() clears everything.
     */
    public void resetFilters() {
        mFilterParameter.clearFilters();
        mFilterParameter.clearSorts();
        mRapidFilter.clear();
        for (FilterEntry filterItem : mPopupFilter.getAllItems()) {
            filterItem.setChecked(false);
        }
        resetSortFilterBar();
        mRapidFilterPresenter.reset();
        // Children are collected first and removed afterwards, because removing inside the index
        // loop would shift the later children and skip some.
        List<View> children = new ArrayList<>();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v != null && !(v instanceof RecyclerView)) {
                children.add(v);
            }
        }

        for (View child : children) {
            removeView(child);
        }

        if (mPromotionFilterView != null) {
            mPromotionFilterView.reset();
        }
        // A new sort bar was built by resetSortFilterBar() above. The old one was removed with the
        // other non-RecyclerView children, so adding the new bar cannot duplicate it.
        createSortFilterBar();
        if (mRapidFilterView == null) {
            mRapidFilterView = (View) mRapidFilterPresenter.createView(this);
        }
        // Detached first so the addView below cannot fail with a view that already has a parent,
        // in case the loop above kept it.
        removeView(mRapidFilterView);
        // The height is the view's last laid-out height. It is 0 if the view has never been laid
        // out.
        addView(mRapidFilterView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, mRapidFilterView.getHeight()));
    }

    /**
     * Needs mSortFilterBar to exist already, so resetSortFilterBar() must run first. Each call
     * adds the bar as a child once more, so callers remove the old bar before calling it.
     */
    public void createSortFilterBar() {
        initUIForSortBar();
        LayoutParams requestFilterParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(21.0F));
        requestFilterParams.topMargin = ScreenUtil.dp2px(8.0F);
        requestFilterParams.bottomMargin = ScreenUtil.dp2px(4.0F);
        addView(mSortFilterBar, requestFilterParams);
    }

    /**
     * The 13 size is applied both to the bar as a whole and to each horizontal sort text view that
     * already exists.
     */
    private void initUIForSortBar() {
        mSortFilterBar.setBackgroundColor(getResources().getColor(2131100429));
        mSortFilterBar.setSortFilterTextSize(13);
        if (mSortFilterBar.getvHorizontalSortFilters() != null)
            for (SortFilterTextView sortFilterTextView : mSortFilterBar.getvHorizontalSortFilters()) {
                sortFilterTextView.setTextSize(13);
            }
        setBackgroundColor(getResources().getColor(2131100429));
    }

    /**
     * Full rebuild: clears all selection state, drops every child and re-adds the sort bar, rapid
     * filter row and category list in that order.
     */
    public void reset() {
        mCategoryIds.clear();
        comprehensiveFilter = "";
        mFilterParameter.clearFilters();
        mFilterParameter.clearSorts();
        mRapidFilter.clear();
        // After clearing sorts, sort index 0 is selected again so the bar starts with its first
        // sort option.
        mFilterParameter.selectSort(0, false);
        // Clearing the marker makes the next update() take its first-time path and rebuild the
        // category adapter.
        mCachedFilters = null;
        isCategoryChanged = false;
        isBrandChanged = false;
        isFilterWord = false;
        removeAllViews();

        // Must come before createSortFilterBar(), which styles and adds the bar this call builds.
        resetSortFilterBar();
        mRapidFilterPresenter.reset();

        if (mPromotionFilterView != null) {
            mPromotionFilterView.reset();
        }
        createSortFilterBar();
        if (mRapidFilterView == null) {
            mRapidFilterView = (View) mRapidFilterPresenter.createView(this);
        }

        // The earlier removeAllViews() detached the rapid filter view, so re-adding the same
        // instance here is allowed.
        addView(mRapidFilterView);
        if (vCategoryView == null) {
            vCategoryView = new RecyclerView(getContext());
            vCategoryView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            vCategoryView.setNestedScrollingEnabled(false);
        } else {
            vCategoryView.setVisibility(View.VISIBLE);
        }
        // An externally supplied category view may already sit in another parent. It is only added
        // when it has none.
        if (vCategoryView.getParent() == null)
            addView(vCategoryView);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration mirrors onDetachedFromWindow(): the local bus is guarded with isRegistered
        // because attach can happen more than once, while EventBus2 is registered without a guard.
        if (SearchContext.getInstance().isLocalFilterEnabled()) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            EventBus2.getInstance().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (SearchContext.getInstance().isLocalFilterEnabled()) {
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }
        } else {
            EventBus2.getInstance().unregister(this);
        }
    }

    /**
     * Subscriber method called by the bus that was registered in onAttachedToWindow(). A null
     * category filter still sends an empty parameter map and leaves mCategoryIds as it was.
     */
    public void onEvent(SearchFilterEvent.CategoryClickEvent event) {
        if (event != null) {
            isCategoryChanged = true;
            SearchResponse.CategoryFilter categoryFilter = event.getCategoryFilter();
            Map<String, Object> categoryParam = new HashMap<>();
            // Only a category with IDs and a name other than the literal "全部" contributes
            // restaurantCategoryIds. For example, ids [12, 34] produce {restaurantCategoryIds=[12,
            // 34]}.
            if (categoryFilter != null && categoryFilter.getCategoryIds() != null
                && !"全部".equals(categoryFilter.getCategoryName())) {
                categoryParam.put("restaurantCategoryIds", categoryFilter.getCategoryIds());
                mCategoryIds = new ArrayList<>(categoryFilter.getCategoryIds());
            } else if (categoryFilter != null && "全部".equals(categoryFilter.getCategoryName())) {
                mCategoryIds.clear();
            }
            // The true flag marks this call as a category change. Brand clicks pass false.
            mOnCategoryItemClickListener.onCategoryItemClick(categoryParam, true);
        }
    }

    /**
     * Brand events either clear the brand selection (null brand filter) or set it. In both cases
     * the host listener is called with the map that results.
     */
    public void onEvent(SearchFilterEvent.BrandClickEvent last) {
        if (last == null) {
            return;
        }
        //重置全品牌筛选条件
        if (last.getBrandFilter() == null) {
            comprehensiveFilter = "";
            isBrandChanged = false;
            mCurrentBrandName = "";
            Map<String, Object> brandParam = new HashMap<>();
            mOnCategoryItemClickListener.onCategoryItemClick(brandParam, false);
        }

        // The name and the changed flag are taken from the event even when its brand filter is
        // null.
        mCurrentBrandName = last.getBrandName();
        isBrandChanged = true;
        me.ele.search.biz.model.SearchResponse.BrandFilter brandFilter = last.getBrandFilter();
        Map<String, Object> brandParam = new HashMap<>();
        // If the type is null or the value list is empty, an empty map is sent and
        // comprehensiveFilter keeps its previous text.
        if (brandFilter != null && brandFilter.getType() != null && CollectionUtils.isNotEmpty(brandFilter.getValues())) {
            Map<String, Object> comprehensiveFilterMap = new HashMap<>();
            comprehensiveFilterMap.put("values", brandFilter.getValues());
            comprehensiveFilterMap.put("type", brandFilter.getType());
            // Serialized twice: the {values, type} map becomes a JSON object string, and that
            // string is wrapped as the only element of a JSON array. Type "t" with values ["a"]
            // gives roughly ["{\"values\":[\"a\"],\"type\":\"t\"}"], with key order as the map
            // yields it.
            comprehensiveFilter = JSON.toJSON(Collections.singletonList(JSON.toJSON(comprehensiveFilterMap).toString())).toString();
            // The key name comes from XSearchConfig. The value is URL-encoded with the platform
            // default charset by the one-argument URLEncoder.encode.
            brandParam.put(XSearchConfig.getInstance().getComprehensiveFilterKey(), URLEncoder.encode(comprehensiveFilter));
        }

        mOnCategoryItemClickListener.onCategoryItemClick(brandParam, false);
    }

    /**
     * Builds a new SortFilterBar and popup builder each call. The old bar is not removed here, so
     * callers detach it first, as reset() and resetFilters() do.
     */
    public void resetSortFilterBar() {
        mSortFilterBar = new SortFilterBar.Builder(getContext())
            .filterParameter(mFilterParameter)
            .filterRequester(new SortFilterBar.FilterRequester() {

                @Override
                public w requestFilter(ResultCallback<FilterResponse.Result> resultCallback) {
                    // Category IDs go into the filter request only when a category adapter exists
                    // and the search is not a filter-word search. Otherwise an empty list is sent.
                    ArrayList<Integer> requestCategoryIds = new ArrayList<>();
                    if (vCategoryView != null && getCategoryView().getAdapter() != null && !isFilterWord) {
                        XSearchCategoryAdapter adapter = (XSearchCategoryAdapter) getCategoryView().getAdapter();
                        adapter.collectSelectedCategoryIds(requestCategoryIds);
                    }
                    // Returns whatever the SearchBiz call returns, so the sort bar can hold on to
                    // the request.
                    return mSearchBiz.requestFilter(mSearchKeyword, requestCategoryIds, resultCallback);
                }

                @Override
                public w requestFilteredCount(FilterParameter filterParameter, ResultCallback<Integer> resultCallback) {
                    ArrayList<Integer> requestCategoryIds = new ArrayList<>();
                    // Uses the same category rule as requestFilter, so the count matches the list
                    // the filter request would return.
                    if (vCategoryView != null && vCategoryView.getAdapter() != null && !isFilterWord) {
                        XSearchCategoryAdapter adapter = (XSearchCategoryAdapter) vCategoryView.getAdapter();
                        adapter.collectSelectedCategoryIds(requestCategoryIds);
                    }
                    return mSearchBiz.requestFilteredCount(mSearchKeyword, requestCategoryIds, filterParameter, resultCallback);
                }

                @Override
                public void onFilterInflated(FilterBuilder filterBuilder) {
                    // check the inflated items that also appear in the rapid filter
                    final List<FilterEntry> filterItems = filterBuilder.getItems();
                    // Any checkable popup item that equals, by FilterEntry.equals, an item in the
                    // rapid builder is marked checked. For m popup and n rapid items this runs m×n
                    // comparisons.
                    for (FilterEntry fi : filterItems) {
                        int index = mRapidFilter.getAllItems().size();
                        for (int i = 0; i < index; ++i) {
                            FilterEntry rfi = mRapidFilter.getAllItems().get(i);
                            if (fi.equals(rfi)) {
                                if (fi.isCheckable()) {
                                    fi.setChecked(true);
                                }
                            }
                        }
                    }
                }
            })
            .scrollToSortFilterListener(mOnScrollToSortFilterListener)
            .searchMode(true)
            .build();
        // Styling runs after the build and after setSearchFilterPopup(), so the text sizes set in
        // initUIForSortBar apply to the views that exist at that point.
        mSortFilterBar.setSearchFilterPopup();
        initUIForSortBar();
        // The popup builder is replaced together with the bar, so FilterCheckedListener compares
        // against the current instance.
        mPopupFilter = mSortFilterBar.getFilterBuilder();
        mPopupFilter.addOnItemCheckedChangedListener(new FilterCheckedListener());
        // The new popup builder starts with no items. Items arrive through onFilterInflated when
        // the popup loads.
        mPopupFilter.clear();

        // Category and brand clicks are disabled while the popup is open, so the list cannot
        // change under an open filter panel. The dismiss listener below turns them back on.
        mSortFilterBar.addOnPopupShowListener(new SortFilterBar.OnPopupShowListener() {

            @Override
            public void onPopupShow() {
                if (mAdapter != null) {
                    mAdapter.setItemClickable(false);
                }
                if (mBrandHeadAdapter != null) {
                    mBrandHeadAdapter.setItemClickable(false);
                }
            }
        });

        mSortFilterBar.addOnPopupDismissListener(new SortFilterBar.OnPopupDismissListener() {

            @Override
            public void onPopupDismiss() {
                if (mAdapter != null) {
                    mAdapter.setItemClickable(true);
                }
                if (mBrandHeadAdapter != null) {
                    mBrandHeadAdapter.setItemClickable(true);
                }

                if (mOnFilterPopupClickListener != null) {
                    mOnFilterPopupClickListener.onPopupDismissed();
                }
            }
        });

        mSortFilterBar.setSpeedFilterTrackInterface(new SpeedFilterTrackInterface() {
            @Override
            public void onSpeedFilterShow(FilterBuilder filterBuilder) {

            }

            @Override
            public void onSpeedFilterDismiss(FilterBuilder filterBuilder) {

            }

            @Override
            public void onSpeedFilterItemClick(FilterBuilder filterBuilder, FilterItem filterItem) {

            }

            @Override
            public void onSpeedFilterFinish(FilterBuilder filterBuilder) {
                Map<String, String> map = new ArrayMap<>();
                // The speed filter state is gathered into a new FilterParameter so tracking reads
                // it without writing into the shared mFilterParameter.
                FilterParameter filterParams = new FilterParameter();
                filterBuilder.gather(filterParams);
                map.put("sort_filter", new Gson().toJson(filterParams.getFilterValues()));
                map.put("guideTrack", SearchContext.getInstance().getGuideTrack());
                map.put("channel", "app");
                map.put("rainbow", TrackingUtil.getRainbow());

                TrackingUtil.trackClick(XSearchFilterView.this, "Button-Click_Search_SpeedFilter_FinishButton", map, new UTTrackerUtil.SpmProvider() {

                    @Override
                    public String getSpmc() {
                        return "Search_SpeedFilter_FinishButton";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(1);
                    }
                });
            }

            @Override
            public void onSpeedFilterReset(FilterBuilder filterBuilder) {

            }
        });

    }

    /**
     * The switch-mode button is shown for list and big-picture modes and hidden for MODE_HIDDEN.
     * The rest of the method fills the rapid chips and categories, with a first-time path and a
     * refresh path.
     */
    public void update(BrowseModeSwitch browseModeSwitch) {
        if (browseModeSwitch.getBrowseMode() != BrowseModeSwitch.MODE_UNSET) {
            mBrowseModeSwitch = browseModeSwitch.getBrowseMode();
        }
        // The mode is stored before this check, so a value arriving before the bar exists still
        // applies on the next call.
        if (mSortFilterBar == null) {
            return;
        }
        if (mBrowseModeSwitch == BrowseModeSwitch.MODE_LIST || mBrowseModeSwitch == BrowseModeSwitch.MODE_BIG_PIC) {
            mSortFilterBar.getSwitchModeButton().setVisibility(VISIBLE);
            mSortFilterBar.getSwitchModeButton().setBigPicMode(mBrowseModeSwitch == BrowseModeSwitch.MODE_BIG_PIC);
        } else if (mBrowseModeSwitch == BrowseModeSwitch.MODE_HIDDEN) {
            mSortFilterBar.getSwitchModeButton().setVisibility(GONE);
        }
        // The listener is set again on every call. It overwrites mBrowseModeSwitch, so the next
        // update() with MODE_UNSET keeps the mode the user toggled.
        mSortFilterBar.getSwitchModeButton().setSwitchSearchMode(new SwitchModeTextView.OnSwitchSearchModeListener() {
            @Override
            public void onSwitch(boolean isOn) {
                mBrowseModeSwitch = isOn ? BrowseModeSwitch.MODE_BIG_PIC : BrowseModeSwitch.MODE_LIST;
                if (mOnSwitchModeClickListener != null) {
                    mOnSwitchModeClickListener.onBrowseModeChanged(mBrowseModeSwitch);
                }
            }
        });
        SearchResponseMeta.SearchFilters searchFilters = browseModeSwitch.getSearchFilters();
        CategoryInfo categoryInfo = browseModeSwitch.getCategoryInfo();
        // With no category info the single-choice group gets an empty name list, and
        // inflateRapidFilter then builds no single-choice chips.
        List<String> showCategoryNames = categoryInfo == null ? new ArrayList<String>() : categoryInfo.getCategoryNames();
        // Refresh path: the chips are cleared and rebuilt from the new filters, while the category
        // adapter built on the first call is kept.
        if (mCachedFilters != null) {
            mSearchKeyword = browseModeSwitch.getKeyword();
            // Filter-word searches hide the single and multi choice chips and the category row.
            setSingleFilterVisible(!browseModeSwitch.isFilterWord());
            isFilterWord = browseModeSwitch.isFilterWord();
            mRapidFilterPresenter.reset();
            mRapidFilter.clear();
            inflateRapidFilter(searchFilters, showCategoryNames);
            mRapidFilterView.setVisibility(mRapidFilter.isEmpty() ? GONE : VISIBLE);
            if (isCategoryChanged) {
                isCategoryChanged = false;
                // Posted so the scroll runs after the chips just inflated have been laid out. The
                // cast assumes the presenter created a SearchRapidFilterView.
                mRapidFilterView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((SearchRapidFilterView) mRapidFilterView).smoothScrollToPosition(0);
                    }
                }, 0);
            }
            if (isBrandChanged) {
                isBrandChanged = false;
                mRapidFilterView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((SearchRapidFilterView) mRapidFilterView).smoothScrollToPosition(0);
                    }
                }, 0);
            }
        } else {
            // First call since reset(): caches the filters as the marker, then builds the chips
            // and, if categories exist, a new horizontal category adapter.
            mCachedFilters = searchFilters;
            mSearchKeyword = browseModeSwitch.getKeyword();
            inflateRapidFilter(searchFilters, showCategoryNames);
            mRapidFilterView.setVisibility(mRapidFilter.isEmpty() ? GONE : VISIBLE);
            // An empty chip row is detached entirely here, while the refresh path above only sets
            // it to GONE.
            if (mRapidFilter.isEmpty()) {
                removeView(mRapidFilterView);
            }
            // vCategoryView is used without a null check, so reset() (which creates it) or
            // setCategoryView() must have run before.
            if (categoryInfo != null && CollectionUtils.isNotEmpty(categoryInfo.getCategories())) {
                mAdapter = new XSearchCategoryAdapter(getContext(), mSearchKeyword);
                mAdapter.setCategoryInfo(categoryInfo);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                vCategoryView.setLayoutManager(linearLayoutManager);
                vCategoryView.setAdapter(mAdapter);
            } else {
                removeView(vCategoryView);
            }
        }

        if (mRapidFilterPresenter != null) {
            mRapidFilterPresenter.setKeyword(mSearchKeyword);
        }
        // Re-enables clicks in case the update arrived while the popup had disabled them.
        if (mAdapter != null) {
            mAdapter.setItemClickable(true);
        }
        if (mBrandHeadAdapter != null) {
            mBrandHeadAdapter.setItemClickable(true);
        }
    }

    /**
     * Enables the flavor and speed sections only when at least one condition in either list is
     * available. When neither has one, the bar is left unchanged.
     */
    public void update(SortFilterResult resultParameter) {
        if (mSortFilterBar == null || resultParameter == null) {
            return;
        }

        boolean hasTags = false;
        boolean hasSpeeds = false;
        if (resultParameter.getTagFilters() != null) {
            for (FilterCondition item : resultParameter.getTagFilters()) {
                if (item.isAvailable()) {
                    hasTags = true;
                    break;
                }
            }
        }
        if (resultParameter.getSpeedFilters() != null) {
            for (FilterCondition item : resultParameter.getSpeedFilters()) {
                if (item.isAvailable()) {
                    hasSpeeds = true;
                    break;
                }
            }
        }

        // When a list has any available entry it is passed whole, unavailable entries included. A
        // list with none becomes an empty list. The first argument is always empty.
        if (hasTags || hasSpeeds) {
            mSortFilterBar.enableFlavorAndSpeedFilter(new ArrayList<>(0),
                hasTags ? resultParameter.getTagFilters() : new ArrayList<FilterCondition>(),
                hasSpeeds ? resultParameter.getSpeedFilters() : new ArrayList<FilterCondition>());
        }
    }

    /**
     * Returns false in every case, whether or not a popup was open.
     */
    public boolean dismissPopup() {
        if (mSortFilterBar != null) {
            mSortFilterBar.dismissPopup();
        }
        return false;
    }

    /**
     * Stored as well as applied, so a bar rebuilt later by resetSortFilterBar() gets the same
     * listener through its builder.
     */
    public void setOnScrollToSortFilterListener(SortFilterBar.OnScrollToSortFilterListener scrollToSortFilterListener) {
        mOnScrollToSortFilterListener = scrollToSortFilterListener;
        if (mSortFilterBar != null)
            mSortFilterBar.setOnScrollToSortFilterListener(scrollToSortFilterListener);
    }

    /**
     * A single flag drives both chip groups and the category row.
     */
    public void setSingleFilterVisible(boolean isVisible) {
        mRapidFilterPresenter.setMultiChoiceVisible(isVisible);
        mRapidFilterPresenter.setSingleChoiceVisible(isVisible);
        if (vCategoryView != null) {
            vCategoryView.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setJumpTabId(String jumpTabId) {
        this.jumpTabId = jumpTabId;
    }

    public String getJumpTabId() {
        return jumpTabId;
    }

    /**
     * Fills mRapidFilter and the promotion row from the response. Large-discount filters replace
     * the chip groups entirely; otherwise chips go in a multi-choice group (0) and a single-choice
     * group (0 or 1). The context must be an XSearchActivity, because the presenter is fetched
     * through a cast.
     */
    public void inflateRapidFilter(SearchResponseMeta.SearchFilters searchFilters, List<String> showCategoryNames) {
        if (searchFilters == null) {
            return;
        }
        SearchPresenter presenter = (SearchPresenter) ((XSearchActivity) getContext()).getPresenter();

        // suggested filters are appended to the multi-choice group
        for (final SearchSuggestion.Filter targetFilter : presenter.getSuggestionFilters()) {
            // Each suggestion is copied into a new FilterBody and appended to the response's own
            // multi-choice list, which must be non-null and modifiable.
            FilterBody targetFilterBody = new FilterBody();
            targetFilterBody.key = targetFilter.getKey();
            targetFilterBody.name = targetFilter.getName();
            targetFilterBody.iconHash = targetFilter.getIconHash();
            targetFilterBody.values = new ArrayList<String>();
            targetFilterBody.getValues().addAll(targetFilter.getValues());
            searchFilters.getMultiChoiceFilters().add(targetFilterBody);
        }
        // Promotion path: the chip groups are not built and the suggestion list is not cleared on
        // this path.
        if (searchFilters.getLargeDiscountFilters() != null) {
            if (mPromotionFilterView == null) {
                mPromotionFilterView = new PromotionFilterView(getContext());
                // Tag and click listener are set only when the view is first created. Later calls
                // reuse it and only re-add and update it.
                mPromotionFilterView.setTag(searchFilters.getLargeDiscountFilters());
                mPromotionFilterView.setOnPromotionClickListener(mOnPromotionClickListener);
            }
            // The promotion view is moved to the end of this layout even if it was already
            // attached.
            if (mPromotionFilterView.getParent() != null) {
                ((ViewGroup) mPromotionFilterView.getParent()).removeView(mPromotionFilterView);
            }
            addView(mPromotionFilterView);
            mPromotionFilterView.update(searchFilters.getLargeDiscountFilters(), mSearchKeyword);
        } else {

            int groupIndex              = 0;
            // Counted after the suggestions were appended, so it includes them. The single-choice
            // tracking positions start after this count.
            int multiChoiceFilterSize   = CollectionUtils.size(searchFilters.getMultiChoiceFilters());

            // 多选筛选组
            if (CollectionUtils.isNotEmpty(searchFilters.getMultiChoiceFilters())) {
                FilterItemClickListener listener;
                FilterEntry filterItem;
                for (int i = 0; i < multiChoiceFilterSize; i++) {
                    final FilterBody targetFilterBody = searchFilters.getMultiChoiceFilters().get(i);
                    // Every multi-choice item goes into group 0. Its click listener keeps index i
                    // for the tracking sort_index.
                    filterItem = mRapidFilter.addItem(0, targetFilterBody.getName(), targetFilterBody.getKey(), targetFilterBody.getValues());
                    listener = new FilterItemClickListener(i);
                    filterItem.setOnItemClickListener(listener);
                    filterItem.setImage(targetFilterBody.getImage());
                    mRapidFilterPresenter.getMultiChoiceValues().add(filterItem.getValues());
                    // Only the first suggestion is matched: an item is pre-checked when its key
                    // equals the suggestion's key and its values contain the suggestion's first
                    // value.
                    if (presenter.getSuggestionFilters().size() > 0 && filterItem.getValues().length > 0) {
                        final SearchSuggestion.Filter targetFilter = presenter.getSuggestionFilters().get(0);
                        List<String> values = Arrays.asList(filterItem.getValues());
                        if (targetFilter.getKey().equals(filterItem.getKey()) && CollectionUtils.isNotEmpty(targetFilter.getValues())
                            && values.contains(targetFilter.getValues().get(0))) {
                            filterItem.setChecked(true);
                        }
                    }
                }

                // Values already selected in the shared parameter are checked again on the new
                // chips. Each chip must have at least one value, because only getValues()[0] is
                // compared.
                for (FilterParameter.SelectedValue entry : getFilterParameter().getSelectedValues()) {
                    for (FilterEntry f : mRapidFilter.getItems()) {
                        if (entry.value.equals(f.getValues()[0])) {
                            f.setChecked(true);
                        }
                    }
                }

                mRapidFilter.buildGroup(0, true,false);
                // With a multi-choice group present the single-choice chips go into group 1;
                // otherwise they take group 0.
                groupIndex = 1;
            }

            // Suggestions are consumed here so they are not appended again on the next inflate.
            presenter.getSuggestionFilters().clear();
            // 单选筛选组
            if (CollectionUtils.isNotEmpty(showCategoryNames)) {
                FilterEntry filterItem;
                FilterItemClickListener listener;
                int itemSize = CollectionUtils.size(showCategoryNames);
                for (int i = 0; i < itemSize; i++) {
                    final String name = showCategoryNames.get(i);
                    // Names come from showCategoryNames and keys and values from
                    // getSingleChoiceFilters() at the same index, so that list must be at least as
                    // long as the names.
                    final FilterBody targetFilterBody = searchFilters.getSingleChoiceFilters().get(i);
                    filterItem = mRapidFilter.addItem(groupIndex, name, targetFilterBody.getKey(), targetFilterBody.getValues());
                    // Positions continue after the multi-choice chips. With 3 multi-choice items,
                    // the second single-choice chip gets position 4 and is tracked as sort_index
                    // 5.
                    listener = new FilterItemClickListener(multiChoiceFilterSize + i);
                    filterItem.setOnItemClickListener(listener);
                    filterItem.setImage(targetFilterBody.getImage());
                    mRapidFilterPresenter.getSingleChoiceValues().add(filterItem.getValues());
                }

                mRapidFilter.buildGroup(groupIndex, true, true);
            }
        }
    }

    /**
     * Checks rapid chips whose first value matches a value selected in the shared parameter, for
     * example one set from a launch scheme, and redraws only if something changed.
     */
    public void inflateRapidFilterByScheme() {
        boolean check = false;
        for (FilterParameter.SelectedValue entry : getFilterParameter().getSelectedValues()) {
            for (FilterEntry f : mRapidFilter.getItems()) {
                if (entry.value.equals(f.getValues()[0])) {
                    f.setChecked(true);
                    check = true;
                }
            }
        }
        if (check) {
            mRapidFilter.notifyChanged();
        }
    }

    public void setOnCategoryItemClickListener(SearchFilterView.OnCategoryItemClickListener categoryItemClickListener) {
        mOnCategoryItemClickListener = categoryItemClickListener;
    }

    public void setOnPromotionClickListener(SearchFilterView.OnPromotionClickListener promotionClickListener) {
        mOnPromotionClickListener = promotionClickListener;
    }

    public void setOnSwitchModeClickListener(SearchFilterView.OnSwitchModeClickListener switchModeClickListener) {
        mOnSwitchModeClickListener = switchModeClickListener;
    }

    public void setOnFilterPopupClickListener(FilterPopupListener onFilterPopupClickListener) {
        mOnFilterPopupClickListener = onFilterPopupClickListener;
    }

    public enum ViewVisibility {
        DEFAULT, HIDE, SHOW;
    }

    /**
     * Called after the sort bar popup is dismissed, once category and brand clicks are enabled
     * again.
     */
    public interface FilterPopupListener {

        void onPopupDismissed();
    }

    /**
     * Keeps the rapid and popup builders in step by item name. The constructor is private, so only
     * this view creates instances.
     */
    public class FilterCheckedListener implements FilterBuilder.OnItemCheckedChangedListener {

        private FilterCheckedListener() {
        }

        @Override
        public void onFilterItemCheckedChanged(FilterBuilder builder,
                                               FilterItem filterItem,
                                               boolean currentChecked) {
            FilterBuilder targetBuilder = null;
            // The builder is matched by reference against the current instances, so events from a
            // builder that has since been replaced are ignored.
            if (builder == mRapidFilter) {
                targetBuilder = mPopupFilter;
            } else if (builder == mPopupFilter) {
                targetBuilder = mRapidFilter;
            }

            // mirror the checked state into the other builder
            if (targetBuilder != null) {
                // beginUpdate and notifyChanged bracket the loop so the target builder redraws
                // once for all items it flips.
                targetBuilder.beginUpdate();
                List<FilterEntry> filterItems = targetBuilder.getItems();
                FilterEntry targetFilterItem;
                for (FilterEntry fi : filterItems) {
                    // Only checkable items whose state differs are flipped, so a change echoed
                    // back from the other builder finds nothing to flip and the mirroring stops.
                    if (fi.getName().equals(filterItem.getName()) && fi.isCheckable() && fi.isChecked() != currentChecked) {
                        targetFilterItem = fi;
                        targetFilterItem.setChecked(currentChecked);
                    }
                }
                targetBuilder.notifyChanged();
            }
        }
    }

    /**
     * Handles taps on rapid chips: single-choice chips go to the host listener, multi-choice chips
     * mark the shared parameter as changed, and both are tracked with their 1-based position.
     */
    public class FilterItemClickListener implements FilterItem.OnItemClickListener {
        private final int position;

        public FilterItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onFilterItemClick(FilterItem filterItem) {
            String trackPage;

            // List.contains compares arrays by reference, so a chip counts as single-choice only
            // if getValues() returns the same array instance that inflateRapidFilter stored.
            if (mRapidFilterPresenter.getSingleChoiceValues().contains(filterItem.getValues())) {
                if (mOnRapidFilterItemClickListener != null) {
                    mOnRapidFilterItemClickListener.onRapidFilterItemClick(filterItem, filterItem.isChecked());
                }
                trackPage = "FastFilter_Suggest";
            } else {
                // Multi-choice taps change no request here. They only flag the shared
                // FilterParameter for its observers.
                mFilterParameter.markRapidFilterChanged();
                trackPage ="FastFilter";
            }

            Map<String, String> params = new ArrayMap<>();
            params.put("title", filterItem.getName().toString());
            params.put("tag", filterItem.getName().toString());
            // The position is 0-based, so sort_index is 1-based: the first chip sends "1".
            params.put("sort_index", String.valueOf(position + 1));
            params.put("search_keyword", mSearchKeyword);
            // Reads the checked state as it is when the click callback runs.
            params.put("status", filterItem.isChecked() ? "1" : "0");
            // The view must be hosted in an Activity, since its title is read without a null
            // check.
            params.put("page_title", ViewActivityUtil.getActivity(XSearchFilterView.this).getTitle().toString());
            params.put("gandalf_id", String.valueOf(100272));

            final String spmc = trackPage;
            TrackingUtil.trackClick(XSearchFilterView.this, "Button-Click_" + trackPage, params, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(FilterItemClickListener.this.position + 1);
                }
            });

            return false;
        }
    }

}
