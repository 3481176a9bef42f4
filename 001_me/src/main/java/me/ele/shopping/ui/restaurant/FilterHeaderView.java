/*
 * A filter bar with three tabs (category, sort and promotion), each of which opens its own panel
 * in one shared DropdownWindow. The panels report choices through onCategorySelected,
 * onSortSelected and onPromotionSelected. Each of these stores that panel's filter map, closes the
 * window, sends the merged FilterParams to the params listener and logs an analytics event.
 * setFilterParam pushes a RestaurantFilter into all panels and reads their titles and maps back,
 * and refresh clears the panels and sends the result again. initView must finish before anything
 * else, since it binds the views and builds the panels every method uses.
 */
package me.ele.shopping.ui.restaurant;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.Analytics;
import me.ele.DisplayUtils;
import me.ele.FilterParams;
import me.ele.LocationProvider;
import me.ele.R;
import me.ele.ResourceUtils;
import me.ele.RestaurantFilter;
import me.ele.app.ui.home.HomeActivity;
import me.ele.base.ApplicationContext;
import me.ele.base.ui.BaseActivity;
import me.ele.omniknight.ViewBinder;
import me.ele.shopping.ui.search.SearchActivity;

public class FilterHeaderView extends LinearLayout implements SortSelectionListener, FilterSelectionListener, OnFetchCallback {

    private static final String CHOOSE_TYPE = "choose_type";
    private static final String CHOOSE_FROM = "choose_from";

    @Inject
    protected LocationProvider locationProvider;

    @InjectView(R.id.flavor_filter_title)
    protected TextView categoryTextView;

    @InjectView(R.id.promotion_filter_text)
    protected TextView promotionTextView;

    @InjectView(R.id.sort_filter_title)
    protected TextView sortTextView;

    @InjectView(R.id.flavor_filter_indicator)
    protected ImageView categoryImg;

    @InjectView(R.id.sort_filter_indicator)
    protected ImageView sortImg;

    @InjectView(R.id.promotion_filter_indicator)
    protected ImageView promotionImg;
    /**
     * Any of these three listeners may be null; each call site checks before using it.
     */
    private FilterCategoryListener paramChangedListener;
    private FilterChangeListener categoryTitleListener;
    private TabClickListener tabClickListener;
    private SortPanel sortPanel;
    private CommitPresenterHelper categoryPanel;

    PromotionPanel promotionPanel;

    DropdownWindow dropdownWindow;

    /**
     * The panel picked by the last toggleTab call with a value from 0 to 2; null until then.
     */
    ScoreListener currentPanel;

    /**
     * Never null: it starts empty, and setFilterParam ignores a null argument.
     */
    private RestaurantFilter filterParams = new RestaurantFilter();

    /**
     * These maps start empty and are replaced wholesale by the panel callbacks and by
     * applyFilterParams, so the identity-keyed type holds only until then.
     */
    private Map<String, Integer> categoryFilters = new IdentityHashMap<>();
    private Map<String, String> sortFilters = new IdentityHashMap<>();
    private Map<String, Integer> promotionFilters = new IdentityHashMap<>();

    /**
     * Stays -1 until a tab is toggled; updateTabs ignores -1, so showDropdown before any toggle
     * leaves the tab styling alone.
     */
    private int selectedTab = -1;

    public FilterHeaderView(Context context) {
        super(context);
        initView();
    }

    public FilterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each panel is created with this view and given a listener of its own; the window is built on
     * the application context rather than on this view's context.
     */
    private void initPanels() {
        this.dropdownWindow = new DropdownWindow(ApplicationContext.getInstance());
        this.sortPanel = new SortPanel(getContext(), this);
        this.sortPanel.setListener(new SortPanelListener(this));
        this.sortPanel.getContentView().setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        this.categoryPanel = new CommitPresenterHelper(getContext(), this);
        this.categoryPanel.setListener(new CategoryPanelListener(this));
        this.categoryPanel.getView().setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.promotionPanel = new PromotionPanel(getContext(), this);
        this.promotionPanel.setListener(new PromotionPanelListener(this));
        this.promotionPanel.getView().setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Inflation has to come before ViewBinder.bind and bindTabClicks, which look up the inflated
     * ids, and the panels must exist before any tab click can open them.
     */
    private void initView() {
        setClickable(true);
        setMinimumHeight(DisplayUtils.dpToPx(getContext(), 40.0F));
        setBackgroundResource(R.drawable.text_field);
        setDividerDrawable(ResourceUtils.getDrawable(R.drawable.restaurant_filter_divider));
        setDividerPadding(DisplayUtils.dpToPx(getContext(), 8.0F));
        setGravity(17);
        setShowDividers(2);
        LayoutInflater.from(getContext()).inflate(R.layout.restaurant_filter_layout, this);
        ViewBinder.bind(this, this);
        initPanels();
        bindTabClicks();
        LocationProvider.observe(this, new LocationChangeListener(this));
    }

    private void bindTabClicks() {
        this.findViewById(R.id.flavor_layout).setOnClickListener(new CategoryTabListener
            (this));
        this.findViewById(R.id.sort_layout).setOnClickListener(new SortTabListener(this));
        this.findViewById(R.id.promotion_layout).setOnClickListener(new
                PromotionTabListener(this));
    }

    /**
     * 0 is category, 1 is sort and 2 is promotion; any other value only records selectedTab and
     * returns. Tapping the tab whose panel is already showing closes the window. Otherwise, if the
     * window was already open, the tabs are restyled; then the panel is reset and shown, the
     * choice is logged and the tab listener is told.
     */
    private void toggleTab(int tabSelection, View tabView) {
        this.selectedTab = tabSelection;
        switch (tabSelection) {
            case 0:
                this.currentPanel = this.categoryPanel;
                break;
            case 1:
                this.currentPanel = this.sortPanel;
                break;
            case 2:
                this.currentPanel = this.promotionPanel;
                break;
            default:
                return;
        }

        if (this.dropdownWindow.isShowing(this.currentPanel.getView())) {
            this.dropdownWindow.dismiss();
        } else {
            if (this.dropdownWindow.isShowing()) {
                updateTabs(this.selectedTab);
            }

            this.dropdownWindow.setOnDismissListener(new DropdownDismissListener(this));
            this.currentPanel.reset();
            this.dropdownWindow.show(this.currentPanel.getView());
            trackChooseEvent(2);
            if (this.tabClickListener != null) {
                this.tabClickListener.onTabClick(tabView);
            }
        }
    }

    /**
     * Opens only when the window is closed, restyling the tabs for selectedTab and anchoring the
     * window under this header.
     */
    public void showDropdown() {
        if (!this.dropdownWindow.isShowing()) {
            updateTabs(this.selectedTab);
            this.dropdownWindow.showAsDropDown(this);
        }
    }

    @Override
    public void onSortSelected(String sortTitle, Map<String, String> filters) {
        this.dropdownWindow.dismiss();
        this.sortTextView.setText(sortTitle);
        this.sortFilters = filters;
        notifyParamsChanged();
        trackFilterEvent(sortTitle, 526);
    }

    /**
     * The context must be a BaseActivity. choose_from is "0" on HomeActivity, "1" on
     * RestaurantListActivity (with the action bar title added), and absent elsewhere.
     */
    private void trackChooseEvent(int filterType) {
        HashMap<String, String> data = new HashMap();
        data.put("choose_type", String.valueOf(filterType));
        BaseActivity activity = (BaseActivity) this.getContext();
        if (activity instanceof HomeActivity) {
            data.put("choose_from", "0");
        } else if (activity instanceof RestaurantListActivity) {
            data.put("choose_from", "1");
            data.put("title", String.valueOf(activity.getSupportActionBar().getTitle()));
        }

        Analytics.onEvent(activity, 154, data);
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setOnFilterParamChangedListener(FilterCategoryListener listener) {
        this.paramChangedListener = listener;
    }

    public void setOnFilterCategoryTitleChangedListener(FilterChangeListener listener) {
        this.categoryTitleListener = listener;
    }

    @Override
    public void onCategorySelected(String categoryTitle, Map<String, Integer> filters) {
        this.dropdownWindow.dismiss();
        this.setCategoryText(categoryTitle);
        this.categoryFilters = filters;
        this.notifyParamsChanged();
        this.notifyCategoryTitle(categoryTitle);
        this.trackFilterEvent(categoryTitle, 156);
    }

    private void notifyCategoryTitle(String categoryTitle) {
        if (this.categoryTitleListener != null) {
            this.categoryTitleListener.onCategoryTitleChanged(categoryTitle);
        }
    }

    @Override
    public void onPromotionSelected(String tabTitle, Map<String, Integer> filters) {
        this.dropdownWindow.dismiss();
        this.promotionFilters = filters;
        this.notifyParamsChanged();
        this.trackFilterEvent(tabTitle, 525);
    }

    /**
     * Builds a fresh FilterParams from the three stored maps on each call.
     */
    private void notifyParamsChanged() {
        if (this.paramChangedListener != null) {
            paramChangedListener.onParamsChanged(getRestaurantFilterParams());
        }
    }

    final void resetCategoryTab() {
        this.categoryTextView.setTextColor(getResources().getColor(R.color.color_333));
        this.categoryImg.setImageResource(R.drawable.filter_tab_under_icon);
    }

    final void resetSortTab() {
        this.sortTextView.setTextColor(getResources().getColor(R.color.color_333));
        this.sortImg.setImageResource(R.drawable.filter_tab_under_icon);
    }

    /**
     * Used when the promotion panel reports an active filter but another tab is the active one.
     */
    final void highlightPromotionTab() {
        this.promotionTextView.setTextColor(getResources().getColor(R.color.blue));
        this.promotionImg.setImageResource(R.drawable.filter_tab_under_icon_blue);
    }

    private void selectPromotionTab() {
        this.promotionTextView.setTextColor(getResources().getColor(R.color.blue));
        this.promotionImg.setImageResource(R.drawable.shopping_screening_tab_on_icon);
    }

    private void selectCategoryTab() {
        this.categoryTextView.setTextColor(getResources().getColor(R.color.blue));
        this.categoryImg.setImageResource(R.drawable.shopping_screening_tab_on_icon);
    }

    private void selectSortTab() {
        this.sortTextView.setTextColor(getResources().getColor(R.color.blue));
        this.sortImg.setImageResource(R.drawable.shopping_screening_tab_on_icon);
    }

    final void resetPromotionTab() {
        this.promotionTextView.setTextColor(getResources().getColor(R.color.color_333));
        this.promotionImg.setImageResource(R.drawable.filter_tab_under_icon);
    }

    private void updatePromotionTab() {
        if (this.promotionPanel.isActive()) {
            this.highlightPromotionTab();
        } else {
            this.resetPromotionTab();
        }
    }

    /**
     * The active tab gets blue text and the tab_on icon, and the others go back to color_333,
     * except that the promotion tab stays highlighted whenever its panel is active. Values outside
     * 0 to 2 do nothing.
     */
    private void updateTabs(int activeTab) {
        switch (activeTab) {
            case 0:
                this.resetSortTab();
                this.updatePromotionTab();
                this.selectCategoryTab();
                break;
            case 1:
                this.resetCategoryTab();
                this.updatePromotionTab();
                this.selectSortTab();
                break;
            case 2:
                this.resetCategoryTab();
                this.resetSortTab();
                this.selectPromotionTab();
        }

    }

    /**
     * A null argument keeps the current params but still re-applies them to every panel.
     */
    public void setFilterParam(RestaurantFilter params) {
        if (params != null) {
            this.filterParams = params;
        }

        this.applyFilterParams();
    }

    /**
     * Each panel takes the params first and is then read back, so the header text and the stored
     * maps match what the panel derived. No listener is notified here.
     */
    private void applyFilterParams() {
        this.categoryPanel.applyFilter(this.filterParams);
        this.setCategoryText(this.categoryPanel.getCategoryName());
        this.categoryFilters = this.categoryPanel.getFilters();

        int orderBy = this.filterParams.getOrderBy();
        this.sortPanel.applyOrder(orderBy);
        this.sortTextView.setText(this.sortPanel.getTitle());
        this.sortFilters = this.sortPanel.getFilters();
        this.promotionPanel.applyFilter(this.filterParams);
        this.promotionFilters = this.promotionPanel.getFilters();
        if (this.promotionPanel.isActive()) {
            this.highlightPromotionTab();
        } else {
            this.resetPromotionTab();
        }

    }

    /**
     * The maps are added in the order category, promotion, sort.
     */
    public FilterParams getRestaurantFilterParams() {
        FilterParams params = new FilterParams();
        params.addFilters(this.categoryFilters);
        params.addFilters(this.promotionFilters);
        params.addFilters(this.sortFilters);
        return params;
    }

    /**
     * Works like trackChooseEvent, with SearchActivity giving choose_from "2"; here choose_type is
     * the chosen title, and actionName is the analytics event id.
     */
    private void trackFilterEvent(String title, int actionName) {
        HashMap<String, String> data = new HashMap();
        data.put("choose_type", title);
        BaseActivity activity = (BaseActivity) this.getContext();
        if (activity instanceof HomeActivity) {
            data.put("choose_from", "0");
        } else if (activity instanceof RestaurantListActivity) {
            data.put("choose_from", "1");
            data.put("title", String.valueOf(activity.getSupportActionBar().getTitle()));
        } else if (activity instanceof SearchActivity) {
            data.put("choose_from", "2");
        }

        Analytics.onEvent(activity, actionName, data);
    }

    /**
     * The panels are cleared and filled again from filterParams before the listeners hear the
     * restored params and the category title.
     */
    public void refresh() {
        this.resetPanels();
        this.notifyParamsChanged();
        this.notifyCategoryTitle(this.categoryPanel.getCategoryName());
    }

    /**
     * Returns true only when it closed an open window.
     */
    public boolean dismissIfShowing() {
        if (this.dropdownWindow.isShowing()) {
            this.dropdownWindow.dismiss();
            return true;
        } else {
            return false;
        }
    }

    private void setCategoryText(String categoryText) {
        String displayText = TextUtils.isEmpty(categoryText) ? this.getContext().getResources()
            .getString(R.string.all_flavor) : categoryText;
        this.categoryTextView.setText(displayText);
    }

    /**
     * After every panel's selection is cleared, the stored filterParams are applied again on top.
     */
    public void resetPanels() {
        this.categoryPanel.clearSelection();
        this.promotionPanel.clearSelection();
        this.sortPanel.clearSelection();
        this.applyFilterParams();
    }

    /**
     * True when any of the three panels reports itself active.
     */
    public boolean hasActiveFilter() {
        return this.categoryPanel.isActive() || this.sortPanel.isActive() || this.promotionPanel
            .isActive();
    }

    /**
     * Only the category and promotion panels take the keyword; the sort panel does not.
     */
    public void setKeyword(String keyword) {
        this.categoryPanel.setKeyword(keyword);
        this.promotionPanel.setKeyword(keyword);
    }
}
