/*
 * A three-tab filter bar (category, sort, key) shown above a shop list. Tapping a tab shows that
 * tab's filter view inside one shared popup that fills the screen below the bar. Each filter view
 * reports back through the listener interfaces this class implements; the handlers dismiss the
 * popup, store that tab's parameter map and push a merged FilterContext to the
 * OnFilterParamsListener. setShopFilterModel and resetFilters pass a FilterSet to the filter views
 * and read back their titles and params through applyModel. The location presenter is registered
 * only while the bar is attached to a window.
 */
package me.ele.shopping.ui.shop.filter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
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

import me.ele.ColorUtils;
import me.ele.DensityUtils;
import me.ele.ListUtils;
import me.ele.LocationProvider;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.base.ui.BaseActivity;
import me.ele.service.shopping.model.FilterSet;
import me.ele.shopping.R;
import me.ele.shopping.ui.search.SearchActivity;
import me.ele.shopping.ui.shop.ShopListActivity;
import me.ele.shopping.ui.shop.filter.category.CategoryFilterView;
import me.ele.shopping.ui.shop.filter.key.KeyFilterView;
import me.ele.shopping.ui.shop.filter.sort.SortFilterView;

public class ShopFilterHeaderView extends LinearLayout implements
        LocationProvider.LocationListener,
        CategoryFilterView.FilterChangeListener,
        FilterContext.FilterParamsProvider,
        KeyFilterView.OnFilterConfirmListener,
        SortFilterView.OnSortSelectedListener {

    private static final String CHOOSE_TYPE = "choose_type";
    private static final String CHOOSE_FROM = "choose_from";

    /**
     * Filled by ViewInjector.inject in initView; it must be set before onAttachedToWindow, which
     * registers with it.
     */
    @Inject
    protected LocationProvider presenter;
    private FilterPopup popupWindow;

    /**
     * The arrays are read by position, so their order must match categoryIndex, sortIndex and
     * keyIndex (0, 1, 2).
     */
    @BindViews({R.id.category_filter_title, R.id.sort_filter_title, R.id.key_filter_title})
    protected TextView[] titleGroup;
    @BindViews({R.id.category_filter_indicator, R.id.sort_filter_indicator, R.id.key_filter_indicator})
    protected ImageView[] indicatorGroup;

    private CategoryFilterView categoryFilterView;
    private SortFilterView sortFilterView;
    private KeyFilterView keyFilterView;
    /**
     * These must also equal the child positions of the three tab layouts, because
     * onFilterTabClicked picks a tab with indexOfChild. As final fields with constant initialisers
     * they can serve as switch case labels.
     */
    private final int categoryIndex = 0;
    private final int sortIndex = 1;
    private final int keyIndex = 2;

    private BaseFilterView currentFilterView;
    /**
     * Starts as an empty FilterSet so getFilterParams and hasActiveFilters can read it before any
     * model is set.
     */
    private FilterSet shopFilterModel = new FilterSet();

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
     * All three filter views share the popup's container. Each close callback dismisses the popup
     * and restores its own tab's look; the literals 1 and 0 below equal sortIndex and
     * categoryIndex.
     */
    private void initFilterViews() {
        popupWindow = new FilterPopup(getContext());

        sortFilterView = new SortFilterView(popupWindow.getContainer(), this);
        sortFilterView.setOnCloseListener(new BaseFilterView.OnCloseListener() {
            @Override
            public void onClose() {
                popupWindow.dismiss();
                highlightTab(false, 1);
            }
        });
        // The sort view wraps its content height, while the category and key views fill the
        // container.
        sortFilterView.getView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        categoryFilterView = new CategoryFilterView(popupWindow.getContainer(), this, this);
        categoryFilterView.setOnCloseListener(new BaseFilterView.OnCloseListener() {
            @Override
            public void onClose() {
                popupWindow.dismiss();
                highlightTab(false, 0);
            }
        });
        categoryFilterView.getView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        keyFilterView = new KeyFilterView(popupWindow.getContainer(), this);
        keyFilterView.setOnCloseListener(new BaseFilterView.OnCloseListener() {
            @Override
            public void onClose() {
                popupWindow.dismiss();
                // After closing, the key tab keeps its blue look while any key filter is still
                // selected, so the bar shows that key filters are active.
                if (keyFilterView.hasSelection()) {
                    highlightKeyTab();
                } else {
                    highlightTab(false, keyIndex);
                }
            }
        });
        keyFilterView.getView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns the y of the bar's bottom edge within the window. Example: bar top at 300px and
     * height 120px gives 420; showPopup then sizes the popup to screen height minus this, e.g.
     * 1920 − 420 = 1500px.
     */
    private int getFilterPopUpWindowPaddingTop() {
        int[] location = new int[2];
        getLocationInWindow(location);
        return location[1] + getHeight();
    }

    /**
     * The layout is inflated before binding so the tab views exist, and injection happens here so
     * the presenter is ready before the view is attached.
     */
    private void initView() {
        setClickable(true);
        setMinimumHeight(DensityUtils.dp2px(40.0F));
        setBackgroundResource(R.drawable.text_field_without_top_border);
        setGravity(Gravity.CENTER);

        LayoutInflater.from(getContext()).inflate(R.layout.sp_shop_filter_layout, this);
        ViewInjector.inject(this);
        ViewInjector.bind(this);

        initFilterViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so the registration lasts only while the
        // bar is attached.
        presenter.register(this, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.unregister(this);
    }

    /**
     * resetFilters ends in applyModel, which may highlight the key tab; the three calls after it
     * then clear all three tabs, including that key highlight.
     */
    public void resetTabs(String tabTarget) {
        resetFilters();
        highlightTab(false, categoryIndex);
        highlightTab(false, sortIndex);
        highlightTab(false, keyIndex);

    }

    /**
     * Stays -1 until the first tab click; selectTab(-1) falls into its default branch and changes
     * nothing.
     */
    private int currentTab = -1;

    @OnClick({R.id.category_layout, R.id.sort_layout, R.id.key_layout})
    public void onFilterTabClicked(View target) {
        // The tapped layout's index among this LinearLayout's children picks the tab; any index
        // other than 0, 1 or 2 returns without doing anything.
        currentTab = indexOfChild(target);
        switch (currentTab) {
            case categoryIndex:
                currentFilterView = categoryFilterView;
                break;
            case sortIndex:
                currentFilterView = sortFilterView;
                break;
            case keyIndex:
                currentFilterView = keyFilterView;
                break;
            default:
                return;
        }
        // Tapping the tab whose content is already shown closes the popup, so each tab toggles.
        if (popupWindow.isShowingContent(currentFilterView.getView())) {
            // 当前view即将被隐藏.
            popupWindow.dismiss();
        } else {
            // 当前view即将被展示.
            if (popupWindow.isShowing()) {
                // 点击一个view后，会展示另外一个view，此时需要显示，之前view上的勾选标记
                selectTab(currentTab);
            }

            // The listener is replaced on every open. It reads the currentFilterView field when
            // the popup is dismissed, so whichever view was shown last gets onDismiss.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    currentFilterView.onDismiss();
                }
            });

            currentFilterView.onShow();

            popupWindow.showContent(currentFilterView.getView());

            // choose_type 2 marks the opening of a tab.
            trackFilterTab(2);

            // The tab-click listener fires only when content is being shown, not when a tap closes
            // the popup.
            if (tabClickListener != null) {
                tabClickListener.onTabClick(target);
            }
        }
    }

    /**
     * onFilterTabClicked highlights tabs only while the popup is already showing; when the popup
     * is first opened here, currentTab is highlighted before the popup appears.
     */
    public void showPopup() {
        if (!popupWindow.isShowing()) {
            selectTab(currentTab);
            popupWindow.show(this, DensityUtils.getScreenHeight() - getFilterPopUpWindowPaddingTop());
        }
    }

    /**
     * Writes the chosen title into the sort tab and replaces sortParams with the given map before
     * notifying.
     */
    @Override
    public void onCategorySelected(String category, Map<String, String> itemList) {
        popupWindow.dismiss();
        titleGroup[sortIndex].setText(category);
        sortParams = itemList;
        notifyFilterParamsChanged();
    }

    /**
     * The host must be a BaseActivity, because the cast throws otherwise. choose_from and the
     * action bar title are added only inside ShopListActivity.
     */
    private void trackFilterTab(int chooseType) {
        Map<String, String> params = new HashMap<>();
        params.put("choose_type", String.valueOf(chooseType));
        BaseActivity context = (BaseActivity) getContext();

        if (context instanceof ShopListActivity) {
            params.put("choose_from", "1");
            params.put("title", String.valueOf(context.getSupportActionBar().getTitle()));
        }

        TrackUtils.onEvent(context, 154, params);
    }

    public interface OnTabClickListener {
        void onTabClick(View target);
    }

    private OnTabClickListener tabClickListener;

    public void setTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface OnFilterParamsListener {
        void onFilterParamsChanged(FilterContext extraParams);
    }

    private OnFilterParamsListener filterParamsListener;

    public void setOnFilterParamChangedListener(OnFilterParamsListener listener) {
        this.filterParamsListener = listener;
    }

    public interface OnCategoryTitleListener {
        void onCategoryTitleChanged(String category);
    }

    private OnCategoryTitleListener categoryTitleListener;

    public void setOnFilterCategoryTitleChangedListener(OnCategoryTitleListener listener) {
        this.categoryTitleListener = listener;
    }

    /**
     * Listeners are told about the new params before the new category title; the event is then
     * logged with id 156.
     */
    @Override
    public void onFilterChanged(String category, Map<String, String> params) {
        popupWindow.dismiss();
        updateCategoryTitle(category);
        categoryParams = params;
        notifyFilterParamsChanged();
        notifyCategoryTitle(category);
        trackFilterEvent(category, 156);
    }

    private void notifyCategoryTitle(String category) {
        if (categoryTitleListener != null) {
            categoryTitleListener.onCategoryTitleChanged(category);
        }
    }

    /**
     * Replaces keyParams with the confirmed map, notifies listeners and logs event 525 with the
     * filter title.
     */
    @Override
    public void onFilterConfirm(String title, Map<String, Integer> params) {
        popupWindow.dismiss();
        keyParams = params;
        notifyFilterParamsChanged();
        trackFilterEvent(title, 525);
    }

    /**
     * Each notification builds a new FilterContext from the current maps through getFilterParams.
     */
    private void notifyFilterParamsChanged() {
        if (filterParamsListener != null) {
            filterParamsListener.onFilterParamsChanged(getFilterParams());
        }
    }

    /**
     * A highlighted tab gets blue text and the "on" indicator; otherwise it gets dark grey text
     * and the plain under-arrow.
     */
    private void highlightTab(boolean isHighlight, int index) {
        titleGroup[index].setTextColor(isHighlight ? ColorUtils.getColor(R.color.blue) : ColorUtils.getColor(R.color.color_333));
        indicatorGroup[index].setImageResource(isHighlight ? R.drawable.sp_shopping_screening_tab_on_icon : R.drawable.sp_filter_tab_under_icon);
    }

    /**
     * This look differs from highlightTab(true): blue text with a blue under-arrow marks key
     * filters that are active while the key tab is not the open one.
     */
    private void highlightKeyTab() {
        titleGroup[keyIndex].setTextColor(ColorUtils.getColor(R.color.blue));
        indicatorGroup[keyIndex].setImageResource(R.drawable.sp_filter_tab_under_icon_blue);
    }

    private void refreshKeyTab() {
        if (keyFilterView.hasSelection()) {
            highlightKeyTab();
        } else {
            highlightTab(false, keyIndex);
        }
    }

    /**
     * Example: with sortIndex, category turns plain, sort is highlighted, and key shows the blue
     * under-arrow if it has a selection, otherwise plain. With keyIndex, key gets the full "on"
     * highlight whatever its selection.
     */
    private void selectTab(int index) {
        switch (index) {
            case categoryIndex:
                highlightTab(false, sortIndex);
                highlightTab(true, categoryIndex);
                refreshKeyTab();
                break;
            case sortIndex:
                highlightTab(false, categoryIndex);
                highlightTab(true, sortIndex);
                refreshKeyTab();
                break;
            case keyIndex:
                highlightTab(false, categoryIndex);
                highlightTab(false, sortIndex);
                highlightTab(true, keyIndex);
                break;
            default:
                break;
        }
    }

    /**
     * A null model keeps the current one, but applyModel still runs so titles and params are read
     * again.
     */
    public void setShopFilterModel(FilterSet shopFilterModel) {
        if (shopFilterModel != null) {
            this.shopFilterModel = shopFilterModel;
        }
        applyModel();
    }

    /**
     * The category and key views receive the model; the sort view is only read for its current
     * title and params.
     */
    private void applyModel() {
        categoryFilterView.setFilterModel(shopFilterModel);
        updateCategoryTitle(categoryFilterView.getSelectedTitle());
        categoryParams = categoryFilterView.getParams();
        titleGroup[sortIndex].setText(sortFilterView.getSelectedTitle());
        sortParams = sortFilterView.getParams();
        keyFilterView.setFilterModel(shopFilterModel);
        keyParams = keyFilterView.getParams();
        if (keyFilterView.hasSelection()) {
            highlightKeyTab();
        } else {
            highlightTab(false, keyIndex);
        }
    }

    /**
     * which is the event id. Unlike trackFilterTab, choose_type here carries the chosen title.
     * choose_from is "1" in ShopListActivity, "2" in SearchActivity and absent elsewhere. The host
     * must be an AppCompatActivity or the cast throws.
     */
    private void trackFilterEvent(String title, int which) {
        Map<String, String> params = new HashMap<>();
        params.put("choose_type", title);

        AppCompatActivity context = (AppCompatActivity) getContext();

        if (context instanceof ShopListActivity) {
            params.put("choose_from", "1");
            params.put("title", String.valueOf(context.getSupportActionBar().getTitle()));
        } else if (context instanceof SearchActivity) {
            params.put("choose_from", "2");
        }

        TrackUtils.onEvent(context, which, params);
    }


    /**
     * Resets every filter, then tells both listeners, sending params first and then the category
     * title.
     */
    public void refresh() {
        resetFilters();
        notifyFilterParamsChanged();
        notifyCategoryTitle(categoryFilterView.getSelectedTitle());
    }

    /**
     * Returns true only when the popup was open and has now been closed, so a caller can tell
     * whether something was dismissed.
     */
    public boolean dismissPopupIfShowing() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }

        return false;
    }

    /**
     * Start empty so getFilterParams works before any model is applied; each map is replaced
     * whole, never merged, when its filter reports.
     */
    private Map<String, String> categoryParams = new IdentityHashMap<>();
    private Map<String, String> sortParams = new IdentityHashMap<>();
    private Map<String, Integer> keyParams = new IdentityHashMap<>();

    /**
     * A null or empty category falls back to the sp_all_flavor string.
     */
    private void updateCategoryTitle(String category) {
        if (TextUtils.isEmpty(category)) {
            category = getContext().getResources().getString(R.string.sp_all_flavor);
        }
        titleGroup[categoryIndex].setText(category);

    }

    /**
     * Each filter view is reset first, then applyModel reads back their now-reset titles and
     * params.
     */
    public void resetFilters() {
        categoryFilterView.reset();
        keyFilterView.reset();
        sortFilterView.reset();
        applyModel();
    }

    /**
     * Tags in the model count as an active filter even when no filter view has a selection.
     */
    public boolean hasActiveFilters() {
        return categoryFilterView.hasSelection() || sortFilterView.hasSelection() || keyFilterView.hasSelection() || ListUtils.isNotEmpty(shopFilterModel.getTags());
    }

    public String getSortType() {
        return sortFilterView.getSortType();
    }

    public void setKeyword(String keyword) {
        categoryFilterView.setKeyword(keyword);
        keyFilterView.setKeyword(keyword);
    }

    /**
     * Maps are added in the order category, key, sort, then the model's extras.
     */
    @Override
    public FilterContext getFilterParams() {
        FilterContext filterContext = new FilterContext();
        filterContext.addParams(categoryParams);
        filterContext.addParams(keyParams);
        filterContext.addParams(sortParams);
        filterContext.addParams(shopFilterModel.getExtras());
        return filterContext;
    }
}
