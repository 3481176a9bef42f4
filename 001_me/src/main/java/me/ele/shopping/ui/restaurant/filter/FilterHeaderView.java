/*
 * A three-tab filter bar for restaurant lists. Tabs 0, 1 and 2 (category, sort, keyword) each open
 * their own panel inside one shared FilterPopup. When a panel reports a choice, the matching
 * callback dismisses the popup, updates the tab, stores that panel's parameter map, sends the
 * merged FilterParams to the FilterChangeListener and logs an analytics event. `setFilterParams`
 * and `resetFilters` push the stored ActivityFilterResult into the panels and read titles and maps
 * back from them, so the three maps always come from the panels. The event-bus registration
 * follows attach and detach.
 */
package me.ele.shopping.ui.restaurant.filter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectViews;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityFilterResult;
import me.ele.Analytics;
import me.ele.DisplayUtils;
import me.ele.shopping.agent.FilterHost;
import me.ele.FilterParams;
import me.ele.FilterResultListener;
import me.ele.LocationProvider;
import me.ele.R;
import me.ele.ResUtils;
import me.ele.shopping.ui.shops.cate.SortFilterView;
import me.ele.app.ui.home.HomeActivity;
import me.ele.base.ViewBinder;
import me.ele.base.ui.BaseActivity;
import me.ele.shopping.ui.restaurant.RestaurantListActivity;
import me.ele.shopping.ui.restaurant.filter.category.CategoryFilterListener;
import me.ele.shopping.ui.restaurant.filter.category.CategoryFilterView;
import me.ele.shopping.ui.restaurant.filter.key.FilterListener;
import me.ele.shopping.ui.restaurant.filter.key.KeywordFilterView;
import me.ele.shopping.ui.search.SearchActivity;

public class FilterHeaderView extends LinearLayout implements FilterResultListener, FilterHost, CategoryFilterListener,
        FilterListener {

    /**
     * Indexed by tab: 0 category, 1 sort, 2 keyword, matching `titleGroup` below.
     */
    @InjectViews({R.id.category_filter_indicator, R.id.sort_filter_indicator, R.id.key_filter_indicator})
    protected ImageView[] indicatorGroup;

    @InjectViews({R.id.category_filter_title, R.id.sort_filter_title, R.id.key_filter_title})
    protected TextView[] titleGroup;

    private final int categoryTab = 0;

    private final int sortTab = 1;

    private final int keyTab = 2;

    /**
     * Starts empty and is replaced only by a non-null argument to `setFilterParams`.
     * `resetFilters` re-applies it.
     */
    private ActivityFilterResult filterParams = new ActivityFilterResult();

    /**
     * IdentityHashMap compares keys by reference, not by equals. Each of these maps is replaced by
     * the map a panel returns.
     */
    private Map<String, String> categoryParams = new IdentityHashMap();

    private Map<String, String> sortParams = new IdentityHashMap();

    private Map<String, Integer> keyParams = new IdentityHashMap();

    private SortFilterView sortFilterView;

    private CategoryFilterView categoryView;

    KeywordFilterView keyFilterView;

    FilterPopup popup;

    private FilterChangeListener filterListener;

    private KeywordListener keywordListener;

    BaseFilterView currentFilterView;

    /**
     * Stays -1 until a tab is clicked. `showFilterPopup` with -1 changes no highlights.
     */
    private int selectedTab = -1;

    private TabClickListener tabClickListener;

    /**
     * Supplied by `ViewBinder.injectMembers` in `setupView`, which must run before
     * `onAttachedToWindow` uses it.
     */
    @Inject
    protected LocationProvider eventBus;

    private static final String CHOOSE_FROM_KEY = "choose_from";

    private static final String CHOOSE_TYPE_KEY = "choose_type";

    public FilterHeaderView(Context context) {
        super(context);
        setupView();
    }

    public FilterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public FilterHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    /**
     * Must run after `popup` exists, because every panel is built on the popup's container. The
     * sort panel wraps its height (-2), and the other two fill the container (-1).
     */
    private void initFilterViews() {
        this.popup = new FilterPopup(getContext());
        this.sortFilterView = new SortFilterView(this.popup.getContainer(), this);
        this.sortFilterView.setListener(new SortFilterListener(this));
        this.sortFilterView.getView().setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        this.categoryView = new CategoryFilterView(this.popup.getContainer(), this);
        this.categoryView.setListener(new CategoryViewListener(this));
        this.categoryView.getView().setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.keyFilterView = new KeywordFilterView(this.popup.getContainer(), this);
        this.keyFilterView.setListener(new KeywordViewListener(this));
        this.keyFilterView.getView().setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * 17 is Gravity.CENTER and 2 is SHOW_DIVIDER_MIDDLE, so dividers are drawn only between the
     * tabs. The layout is inflated before views are bound, and binding happens before the panels
     * are built.
     */
    private void setupView() {
        setClickable(true);
        setMinimumHeight(DisplayUtils.dp2px(40.0f));
        setBackgroundResource(R.drawable.text_field);
        setDividerDrawable(ResUtils.getDrawable(R.drawable.restaurant_filter_divider));
        setDividerPadding(DisplayUtils.dp2px(8.0f));
        setGravity(17);
        setShowDividers(2);
        LayoutInflater.from(getContext()).inflate(R.layout.restaurant_filter_layout, this);
        ViewBinder.injectMembers((Object) this);
        ViewBinder.bindViews(this);
        initFilterViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.eventBus.register(this, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.eventBus.unregister(this);
    }

    /**
     * After resetting the panels, all three tabs are un-highlighted, which overrides any key-tab
     * highlight set by `applyFilterParams`.
     */
    @Override
    public void onReset(String keyWords) {
        resetFilters();
        updateTabStyle(false, 0);
        updateTabStyle(false, 1);
        updateTabStyle(false, 2);
    }

    /**
     * The tab is found by child position, so the three tab layouts must be children 0, 1 and 2.
     * Any other index returns without changes. Clicking the tab whose panel is already showing
     * closes the popup. If the popup is open on another panel, highlights switch at once. The tab
     * listener is told only after the new content is set.
     */
    @OnClick({2131756330, 2131756333, 2131756336})
    public void onFilterTabClicked(View view) {
        this.selectedTab = indexOfChild(view);
        switch (this.selectedTab) {
            case 0:
                this.currentFilterView = this.categoryView;
                break;
            case 1:
                this.currentFilterView = this.sortFilterView;
                break;
            case 2:
                this.currentFilterView = this.keyFilterView;
                break;
            default:
                return;
        }
        if (this.popup.isShowingContent(this.currentFilterView.getView())) {
            this.popup.dismiss();
            return;
        }
        if (this.popup.isShowing()) {
            updateTabHighlights(this.selectedTab);
        }
        this.popup.setOnDismissListener(new PopupDismissListener(this));
        this.currentFilterView.refresh();
        this.popup.showContent(this.currentFilterView.getView());
        logTabClick(2);
        if (this.tabClickListener != null) {
            this.tabClickListener.onTabClicked(view);
        }
    }

    /**
     * Highlights the selected tab and anchors the popup below this bar. It does nothing while the
     * popup is already showing.
     */
    public void showFilterPopup() {
        if (!this.popup.isShowing()) {
            updateTabHighlights(this.selectedTab);
            this.popup.showAsDropDown(this);
        }
    }

    /**
     * The sort title goes into tab 1, and the event is logged with type 526.
     */
    @Override
    public void onSortSelected(String sortTitle, Map<String, String> params) {
        this.popup.dismiss();
        this.titleGroup[1].setText(sortTitle);
        this.sortParams = params;
        notifyFilterChanged();
        logFilterChoice(sortTitle, 526);
    }

    /**
     * The context must be a BaseActivity. choose_from is "0" on HomeActivity, and "1" on
     * RestaurantListActivity, which also adds the action bar title. Other activities omit
     * choose_from.
     */
    private void logTabClick(int tabId) {
        Map<String, Object> exceptionInfoMap = new HashMap();
        exceptionInfoMap.put(CHOOSE_TYPE_KEY, String.valueOf(tabId));
        BaseActivity activity = (BaseActivity) getContext();
        if (activity instanceof HomeActivity) {
            exceptionInfoMap.put(CHOOSE_FROM_KEY, "0");
        } else if (activity instanceof RestaurantListActivity) {
            exceptionInfoMap.put(CHOOSE_FROM_KEY, "1");
            exceptionInfoMap.put("title", String.valueOf(activity.getSupportActionBar().getTitle()));
        }
        Analytics.onEvent(activity, 154, exceptionInfoMap);
    }

    public void setTabClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setFilterChangeListener(FilterChangeListener filterListener) {
        this.filterListener = filterListener;
    }

    public void setKeywordListener(KeywordListener keywordListener) {
        this.keywordListener = keywordListener;
    }

    /**
     * Besides the filter change, the category title is also passed to the keyword listener as the
     * search text.
     */
    @Override
    public void onCategorySelected(String title, Map<String, String> params) {
        this.popup.dismiss();
        updateCategoryTitle(title);
        this.categoryParams = params;
        notifyFilterChanged();
        notifyKeywordChanged(title);
        logFilterChoice(title, 156);
    }

    private void notifyKeywordChanged(String search) {
        if (this.keywordListener != null) {
            this.keywordListener.onKeywordChanged(search);
        }
    }

    @Override
    public void onKeyFilterSelected(String key, Map<String, Integer> params) {
        this.popup.dismiss();
        this.keyParams = params;
        notifyFilterChanged();
        logFilterChoice(key, 525);
    }

    /**
     * With no listener this does nothing. Otherwise a new FilterParams is built for each
     * notification.
     */
    private void notifyFilterChanged() {
        if (this.filterListener != null) {
            this.filterListener.onFilterChanged(buildParams());
        }
    }

    /**
     * A highlighted tab gets blue text and the tab-on icon. Otherwise it gets color_333 text and
     * the plain underline icon.
     */
    private void updateTabStyle(boolean highlight, int tabId) {
        this.titleGroup[tabId].setTextColor(highlight ? ResUtils.getColor(R.color.blue) : ResUtils.getColor(R.color.color_333));
        this.indicatorGroup[tabId]
                .setImageResource(highlight ? R.drawable.shopping_screening_tab_on_icon : R.drawable.filter_tab_under_icon);
    }

    /**
     * Marks the keyword tab as having an applied selection, using a blue underline icon instead of
     * the tab-on icon used for the open tab.
     */
    final void highlightKeyTab() {
        this.titleGroup[2].setTextColor(ResUtils.getColor(R.color.blue));
        this.indicatorGroup[2].setImageResource(R.drawable.filter_tab_under_icon_blue);
    }

    private void updateKeyTabHighlight() {
        if (this.keyFilterView.hasSelection()) {
            highlightKeyTab();
        } else {
            updateTabStyle(false, 2);
        }
    }

    /**
     * The argument is the tab to highlight. When tab 0 or 1 is open, the key tab shows whether a
     * keyword selection exists. When tab 2 is open, it shows as the open tab.
     */
    private void updateTabHighlights(int noHightlight) {
        switch (noHightlight) {
            case 0:
                updateTabStyle(false, 1);
                updateTabStyle(true, 0);
                updateKeyTabHighlight();
                return;
            case 1:
                updateTabStyle(false, 0);
                updateTabStyle(true, 1);
                updateKeyTabHighlight();
                return;
            case 2:
                updateTabStyle(false, 0);
                updateTabStyle(false, 1);
                updateTabStyle(true, 2);
                return;
            default:
                return;
        }
    }

    /**
     * A null argument keeps the previous params, but they are still re-applied to the panels.
     */
    public void setFilterParams(ActivityFilterResult params) {
        if (params != null) {
            this.filterParams = params;
        }
        applyFilterParams();
    }

    /**
     * Each panel first takes the stored params. The tab titles and the three maps are then read
     * back from the panels, so the fields match what the panels show.
     */
    private void applyFilterParams() {
        this.categoryView.applyFilterParams(this.filterParams);
        updateCategoryTitle(this.categoryView.getSelectedTitle());
        this.categoryParams = this.categoryView.getParams();
        this.sortFilterView.setOrderBy(this.filterParams.getOrderBy());
        this.titleGroup[1].setText(this.sortFilterView.getSelectedTitle());
        this.sortParams = this.sortFilterView.getParams();
        this.keyFilterView.applyFilterParams(this.filterParams);
        this.keyParams = this.keyFilterView.getParams();
        if (this.keyFilterView.hasSelection()) {
            highlightKeyTab();
        } else {
            updateTabStyle(false, 2);
        }
    }

    /**
     * Merges the maps in the order category, key, sort into a new object on each call.
     */
    public FilterParams buildParams() {
        FilterParams params = new FilterParams();
        params.addParams(this.categoryParams);
        params.addParams(this.keyParams);
        params.addParams(this.sortParams);
        return params;
    }

    /**
     * The context must be an AppCompatActivity. choose_from is "1" with the action bar title on
     * RestaurantListActivity, "2" on SearchActivity, and absent elsewhere. Callers pass the event
     * type: 156 for category, 526 for sort, 525 for key.
     */
    private void logFilterChoice(String choosenKey, int typeID) {
        Map<String, Object> exceptionInfoMap = new HashMap();
        exceptionInfoMap.put(CHOOSE_TYPE_KEY, choosenKey);
        AppCompatActivity activity = (AppCompatActivity) getContext();
        if (activity instanceof RestaurantListActivity) {
            exceptionInfoMap.put(CHOOSE_FROM_KEY, "1");
            exceptionInfoMap.put("title", String.valueOf(activity.getSupportActionBar().getTitle()));
        } else if (activity instanceof SearchActivity) {
            exceptionInfoMap.put(CHOOSE_FROM_KEY, "2");
        }
        Analytics.onEvent(activity, typeID, exceptionInfoMap);
    }

    /**
     * After resetting, both listeners are notified. The keyword listener receives the category
     * title as it stands after the reset.
     */
    public void refreshFilters() {
        resetFilters();
        notifyFilterChanged();
        notifyKeywordChanged(this.categoryView.getSelectedTitle());
    }

    /**
     * Returns true only when this call closed an open popup.
     */
    public boolean dismissIfShowing() {
        if (!this.popup.isShowing()) {
            return false;
        }
        this.popup.dismiss();
        return true;
    }

    /**
     * A null or empty title falls back to the all_flavor string.
     */
    private void updateCategoryTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            title = getContext().getResources().getString(R.string.all_flavor);
        }
        this.titleGroup[0].setText(title);
    }

    /**
     * The panels are reset and then the stored `filterParams` are re-applied. That field is not
     * cleared here, so the panels return to the last params given to `setFilterParams`.
     */
    public void resetFilters() {
        this.categoryView.reset();
        this.keyFilterView.reset();
        this.sortFilterView.reset();
        applyFilterParams();
    }

    /**
     * True if any one of the three panels reports a selection.
     */
    public boolean hasActiveFilter() {
        return this.categoryView.hasSelection() || this.sortFilterView.hasSelection() || this.keyFilterView.hasSelection();
    }

    public String getSortKey() {
        return this.sortFilterView.getSortKey();
    }

    /**
     * Only the category and keyword panels receive the keyword. The sort panel is left unchanged.
     */
    public void setKeyword(String keyword) {
        this.categoryView.setKeyword(keyword);
        this.keyFilterView.setKeyword(keyword);
    }
}
