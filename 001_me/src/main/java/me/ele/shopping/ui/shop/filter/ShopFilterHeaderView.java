/*
 * Shows a bar of three filter tabs (category, sort, key) whose panels take turns inside one shared
 * popup. Each panel reports its choice through a callback here, which closes the popup and
 * replaces that panel's own parameter map. getFilterParams then merges those maps with the model's
 * extras, and the result goes to filterParamsListener. Tab colours and indicator icons follow the
 * selected tab, and the key tab keeps a separate highlight while its panel has a selection. The
 * constructor builds all panels, and the presenter is registered only while the view is attached.
 */
package me.ele.shopping.ui.shop.filter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.LocationProvider;
import me.ele.R;
import me.ele.ResourceUtils2;
import me.ele.star.homepage.model.ShopFilterModel;
import me.ele.shopping.ui.shops.cate.SortFilterView;
import me.ele.base.ViewInjector;
import me.ele.base.ui.BaseActivity;
import me.ele.shopping.ui.search.SearchActivity;
import me.ele.shopping.ui.shop.ShopListActivity;
import me.ele.shopping.ui.shop.filter.category.CategoryFilterView;
import me.ele.shopping.ui.shop.filter.key.KeyFilterView;

public class ShopFilterHeaderView extends LinearLayout implements LocationProvider.OnFilterChangedListener, SortFilterView.OnSortChangedListener, CategoryFilterView.OnFilterListener, FilterParams.FilterParamsSource, KeyFilterView.FilterConfirmListener {
    /**
     * Keys of the analytics payload built by trackFilterClick and trackFilterChoice.
     */
    private static final String CHOOSE_TYPE_KEY = "choose_type";
    private static final String CHOOSE_FROM_KEY = "choose_from";
    @Inject
    protected LocationProvider presenter;
    private OnFilterParamsListener filterParamsListener;
    private OnCategoryTitleChangedListener categoryTitleListener;
    private OnTabClickListener tabClickListener;
    /**
     * Indexed by tab: 0 category, 1 sort, 2 key; updateTabStyle, highlightKeyTab and selectTab all
     * rely on this order, as does titleGroup below.
     */
    @BindViews({R.id.tableware_group, R.id.fragment_container, R.id.horizontal_divider})
    protected ImageView[] indicatorGroup;
    private SortFilterView sortFilterView;
    private CategoryFilterView categoryFilterView;
    private KeyFilterView keyFilterView;
    private FilterPopupWindow filterPopup;
    private BaseFilterView currentFilterView;
    @BindViews({R.id.horizontal_scrollview, R.id.editable_note, R.id.name_editor})
    protected TextView[] titleGroup;
    private final int TAB_CATEGORY = 0;
    private final int TAB_SORT = 1;
    private final int TAB_KEY = 2;
    /**
     * Starts as an empty model so refreshFilterState and getFilterParams have a model to read
     * before setShopFilterModel runs or when it is passed null.
     */
    private ShopFilterModel filterModel = new ShopFilterModel();
    /**
     * Each of the three maps is replaced whole by its panel's callback or by refreshFilterState,
     * never edited in place; getFilterParams reads the current ones.
     */
    private Map<String, String> categoryParams = new IdentityHashMap();
    private Map<String, String> sortParams = new IdentityHashMap();
    private Map<String, Integer> keyParams = new IdentityHashMap();
    /**
     * Stays -1 until a tab is clicked; selectTab ignores -1, so showFilterPopup before any click
     * opens the popup with no tab highlighted.
     */
    private int selectedTab = -1;

    public interface OnTabClickListener {
        void onTabClick(View view);
    }

    public interface OnFilterParamsListener {
        void onFilterParamChanged(FilterParams filterParams);
    }

    public interface OnCategoryTitleChangedListener {
        void onCategoryTitleChanged(String str);
    }

    public ShopFilterHeaderView(Context context) {
        super(context);
        initView();
    }

    public ShopFilterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShopFilterHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every panel is created on the popup's single content container; each dismiss listener closes
     * the popup and greys its own tab, except the key panel, which keeps the key highlight when it
     * still has a selection.
     */
    private void initPopups() {
        this.filterPopup = new FilterPopupWindow(getContext());
        this.sortFilterView = new SortFilterView(this.filterPopup.getContentContainer(), this);
        this.sortFilterView.setOnFilterDismissListener(new BaseFilterView.OnFilterDismissListener() {
            @Override
            public void onDismiss() {
                ShopFilterHeaderView.this.filterPopup.dismiss();
                ShopFilterHeaderView.this.updateTabStyle(false, 1);
            }
        });
        // The sort panel wraps its height, while the category and key panels fill the container.
        this.sortFilterView.getView().setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        this.categoryFilterView = new CategoryFilterView(this.filterPopup.getContentContainer(), this, this);
        this.categoryFilterView.setOnFilterDismissListener(new BaseFilterView.OnFilterDismissListener() {
            @Override
            public void onDismiss() {
                ShopFilterHeaderView.this.filterPopup.dismiss();
                ShopFilterHeaderView.this.updateTabStyle(false, 0);
            }
        });
        this.categoryFilterView.getView().setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.keyFilterView = new KeyFilterView(this.filterPopup.getContentContainer(), this);
        this.keyFilterView.setOnFilterDismissListener(new BaseFilterView.OnFilterDismissListener() {
            @Override
            public void onDismiss() {
                ShopFilterHeaderView.this.filterPopup.dismiss();
                if (ShopFilterHeaderView.this.keyFilterView.hasSelection()) {
                    ShopFilterHeaderView.this.highlightKeyTab();
                    return;
                }
                ShopFilterHeaderView.this.updateTabStyle(false, 2);
            }
        });
        this.keyFilterView.getView().setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Gives the bottom edge of the header in window coordinates: a header at y=200 with height 120
     * gives 320, and showFilterPopup then sizes the popup as screen height minus 320.
     */
    private int getFilterPopUpWindowPaddingTop() {
        int[] location = new int[2];
        getLocationInWindow(location);
        return location[1] + getHeight();
    }

    /**
     * Gravity 17 is CENTER. The layout must be inflated before bind so the bound views exist, and
     * initPopups runs last because it needs the context and must finish before any callback or
     * public method touches the panels.
     */
    private void initView() {
        setClickable(true);
        setMinimumHeight(DisplayUtils.dp2px(40.0f));
        setBackgroundResource(me.ele.shopping.R.drawable.text_field_without_top_border);
        setGravity(17);
        LayoutInflater.from(getContext()).inflate(me.ele.shopping.R.layout.sp_shop_filter_layout, this);
        ViewInjector.inject((Object) this);
        ViewInjector.bind(this);
        initPopups();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits presenter callbacks to the time
        // the view is on screen.
        this.presenter.register(this, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.presenter.unregister(this);
    }

    @Override
    public void onFilterReset(String filterName) {
        // clearAllFilters may leave the key tab highlighted if its panel still reports a
        // selection; the three calls that follow grey every tab regardless.
        clearAllFilters();
        updateTabStyle(false, 0);
        updateTabStyle(false, 1);
        updateTabStyle(false, 2);
    }

    @OnClick({2131821447, 2131821450, 2131821453})
    public void onFilterTabClicked(View clickView) {
        // The tab index is the clicked view's position among this layout's children, so child
        // order decides which panel opens; any other index returns without touching the popup.
        this.selectedTab = indexOfChild(clickView);
        switch (this.selectedTab) {
            case 0:
                this.currentFilterView = this.categoryFilterView;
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
        // Tapping the tab whose content is already shown closes the popup
        if (this.filterPopup.isShowingContent(this.currentFilterView.getView())) {
            this.filterPopup.dismiss();
            return;
        }
        // When the popup is already open on another panel, the tabs are restyled here before its
        // content is swapped.
        if (this.filterPopup.isShowing()) {
            selectTab(this.selectedTab);
        }
        // Set anew on each switch so onHide reaches the panel shown most recently.
        this.filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ShopFilterHeaderView.this.currentFilterView.onHide();
            }
        });
        this.currentFilterView.onShow();
        this.filterPopup.showContent(this.currentFilterView.getView());
        // Type 2 is reported for every tab.
        trackFilterClick(2);
        if (this.tabClickListener != null) {
            this.tabClickListener.onTabClick(clickView);
        }
    }

    /**
     * Does nothing if the popup is already open; otherwise it highlights the last clicked tab and
     * fills the space from the header's bottom to the screen bottom.
     */
    public void showFilterPopup() {
        if (!this.filterPopup.isShowing()) {
            selectTab(this.selectedTab);
            this.filterPopup.show(this, DisplayUtils.getScreenHeight() - getFilterPopUpWindowPaddingTop());
        }
    }

    @Override
    public void onSortSelected(String sort, Map<String, String> updateParams) {
        this.filterPopup.dismiss();
        this.titleGroup[1].setText(sort);
        this.sortParams = updateParams;
        notifyFilterParamsChanged();
    }

    /**
     * The context must be a BaseActivity or the cast throws; the source flag and action bar title
     * are added only on ShopListActivity.
     */
    private void trackFilterClick(int type) {
        Map<String, Object> data = new HashMap();
        data.put(CHOOSE_TYPE_KEY, String.valueOf(type));
        BaseActivity activity = (BaseActivity) getContext();
        if (activity instanceof ShopListActivity) {
            data.put(CHOOSE_FROM_KEY, "1");
            data.put("title", String.valueOf(activity.getSupportActionBar().getTitle()));
        }
        EventTracker.trackEvent(activity, 154, data);
    }

    public void setTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setOnFilterParamChangedListener(OnFilterParamsListener filterParamsListener) {
        this.filterParamsListener = filterParamsListener;
    }

    public void setOnFilterCategoryTitleChangedListener(OnCategoryTitleChangedListener categoryTitleListener) {
        this.categoryTitleListener = categoryTitleListener;
    }

    @Override
    public void onFilterChanged(String filterName, Map<String, String> updateParams) {
        this.filterPopup.dismiss();
        updateCategoryTitle(filterName);
        this.categoryParams = updateParams;
        notifyFilterParamsChanged();
        notifyCategoryTitleChanged(filterName);
        trackFilterChoice(filterName, 156);
    }

    private void notifyCategoryTitleChanged(String categoryTitle) {
        if (this.categoryTitleListener != null) {
            this.categoryTitleListener.onCategoryTitleChanged(categoryTitle);
        }
    }

    @Override
    public void onConfirm(String keyName, Map<String, Integer> updateParams) {
        this.filterPopup.dismiss();
        this.keyParams = updateParams;
        notifyFilterParamsChanged();
        trackFilterChoice(keyName, 525);
    }

    private void notifyFilterParamsChanged() {
        // A new FilterParams is merged on every notification, so listeners get a snapshot rather
        // than a live object.
        if (this.filterParamsListener != null) {
            this.filterParamsListener.onFilterParamChanged(getFilterParams());
        }
    }

    /**
     * Selected means blue text with the "on" indicator; unselected means color_333 with the plain
     * under icon.
     */
    private void updateTabStyle(boolean isSelected, int index) {
        this.titleGroup[index].setTextColor(isSelected ? ResourceUtils2.getColor(me.ele.shopping.R.color.blue) : ResourceUtils2.getColor(me.ele.shopping.R.color.color_333));
        this.indicatorGroup[index].setImageResource(isSelected ? me.ele.shopping.R.drawable.sp_shopping_screening_tab_on_icon : me.ele.shopping.R.drawable.sp_filter_tab_under_icon);
    }

    /**
     * Blue text with the blue under icon marks a key filter that is in effect, apart from the
     * selected-tab style.
     */
    private void highlightKeyTab() {
        this.titleGroup[2].setTextColor(ResourceUtils2.getColor(me.ele.shopping.R.color.blue));
        this.indicatorGroup[2].setImageResource(me.ele.shopping.R.drawable.sp_filter_tab_under_icon_blue);
    }

    private void updateKeyTabIndicator() {
        if (this.keyFilterView.hasSelection()) {
            highlightKeyTab();
        } else {
            updateTabStyle(false, 2);
        }
    }

    /**
     * Highlights the given tab and greys the others, except that choosing category or sort leaves
     * the key tab highlighted if its panel has a selection; any other index changes nothing.
     */
    private void selectTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                updateTabStyle(false, 1);
                updateTabStyle(true, 0);
                updateKeyTabIndicator();
                return;
            case 1:
                updateTabStyle(false, 0);
                updateTabStyle(true, 1);
                updateKeyTabIndicator();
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

    public void setShopFilterModel(ShopFilterModel filterModel) {
        // A null model keeps the current one, but the panels are still refreshed.
        if (filterModel != null) {
            this.filterModel = filterModel;
        }
        refreshFilterState();
    }

    /**
     * Pulls titles and parameters back out of the panels without notifying listeners. Category and
     * key panels must be bound to the model before their titles and params are read; the sort
     * panel is read as it stands.
     */
    private void refreshFilterState() {
        this.categoryFilterView.bindModel(this.filterModel);
        updateCategoryTitle(this.categoryFilterView.getSelectedTitle());
        this.categoryParams = this.categoryFilterView.getCategoryParams();
        this.titleGroup[1].setText(this.sortFilterView.getSelectedTitle());
        this.sortParams = this.sortFilterView.getSortParams();
        this.keyFilterView.bindModel(this.filterModel);
        this.keyParams = this.keyFilterView.getKeyParams();
        if (this.keyFilterView.hasSelection()) {
            highlightKeyTab();
        } else {
            updateTabStyle(false, 2);
        }
    }

    /**
     * requestCode is passed as the event id. The source flag is "1" with the title on
     * ShopListActivity, "2" on SearchActivity and absent otherwise; the context must be an
     * AppCompatActivity or the cast throws.
     */
    private void trackFilterChoice(String choose, int requestCode) {
        Map<String, Object> data = new HashMap();
        data.put(CHOOSE_TYPE_KEY, choose);
        AppCompatActivity activity = (AppCompatActivity) getContext();
        if (activity instanceof ShopListActivity) {
            data.put(CHOOSE_FROM_KEY, "1");
            data.put("title", String.valueOf(activity.getSupportActionBar().getTitle()));
        } else if (activity instanceof SearchActivity) {
            data.put(CHOOSE_FROM_KEY, "2");
        }
        EventTracker.trackEvent(activity, requestCode, data);
    }

    /**
     * Clears every panel, then pushes the cleared parameters and the reset category title to the
     * listeners.
     */
    public void applyFilter() {
        clearAllFilters();
        notifyFilterParamsChanged();
        notifyCategoryTitleChanged(this.categoryFilterView.getSelectedTitle());
    }

    /**
     * Returns true only when an open popup was closed by this call.
     */
    public boolean dismissPopupIfShowing() {
        boolean comsume = false;
        if (this.filterPopup.isShowing()) {
            comsume = true;
            this.filterPopup.dismiss();
        }
        return comsume;
    }

    private void updateCategoryTitle(String categoryName) {
        // A null or empty name shows the sp_all_flavor string instead.
        String categoryTitle = TextUtils.isEmpty(categoryName) ? getContext().getResources().getString(me.ele.shopping.R.string.sp_all_flavor) : categoryName;
        this.titleGroup[0].setText(categoryTitle);
    }

    /**
     * Resets all three panels and reloads their state into titles and parameters; listeners are
     * not notified here.
     */
    public void clearAllFilters() {
        this.categoryFilterView.reset();
        this.keyFilterView.reset();
        this.sortFilterView.reset();
        refreshFilterState();
    }

    public boolean hasActiveFilter() {
        // Tags on the model count as an active filter even when no panel has a selection.
        return this.categoryFilterView.hasSelection() || this.sortFilterView.hasSelection() || this.keyFilterView.hasSelection() || CollectionUtils.isNotEmpty(this.filterModel.getTags());
    }

    public String getSortType() {
        return this.sortFilterView.getSortType();
    }

    public void setKeyword(String keyword) {
        this.categoryFilterView.setKeyword(keyword);
        this.keyFilterView.setKeyword(keyword);
    }

    @Override
    public FilterParams getFilterParams() {
        // Adds category, key and sort parameters, then the model's extras, in that order.
        FilterParams params = new FilterParams();
        params.addParams(this.categoryParams);
        params.addParams(this.keyParams);
        params.addParams(this.sortParams);
        params.addParams(this.filterModel.getExtras());
        return params;
    }
}
