/*
 * Builds the filter header shown above search results and keeps its parts in step: a horizontal
 * category list, a sort/filter bar with a popup, a row of quick filter chips, an optional
 * promotion row and a one-pixel divider. Callers must call init, then reset, then update. init
 * creates the quick filter builder, reset builds the sort bar and lays out the children, and
 * update fills the chips and categories from a BrowseModeSwitch. The quick and popup builders
 * share one FilterParameter and copy each other's checked options. Category events arrive over
 * AppEventBus while the view is attached; each one rebuilds the bar and reports the new category
 * to the registered listener.
 */
package me.ele.search.views.filter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.AppEventBus;
import me.ele.base.ViewInjector;
import me.ele.base.net.ResultCallback;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewActivityUtil;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterOption;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.filterbar.filter.model.FilterResponse;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.filterbar.filter.view.SwitchModeTextView;
import me.ele.search.biz.api.SearchBiz;
import me.ele.search.biz.model.FilterBody;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.data.BrowseModeSwitch;
import me.ele.search.data.CategoryInfo;
import me.ele.search.main.SearchCategoryAdapter;
import me.ele.search.util.PinnedViewHelper;
import me.ele.search.util.TrackingUtil;
import me.ele.search.views.CategoryFilterHeaderView;

import retrofit2.w;

public class SearchFilterView extends LinearLayout {

    /**
     * Filled by ViewInjector in the constructor, and used by the sort bar's requesters to fetch
     * filters and filtered counts.
     */
    @Inject
    public SearchBiz mSearchBiz;

    /**
     * Builder behind the row of quick filter chips. It is created once in init, observes
     * mFilterParameter, and has its options added by inflateRapidFilter.
     */
    private FilterBuilder mRapidFilter;

    /**
     * Builder behind the sort bar's popup. It is replaced each time resetSortFilterBar builds a
     * new bar, so it is null until reset or onChangeCategory has run.
     */
    private FilterBuilder mPopupFilter;

    private RapidFilterPresenter mRapidFilterPresenter;

    CategoryFilterHeaderView vTopCategoryFilterView;

    RecyclerView vBottomCategoryView;

    public SearchCategoryAdapter mAdapter;

    /**
     * Set by the first linkRecyclerView call and never cleared, not even by reset, so the two
     * category lists are linked at most once per view.
     */
    private boolean hasLinked = false;

    private FilterParameter mFilterParameter;
    /**
     * Filters from the first update call that carried a non-null value. While null, update takes
     * its first-time branch; reset clears it to force that branch again.
     */
    private SearchResponseMeta.SearchFilters mCachedFilters;

    private SortFilterBar mSortFilterBar;

    private OnRapidFilterItemClickListener mOnRapidFilterItemClickListener;

    private OnCategoryItemClickListener mOnCategoryItemClickListener;

    private OnPromotionClickListener mOnPromotionClickListener;

    private OnSwitchModeClickListener mOnSwitchModeClickListener;

    private OnFilterPopupClickListener mOnFilterPopupClickListener;

    private View mRapidFilterView;

    private PinnedViewHelper mPinnedViewHelper;

    /**
     * The last browse mode that update received, other than MODE_NONE. It decides whether the
     * switch-mode button is shown and which state it shows.
     */
    private int mBrowseModeSwitch = BrowseModeSwitch.MODE_HIDDEN;

    /**
     * Set by a category event and consumed by the next update with cached filters, which then
     * scrolls the chip row back to its start.
     */
    private boolean isCategoryChanged = false;

    /**
     * Position of the category the chips were last built for. update rebuilds the chips only when
     * the incoming selected position differs from it.
     */
    private int mLastCategory = 0;

    private View mDivider;

    private SortFilterBar.OnScrollToSortFilterListener mOnScrollToSortFilterListener;

    private String mSearchKeyword;

    /**
     * Small state machine driven by the switch-mode button and by update; see the branch in update
     * that handles cached filters.
     */
    private BrowseMode browsermode = BrowseMode.DEFAULT;

    private PromotionFilterView mPromotionFilterView;

    /**
     * When true, the sort bar's requests send no top category ids, and setSingleFilterVisible has
     * hidden the chips and the category lists.
     */
    private boolean isFilterWord = false;

    /**
     * After a mode switch the state goes HIDE, and each later update advances it: HIDE becomes
     * SHOW and hides the chip row, SHOW becomes DEFAULT and rebuilds the chips. DEFAULT leaves the
     * chips as they are.
     */
    public enum BrowseMode {
        DEFAULT,
        HIDE,
        SHOW
    }

    public void setBrowseMode(BrowseMode browsermode) {
        this.browsermode = browsermode;
    }

    public void setFilterWord(boolean filterWord) {
        isFilterWord = filterWord;
    }

    public SearchFilterView(Context context) {
        this(context, null);
    }

    public SearchFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection must run before anything reads mSearchBiz. The sort bar requesters call it as
        // soon as the popup asks for data.
        ViewInjector.inject((Object) this);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void init(FilterParameter filterParameter) {
        setBackgroundColor(getContext().getResources().getColor(2131100754));

        mFilterParameter = filterParameter;
        // The presenter gets the keyword held at this moment. Later keyword changes made by update
        // are not passed to it here.
        mRapidFilterPresenter = new RapidFilterPresenter(mSearchKeyword);

        mRapidFilter = new FilterBuilder(getContext());
        mRapidFilter.setPresenter(mRapidFilterPresenter);
        mRapidFilter.setOnFilterItemCheckedChangeListener(new FilterCheckedChangeListener());

        // Registered as an observer, so that notifyChanged calls on the shared parameter reach the
        // chip builder.
        mFilterParameter.addObserver((FilterParameter.Observer) mRapidFilter);
    }

    public CategoryFilterHeaderView getTopCategoryFilterView() {
        return vTopCategoryFilterView;
    }

    public RecyclerView getBottomCategoryView() {
        return vBottomCategoryView;
    }

    public void setOnRapidFilterItemClickListener(OnRapidFilterItemClickListener onRapidFilterItemClickListener) {
        mOnRapidFilterItemClickListener = onRapidFilterItemClickListener;
    }

    /**
     * Clears sort and filter choices in both builders and rebuilds every child except
     * RecyclerViews. This requires mPopupFilter, so reset must already have run once.
     */
    public void onChangeCategory() {
        mFilterParameter.resetSort();
        mFilterParameter.resetFilter();

        mRapidFilter.reset();
        // Options are unchecked one by one because the old popup builder is dropped just below.
        // This leaves them unchecked in case anything still holds a reference to them.
        for (FilterOption item : mPopupFilter.getCheckedOptions()) {
            item.setChecked(false);
        }

        resetSortFilterBar();
        mRapidFilterPresenter.reset();

        // keep the category list, rebuild everything else
        List<View> views = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (v != null && !(v instanceof RecyclerView)) {
                views.add(v);
            }

        }
        for (View v : views) {
            removeView(v);
        }
        // The promotion row was removed by the loop above. It is cleared here and comes back only
        // when inflateRapidFilter next runs with discount filters.
        if (this.mPromotionFilterView != null) {
            this.mPromotionFilterView.reset();
        }
        // This is the new bar made by resetSortFilterBar. The old bar was removed by the loop, so
        // the new one becomes the first child after the category list.
        addView(mSortFilterBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SortFilterBar.getSortFilterBarHeight()));

        if (mRapidFilterView == null) {
            mRapidFilterView = (View) mRapidFilterPresenter.createView(this);
        }
        // The view is removed first so the add cannot fail if it is still attached, which happens
        // when it survived the loop above. This also places it after the new sort bar.
        removeView(mRapidFilterView);
        addView(mRapidFilterView);

        if (null == mDivider) {
            mDivider = new View(getContext());
        }
        mDivider.setVisibility(View.VISIBLE);
        mDivider.setBackgroundColor(0xFFEEEEEE);
        // The height is one pixel, giving a thin light-grey line under the chips.
        // inflateRapidFilter hides it again when a promotion row is shown.
        addView(mDivider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Full restart used before a new search. It clears filters and all cached state, then lays out
     * the children in a fixed order: bottom category list, sort bar, chip row, divider. Clearing
     * mCachedFilters makes the next update act as a first update.
     */
    public void reset() {
        mFilterParameter.resetSort();
        mFilterParameter.resetFilter();
        mRapidFilter.reset();
        mCachedFilters = null;
        isCategoryChanged = false;
        isFilterWord = false;
        mLastCategory = 0;
        // Removing every child first means none of the later addView calls can hit a view that
        // already has this parent.
        removeAllViews();
        resetSortFilterBar();
        mRapidFilterPresenter.reset();

        //直接状态重置展示，不进行逻辑判断
        if (vTopCategoryFilterView != null) {
            vTopCategoryFilterView.reset();
            vTopCategoryFilterView.setVisibility(VISIBLE);
        }

        //直接状态重置展示，不进行逻辑判断
        if (vBottomCategoryView == null) {
            vBottomCategoryView = new RecyclerView(getContext());
            vBottomCategoryView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            vBottomCategoryView.setNestedScrollingEnabled(false);
        } else {
            vBottomCategoryView.setVisibility(VISIBLE);
        }
        // This always adds the list, even when there are no categories. The first update later
        // removes it if categoryInfo has none.
        addView(vBottomCategoryView);

        if (this.mPromotionFilterView != null) {
            this.mPromotionFilterView.reset();
        }

        addView(mSortFilterBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SortFilterBar.getSortFilterBarHeight()));

        if (mRapidFilterView == null) {
            mRapidFilterView = (View) mRapidFilterPresenter.createView(this);
        }
        addView(mRapidFilterView);

        if (null == mDivider) {
            mDivider = new View(getContext());
        }
        mDivider.setVisibility(View.VISIBLE);
        mDivider.setBackgroundColor(0xFFEEEEEE);
        addView(mDivider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window, so onEvent receives category events only while this
        // view is on screen.
        AppEventBus.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppEventBus.getInstance().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEvent(SearchCategoryAdapter.CategoryEvent event) {
        if (event == null) {
            return;
        }
        onChangeCategory();

        if (null != mAdapter) {
            mAdapter.setSelectedPosition(event.getPosition());
        }

        // The flag and the position are stored before the listener fires. A following update with
        // the same selected position then skips the chip rebuild branch, and it still scrolls the
        // chips to the start.
        isCategoryChanged = true;
        mLastCategory = event.getPosition();
        if (getTopCategoryFilterView() != null && mPinnedViewHelper != null) {
            // A pinned header only needs its selected position refreshed. When it is not pinned,
            // the whole header is refreshed.
            if (mPinnedViewHelper.isPinned()) {
                getTopCategoryFilterView().setPosAndRefresh(event.getPosition());
            } else {
                getTopCategoryFilterView().setPosAndRefreshAll(event.getPosition());
            }
        }
        SearchResponse.CategoryFilter categoryFilter = event.getCategoryFilter();
        Map<String, Object> categoryMap = new HashMap<>();
        // The ids are sent only for a real category. A category whose name equals the literal 全部,
        // or one without ids, sends an empty map, which clears the category filter.
        if (categoryFilter != null && categoryFilter.getCategoryIds() != null && !"全部".equals(categoryFilter.getCategoryName())) {
            categoryMap.put("restaurantCategoryIds", categoryFilter.getCategoryIds());
        }
        // Called with no null check, so the listener must be set before the first category event
        // arrives.
        mOnCategoryItemClickListener.onCategoryItemClick(categoryMap, true);
    }

    public void setPinnedViewHelper(PinnedViewHelper pinnedViewHelper) {
        mPinnedViewHelper = pinnedViewHelper;
    }

    /**
     * Same clearing as onChangeCategory, but the views stay in place. The final notifyChanged
     * pushes the cleared state to all parameter observers, including the chip builder.
     */
    public void clearFilterParameter() {
        mFilterParameter.resetSort();
        mFilterParameter.resetFilter();
        mRapidFilter.reset();
        for (FilterOption item : mPopupFilter.getCheckedOptions()) {
            item.setChecked(false);
        }
        mRapidFilterPresenter.reset();
        mFilterParameter.notifyChanged();
    }

    private void resetSortFilterBar() {
        // Each call makes a new bar. The scroll listener passed in is the one held now, so a
        // listener set later only reaches bars built after it.
        mSortFilterBar = new SortFilterBar.Builder(getContext())
                .setFilterParameter(mFilterParameter)
                .setFilterRequester(new SortFilterBar.FilterRequester() {

                    @Override
                    public w requestFilter(ResultCallback<FilterResponse.Data> callback) {
                        // The categories are read from the top header when the request is made, so
                        // the filter list matches the categories on screen. This step is skipped
                        // in filter-word mode.
                        ArrayList<Integer> topCategoryIds = new ArrayList<>();
                        if (vTopCategoryFilterView != null && !isFilterWord) {
                            vTopCategoryFilterView.addAllCategoryIds(topCategoryIds);
                        }
                        return mSearchBiz.requestFilters(mSearchKeyword, topCategoryIds, callback);
                    }

                    @Override
                    public w requestFilteredCount(FilterParameter filterParamester, ResultCallback<Integer> callback) {
                        ArrayList<Integer> topCategoryIds = new ArrayList<>();
                        if (vTopCategoryFilterView != null && !isFilterWord) {
                            vTopCategoryFilterView.addAllCategoryIds(topCategoryIds);
                        }
                        return mSearchBiz.requestFilteredCount(mSearchKeyword, topCategoryIds, filterParamester, callback);
                    }

                    @Override
                    public void onFilterInflated(FilterBuilder filterBuilder) {
                        // carry the quick filter selection over to the popup
                        for (FilterOption item : filterBuilder.getOptions()) {
                            // Options are matched with equals and checked only if they are
                            // selectable. For example, a chip checked in the quick row shows as
                            // checked when the popup opens.
                            for (int i = 0, size = mRapidFilter.getCheckedOptions().size(); i < size; i++) {
                                if (item.equals(mRapidFilter.getCheckedOptions().get(i)) && item.isSelectable()) {
                                    item.setChecked(true);
                                }
                            }
                        }
                    }
                })
                .setOnScrollToSortFilterListener(mOnScrollToSortFilterListener)
                .setShowSwitchMode(true)
                .build();

        mPopupFilter = mSortFilterBar.getFilterBuilder();
        // The popup gets its own mirroring listener, so checks made in the popup reach the chip
        // row as well.
        mPopupFilter.setOnFilterItemCheckedChangeListener(new FilterCheckedChangeListener());
        mPopupFilter.reset();
        // While the popup is open, category taps in both lists are blocked. They are enabled again
        // on dismiss and at the end of update.
        mSortFilterBar.addOnPopupShowListener(new SortFilterBar.OnPopupShowListener() {
            @Override
            public void onPopupShow() {
                if (vTopCategoryFilterView != null && vTopCategoryFilterView.getAdapter() != null){
                    vTopCategoryFilterView.getAdapter().setItemClickable(false);
                }
                if (mAdapter != null){
                    mAdapter.setItemClickable(false);
                }
            }
        });
        mSortFilterBar.addOnPopupDismissListener(new SortFilterBar.OnPopupDismissListener() {
            @Override
            public void onPopupDismiss() {
                if (vTopCategoryFilterView != null && vTopCategoryFilterView.getAdapter() != null){
                    vTopCategoryFilterView.getAdapter().setItemClickable(true);
                }

                if (mAdapter != null){
                    mAdapter.setItemClickable(true);
                }

                if (mOnFilterPopupClickListener != null) {
                    mOnFilterPopupClickListener.onFilterPopupClick();
                }
            }
        });
    }

    /**
     * Applies one search response to the header, and must run after reset, since it uses
     * mSortFilterBar and mRapidFilterView. The first call builds everything. Later calls rebuild
     * the chips only when the category changed or the browse-mode state machine reaches SHOW.
     */
    public void update(BrowseModeSwitch browseModeSwitch) {
        // MODE_NONE keeps the previous mode. Any mode other than LIST, BIG_PIC and HIDDEN also
        // leaves the button's visibility as it was.
        if (browseModeSwitch.getBrowseMode() != BrowseModeSwitch.MODE_NONE) {
            mBrowseModeSwitch = browseModeSwitch.getBrowseMode();
        }
        if (mBrowseModeSwitch == BrowseModeSwitch.MODE_LIST || mBrowseModeSwitch == BrowseModeSwitch.MODE_BIG_PIC) {
            mSortFilterBar.getSwitchModeButton().setVisibility(VISIBLE);
            mSortFilterBar.getSwitchModeButton().setBigPicMode(mBrowseModeSwitch == BrowseModeSwitch.MODE_BIG_PIC);
        } else if (mBrowseModeSwitch == BrowseModeSwitch.MODE_HIDDEN) {
            mSortFilterBar.getSwitchModeButton().setVisibility(GONE);
        }
        mSortFilterBar.getSwitchModeButton().setSwitchSearchMode(new SwitchModeTextView.OnSwitchModeListener() {

            @Override
            public void onSwitchMode(boolean isBigPic) {
                // A tap sets browsermode to HIDE. The next update then hides the chip row, and the
                // one after that rebuilds it.
                mBrowseModeSwitch = isBigPic ? BrowseModeSwitch.MODE_BIG_PIC : BrowseModeSwitch.MODE_LIST;
                browsermode = BrowseMode.HIDE;
                if (mOnSwitchModeClickListener != null) {
                    mOnSwitchModeClickListener.onBrowseModeChanged(mBrowseModeSwitch);
                }
            }
        });

        SearchResponseMeta.SearchFilters filters = browseModeSwitch.getSearchFilters();
        CategoryInfo categoryInfo = browseModeSwitch.getCategoryInfo();

        if (mCachedFilters != null) {
            mSearchKeyword = browseModeSwitch.getKeyword();
            // Visibility is applied before isFilterWord is updated. The sort bar requesters read
            // the new flag from here on.
            setSingleFilterVisible(!browseModeSwitch.isFilterWord());
            isFilterWord = browseModeSwitch.isFilterWord();
            // Example: the chips were built for category 0 and the response selects 2. Then
            // mLastCategory becomes 2 and the chips are cleared and rebuilt for the new filter
            // words.
            if (browseModeSwitch.getCategoryInfo() != null && mLastCategory != browseModeSwitch.getCategoryInfo().getSelectedPosition()) {
                mLastCategory = browseModeSwitch.getCategoryInfo().getSelectedPosition();
                mRapidFilterPresenter.reset();
                mRapidFilter.reset();
                inflateRapidFilter(filters, (categoryInfo == null)?new ArrayList<String>():categoryInfo.getFilterWords());
                // An empty builder hides the row instead of showing an empty strip.
                mRapidFilterView.setVisibility(mRapidFilter.isEmpty() ? View.GONE : View.VISIBLE);
            } else {
                if (browsermode == BrowseMode.HIDE) {
                    browsermode = BrowseMode.SHOW;
                    mRapidFilterView.setVisibility(View.GONE);
                } else if (browsermode == BrowseMode.SHOW) {
                    browsermode = BrowseMode.DEFAULT;
                    mRapidFilterPresenter.reset();
                    mRapidFilter.reset();
                    inflateRapidFilter(filters, (categoryInfo == null)?new ArrayList<String>():categoryInfo.getFilterWords());
                    mRapidFilterView.setVisibility(mRapidFilter.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }

            if (categoryInfo != null && CollectionUtils.isNotEmpty(categoryInfo.getCategories())) {
                // The header view is picked up again because the response may carry a new one.
                // linkRecyclerView does not run again, so a replaced header is not scroll-linked.
                vTopCategoryFilterView = categoryInfo.getHeaderView();
            }
            if (isCategoryChanged) {
                isCategoryChanged = false;
                // Posting with no delay runs the scroll after the current layout pass, once the
                // rebuilt chips are in place. The cast assumes the presenter created a
                // SearchRapidFilterView.
                mRapidFilterView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ((SearchRapidFilterView) mRapidFilterView).smoothScrollToPosition(0);
                    }
                }, 0);
            }
        } else {
            browsermode = BrowseMode.DEFAULT;
            // If filters is null, the cache stays null and the next update takes this branch
            // again.
            mCachedFilters = filters;
            mSearchKeyword = browseModeSwitch.getKeyword();
            inflateRapidFilter(filters, (categoryInfo == null)?new ArrayList<String>():categoryInfo.getFilterWords());
            mRapidFilterView.setVisibility(mRapidFilter.isEmpty() ? View.GONE : View.VISIBLE);
            if (mRapidFilter.isEmpty()) {
                // On the first build an empty chip row is taken out of the layout completely, not
                // just hidden.
                removeView(mRapidFilterView);
            }

            if (categoryInfo != null && CollectionUtils.isNotEmpty(categoryInfo.getCategories())) {
                mAdapter = new SearchCategoryAdapter(getContext(), mSearchKeyword, false);
                mAdapter.setData(categoryInfo);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                vBottomCategoryView.setLayoutManager(layoutManager);
                vBottomCategoryView.setAdapter(mAdapter);
                vTopCategoryFilterView = categoryInfo.getHeaderView();
                // Linking here needs both lists to exist. When there are no categories, the bottom
                // list is removed and linking is skipped.
                linkRecyclerView();
            } else {
                removeView(vBottomCategoryView);
            }
        }

        // Item clicks in both category lists are enabled again, in case a popup had blocked them.
        if (vTopCategoryFilterView != null && vTopCategoryFilterView.getAdapter() != null){
            vTopCategoryFilterView.getAdapter().setItemClickable(true);
        }

        if (mAdapter != null){
            mAdapter.setItemClickable(true);
        }
    }

    /**
     * Keeps the top and the bottom category lists scrolling together.
     */
    public void linkRecyclerView() {
        if (hasLinked) {
            return;
        }
        hasLinked = true;

        // Each listener starts letting touches through. The scroll listeners below only ever pass
        // true to the other list's listener, which keeps it that way.
        final ScrollSyncTouchListener topCategoryTocuListener = new ScrollSyncTouchListener();
        final ScrollSyncTouchListener bottomCategoryTouchListener = new ScrollSyncTouchListener();
        if (vTopCategoryFilterView != null) {
            if (vTopCategoryFilterView.getRecyclerView() != null) {
                vTopCategoryFilterView.getRecyclerView().addOnItemTouchListener(topCategoryTocuListener);
                vTopCategoryFilterView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // only follow scrolls started on this list, so the two lists don't echo each other
                        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && vBottomCategoryView != null) {
                            bottomCategoryTouchListener.setInterceptEnabled(true);
                            // The same pixel offsets are applied to the other list. For example,
                            // dragging the top list by 30 px scrolls the bottom list by 30 px.
                            vBottomCategoryView.scrollBy(dx, dy);
                        }
                    }
                });

            }
        }
        if (vBottomCategoryView != null) {
            vBottomCategoryView.addOnItemTouchListener(bottomCategoryTouchListener);
            vBottomCategoryView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
                            && vTopCategoryFilterView != null && vTopCategoryFilterView.getRecyclerView() != null) {
                        topCategoryTocuListener.setInterceptEnabled(true);
                        vTopCategoryFilterView.getRecyclerView().scrollBy(dx, dy);
                    }
                }
            });
        }

    }

    public boolean dismissPopup() {
        // Returns the sort bar's answer, so a caller can tell whether a popup was actually closed.
        // Requires reset to have built the bar.
        return mSortFilterBar.dismissPopup();
    }

    public void setOnScrollToSortFilterListener(SortFilterBar.OnScrollToSortFilterListener onScrollToSortFilterListener) {
        mOnScrollToSortFilterListener = onScrollToSortFilterListener;
    }

    /**
     * Hides or shows the multi-choice chips, the suggestion chips and both category lists
     * together. update calls it with false in filter-word mode.
     */
    public void setSingleFilterVisible(boolean visible) {
        mRapidFilterPresenter.setMultiChoiceVisible(visible);
        mRapidFilterPresenter.setSuggestVisible(visible);
        if (vTopCategoryFilterView != null && vTopCategoryFilterView.getRecyclerView() != null) {
            vTopCategoryFilterView.getRecyclerView().setVisibility(visible ? VISIBLE : GONE);
        }
        if (vBottomCategoryView != null) {
            vBottomCategoryView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * A response without filters adds nothing. When discount filters exist, only the promotion row
     * is shown and the chips are not built. Otherwise multi-choice filters form group 0 and filter
     * words form the next group.
     */
    public void inflateRapidFilter(SearchResponseMeta.SearchFilters filters, List<String> categoryFilters) {
        if (filters == null) {
            return;
        }
        if (filters.getLargeDiscountFilters() != null) {
            if (mDivider != null) mDivider.setVisibility(View.GONE);
            if (mPromotionFilterView == null) {
                mPromotionFilterView = new PromotionFilterView(getContext());
                // Tag and listener are set only when the view is first created. A promotion
                // listener set later does not reach an existing row.
                mPromotionFilterView.setTag(filters.getLargeDiscountFilters());
                mPromotionFilterView.setOnPromotionClickListener(mOnPromotionClickListener);
            }

            // The row is detached from any parent and added again, so it always ends up as the
            // last child, below the divider.
            if (mPromotionFilterView.getParent() != null) {
                ((ViewGroup) mPromotionFilterView.getParent()).removeView(mPromotionFilterView);
            }

            addView(mPromotionFilterView);
            mPromotionFilterView.update(filters.getLargeDiscountFilters(), mSearchKeyword);
        } else {
            int goodsCount = CollectionUtils.size(filters.getMultiChoiceFilters());
            int index = 0;
            if (CollectionUtils.isNotEmpty(filters.getMultiChoiceFilters())) {
                for (int i = 0; i < goodsCount; i++) {
                    FilterBody task = (FilterBody) filters.getMultiChoiceFilters().get(i);
                    // Every multi-choice option goes into group index 0. The index is raised only
                    // after the loop, so the filter words land in group 1.
                    FilterOption option0 = mRapidFilter.addOption(index, task.getName(), task.getKey(), task.getValues());
                    // The click position is the option's place in the combined list. Multi-choice
                    // chips come first, so they take positions 0 up to goodsCount minus 1.
                    option0.setOnFilterItemClickListener(new FilterItemClickListener(i));
                    option0.setImage(task.getImage());
                    mRapidFilterPresenter.getMultiChoiceIds().add(option0.getId());
                }
                index++;
                mRapidFilter.buildGroup(index - 1, true, false);

            }
            if (CollectionUtils.isNotEmpty(categoryFilters)) {
                int count = CollectionUtils.size(categoryFilters);
                for (int i = 0; i < count; i++) {
                    String value = categoryFilters.get(i);
                    // A filter word serves as the option's name, key and value. Its id is recorded
                    // as a suggestion, and the click handler uses that to tell the two kinds
                    // apart.
                    FilterOption option0 = mRapidFilter.addOption(index, value, value, value);
                    // Example: with 3 multi-choice filters and 2 words, the words get positions 3
                    // and 4, which are tracked as sort_index 4 and 5.
                    option0.setOnFilterItemClickListener(new FilterItemClickListener(i + goodsCount));
                    mRapidFilterPresenter.getSuggestIds().add(option0.getId());
                }

                // With no multi-choice filters, index is still 0, so the words become group 0.
                mRapidFilter.buildGroup(index, true, true);
            }
        }
    }

    public interface OnRapidFilterItemClickListener {
        void onRapidFilterItemClick(FilterItem filterOption, boolean check);
    }

    public void setOnCategoryItemClickListener(OnCategoryItemClickListener onCategoryItemClickListener) {
        mOnCategoryItemClickListener = onCategoryItemClickListener;
    }

    public interface OnCategoryItemClickListener {
        void onCategoryItemClick(Map<String, Object> data, boolean isClear);
    }

    public void setOnPromotionClickListener(OnPromotionClickListener onPromotionClickListener) {
        mOnPromotionClickListener = onPromotionClickListener;
    }

    public interface OnPromotionClickListener {
        void onPromotionClick(Map<String, Object> data);
    }

    public void setOnSwitchModeClickListener(OnSwitchModeClickListener onSwitchModeClickListener) {
        mOnSwitchModeClickListener = onSwitchModeClickListener;
    }

    public interface OnSwitchModeClickListener {
        void onBrowseModeChanged(int mode);
    }

    public void setOnFilterPopupClickListener(OnFilterPopupClickListener onFilterPopupClickListener) {
        mOnFilterPopupClickListener = onFilterPopupClickListener;
    }

    public interface OnFilterPopupClickListener {
        void onFilterPopupClick();
    }

    /**
     * Mirrors a checked change of one filter builder into the other one.
     */
    public class FilterCheckedChangeListener implements FilterBuilder.OnFilterItemCheckedChangeListener {

        /**
         * The constructor is private, so only this view creates these listeners, one for each
         * builder.
         */
        private FilterCheckedChangeListener() {
        }

        @Override
        public void onFilterItemCheckedChanged(FilterBuilder builder, FilterItem filter, boolean check) {
            FilterBuilder sync = null;
            // The builder is compared by reference. A builder from an older sort bar matches
            // neither field, and its changes are dropped.
            if (builder == mRapidFilter) {
                sync = mPopupFilter;
            } else if (builder == mPopupFilter) {
                sync = mRapidFilter;
            }
            if (sync == null) {
                return;
            }

            // beginUpdate and endUpdate group all the changes made to the other builder into one
            // update.
            sync.beginUpdate();
            for (FilterOption item : sync.getOptions()) {
                if (item.getName().equals(filter.getName())) {
                    if (item.isSelectable()) {
                        // Only items whose state differs are changed. When the change echoes back,
                        // the source already has that state, so the copying stops after one round.
                        if (item.isChecked() != check) {
                            item.setChecked(check);
                        }
                    }
                }
            }
            sync.endUpdate();
        }
    }

    public class FilterItemClickListener implements FilterItem.OnFilterItemClickListener {

        /**
         * Position in the combined chip list, starting at 0. It is tracked as the 1-based
         * sort_index.
         */
        private final int position;

        public FilterItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onFilterItemClick(final FilterItem filter) {
            String event;
            // Suggestion chips go to the external listener, which runs its own search.
            // Multi-choice chips notify the shared parameter, which refreshes the observing
            // builders.
            if (mRapidFilterPresenter.getSuggestIds().contains(filter.getId())) {
                if (mOnRapidFilterItemClickListener != null) {
                    mOnRapidFilterItemClickListener.onRapidFilterItemClick(filter, filter.isChecked());
                }
                event = "FastFilter_Suggest";
            } else {
                mFilterParameter.notifyChanged();
                event = "FastFilter";
            }
            Map<String, String> map = new ArrayMap<>();
            map.put("title", filter.getName().toString());
            map.put("tag", filter.getName().toString());
            map.put("sort_index", String.valueOf(position + 1));
            map.put("search_keyword", mSearchKeyword);
            map.put("status", filter.isChecked() ? "1" : "0");
            final String finalEvent = event;
            // This requires the view to be inside an Activity whose title is not null, or building
            // the map fails.
            map.put("page_title", ViewActivityUtil.getActivity(SearchFilterView.this).getTitle().toString());
            map.put("gandalf_id", String.valueOf(100272));
            TrackingUtil.trackClick(SearchFilterView.this, "Button-Click_" + event, map, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return finalEvent;
                }

                @Override
                public String getSpmd() {
                    return position + 1 + "";
                }
            });
            return false;
        }
    }

    /**
     * Lets touches through while enabled, otherwise swallows them.
     */
    public static class ScrollSyncTouchListener implements RecyclerView.OnItemTouchListener {
        /**
         * True means touches pass through to the list. False makes onInterceptTouchEvent claim
         * every touch, which blocks scrolling and item taps.
         */
        private boolean interceptEnabled = true;

        public void setInterceptEnabled(boolean interceptEnabled) {
            this.interceptEnabled = interceptEnabled;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (interceptEnabled) {
                return false;
            }else {
                return true;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

}
