/*
 * Drives a restaurant filter panel. It fetches filter options, draws tab, attribute and promotion
 * sections from a FilterGroup, and turns the chosen items into a query map. Each FilterItem has
 * two flags: preChecked holds the pending choice while the panel is open, and checked holds the
 * committed one. refresh copies checked into preChecked, confirm copies preChecked back into
 * checked, and clear resets both. collectFilters reads the checked items, falls back to activity
 * filters and the premium flag, and its result goes to the callback.
 */
package me.ele.shopping.ui.restaurant;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RadioButton;

import butterknife.OnClick;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityFilterItem;
import me.ele.AttributeItemBinding;
import me.ele.AttributeData;
import me.ele.BaseViewModel;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.FilterGroup;
import me.ele.FilterItem;
import me.ele.shopping.ui.shops.filter.FilterOptions;
import me.ele.GeoUtils;
import me.ele.LocationProvider;
import me.ele.PromotionData;
import me.ele.PromotionItemBinding;
import me.ele.R;
import me.ele.RateApi;
import me.ele.RestaurantFilterBinding;
import me.ele.SearchRequest2;
import me.ele.SearchRequestBuilder2;
import me.ele.TabData;

public class PromotionVM extends BaseViewModel {
    /**
     * Read only by isSingleValueKey.
     */
    private static final String PREMIUM_KEY = "is_premium";
    /**
     * premium keeps this value until onFilterLoaded supplies the server's value, and search sends
     * it unchanged.
     */
    private static final int NO_VALUE = -1;
    public final ObservableInt filterVisibility = new ObservableInt(View.VISIBLE);
    public final ObservableInt bottomVisibility = new ObservableInt(View.VISIBLE);
    public final ObservableInt spinnerVisibility = new ObservableInt(View.GONE);
    public final ObservableInt premiumVisibility = new ObservableInt(View.GONE);
    public final ObservableInt attributeVisibility = new ObservableInt(View.GONE);
    public final ObservableInt promotionVisibility = new ObservableInt(View.GONE);
    /**
     * Extra filter item that onFilterLoaded checks when the server's premium value is 1.
     * collectFilters adds it only when no group item is checked.
     */
    final PremiumFilterItem premiumFilter = new PremiumFilterItem();
    @Inject
    protected RateApi rateApi;
    @Inject
    protected LocationProvider locationProvider;
    /**
     * While true, loadResults sends a request instead of redrawing. reset sets it back to true.
     */
    boolean firstLoad = true;
    PromotionHelper helper;
    FilterGroup filterGroup;
    int premium = NO_VALUE;
    private RestaurantFilterBinding binding;
    private PromotionCallback callback;
    private List<ActivityFilterItem> activityFilterItems;
    private String keyword;
    /**
     * Maps each promotion row's root view to its view model. populatePromotions rebuilds the map
     * together with the container, so updatePromotionStates can look up rows by child view.
     */
    private Map<View, PromotionItemViewHolderVM> viewHolders = new HashMap<>();

    public PromotionVM(@NonNull RestaurantFilterBinding binding,
                       PromotionHelper helper, PromotionCallback callback) {
        super(binding);
        this.binding = binding;
        this.helper = helper;
        this.callback = callback;
        bindListeners();
        showCompleteState();
    }

    private void bindListeners() {
        binding.premiumGroup.setOnCheckedChangeListener(new PromotionCheckedListener(this));
        binding.releaseLayout.setOnReleasedListener(new PromotionReleasedListener(this));
    }

    final void showPrimary() {
        filterVisibility.set(View.VISIBLE);
        bottomVisibility.set(View.VISIBLE);
        spinnerVisibility.set(View.GONE);
    }

    final void hideSecondary() {
        filterVisibility.set(View.GONE);
    }

    /**
     * Keeps the panel visible but swaps the bottom buttons for a spinner. refresh uses this while
     * no filter group is present.
     */
    private void showLoading() {
        filterVisibility.set(View.VISIBLE);
        bottomVisibility.set(View.GONE);
        spinnerVisibility.set(View.VISIBLE);
    }

    /**
     * Order matters. Dropping activityFilterItems limits the collectFilters fallback to the
     * premium flag, and restoreChecks commits the pending choices. The callback then reads names
     * from preChecked and filters from checked. The pre-checks are cleared only afterwards;
     * clearing them first would empty the names.
     */
    @OnClick(R.id.confirm)
    public void confirmClick(View view) {
        activityFilterItems = null;
        restoreChecks();
        if (callback != null) {
            callback.onFilterConfirmed(getSelectedNames(), collectFilters());
        }
        resetPreChecks();
    }

    /**
     * After clearSelections no item is checked, so the callback gets an empty name string and at
     * most the premium filter.
     */
    @OnClick(R.id.clear)
    public void clearClick(View view) {
        clearSelections();
        if (callback != null) {
            callback.onFilterConfirmed(getSelectedNames(), collectFilters());
        }
        resetPreChecks();
    }

    public void onFilterLoaded(FilterOptions response) {
        // Only a premium value of 1 checks the premium filter; any other value, including -1,
        // unchecks it. The activity items are kept for syncPreChecks and for the collectFilters
        // fallback.
        premium = response.getPremium();
        premiumFilter.setChecked(premium == 1);
        activityFilterItems = response.getActivityFilterItems();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean hasSelection() {
        return collectFilters().size() > 0;
    }

    /**
     * Forgets the loaded group and premium value, so the next loadResults sends a fresh request.
     */
    public void reset() {
        activityFilterItems = null;
        firstLoad = true;
        filterGroup = null;
        premium = NO_VALUE;
    }

    public void clearSelections() {
        activityFilterItems = null;
        if (!isEmptyFilter()) {
            for (FilterItem item : filterGroup.getItems()) {
                item.setPreChecked(false);
                item.setChecked(false);
            }
        }
    }

    public void loadResults() {
        // Once firstLoad is false, calls redraw from the cached filterGroup without a new request.
        if (firstLoad) {
            search();
        } else {
            refresh();
        }
    }

    /**
     * Single choice with deselect. The tapped promotion, matched by identity, flips its pre-check,
     * and every other promotion is cleared. Example: with A pre-checked, tapping A leaves none
     * pre-checked, and tapping B leaves only B pre-checked.
     */
    public void onEvent(PromotionSelectedEvent event) {
        if (!isEmptyFilter()) {
            List<PromotionData> promotions = filterGroup.getPromotions();
            if (CollectionUtils.isEmpty(promotions)) {
                return;
            }

            for (PromotionData promotionData : promotions) {
                promotionData.setPreChecked(promotionData == event.getPromotion() && !promotionData.isPreChecked());
            }
            // The existing rows are updated in place rather than rebuilt.
            updatePromotionStates(promotions);
        }
    }

    public void resetPreChecks() {
        if (!isEmptyFilter()) {
            for (FilterItem item : filterGroup.getItems()) {
                item.setPreChecked(false);
            }
        }
    }

    /**
     * Joins the names of pre-checked items with commas and drops the trailing comma, so items A
     * and B give "A,B". With no group, or nothing pre-checked, the result is empty.
     */
    private String getSelectedNames() {
        String names;
        if (isEmptyFilter()) {
            names = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (FilterItem item : filterGroup.getItems()) {
                if (item.isPreChecked()) {
                    sb.append(item.getName());
                    sb.append(",");
                }
            }
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            names = sb.toString();
        }
        return names;
    }

    // Falls back to the activity filters and the premium flag when no group item is checked
    public Map<String, Integer> collectFilters() {
        // IdentityHashMap compares keys by reference, and key + "[]" builds a new String on each
        // call. So several list-valued entries with the same key text stay separate, and each
        // sends its own value.
        Map<String, Integer> filters = new IdentityHashMap<>();

        if (!isEmptyFilter()) {
            for (FilterItem item : filterGroup.getItems()) {
                addFilter(filters, item);
            }
        }
        // The fallback runs only when no group item is checked. If it finds nothing either, the
        // map stays empty and hasSelection returns false.
        if (filters.isEmpty()) {
            if (CollectionUtils.isNotEmpty(activityFilterItems)) {
                for (ActivityFilterItem activityItem : activityFilterItems) {
                    addActivityFilter(filters, activityItem);
                }
            }
            addFilter(filters, premiumFilter);
        }
        return filters;
    }

    /**
     * Unchecked items add nothing. An exclusive item sends a single value under its key; the
     * others use key + "[]".
     */
    private void addFilter(Map<String, Integer> filters, FilterItem item) {
        if (!item.isChecked()) {
            return;
        }
        String namedKey = item.isExclusive() ? item.getFilterKey() : item.getFilterKey() + "[]";
        filters.put(namedKey, item.getId());
    }

    /**
     * Unlike addFilter, the key shape depends on the key text through isSingleValueKey. For
     * example, "support_ids" becomes "support_ids[]" while "is_premium" stays as it is.
     */
    private void addActivityFilter(Map<String, Integer> filters, ActivityFilterItem activityItem) {
        String namedKey = isSingleValueKey(activityItem.getFilterKey()) ?
                activityItem.getFilterKey() : activityItem.getFilterKey() + "[]";
        filters.put(namedKey, activityItem.getFilterValue());
    }

    // List-valued keys get a "[]" suffix; every other key is sent as a single value
    private boolean isSingleValueKey(String key) {
        return !"delivery_mode".equals(key) && !"support_ids".equals(key) && !"activity_types".equals(key)
                || PREMIUM_KEY.equals(key);
    }

    /**
     * Hides the three sections without touching the data; refresh recomputes them.
     */
    final void hideAll() {
        premiumVisibility.set(View.GONE);
        attributeVisibility.set(View.GONE);
        promotionVisibility.set(View.GONE);
    }

    final void refresh() {
        // With no group the spinner shows. Otherwise the pre-checks are synced first, so each
        // section is drawn from the committed state.
        if (isEmptyFilter()) {
            showLoading();
        } else {
            syncPreChecks();
            // The tab row appears only with two or more tabs; one tab or none hides it.
            if (CollectionUtils.size(filterGroup.getTabs()) > 1) {
                premiumVisibility.set(View.VISIBLE);
                populateTabs(filterGroup.getTabs());
            } else {
                premiumVisibility.set(View.GONE);
            }
            if (CollectionUtils.isNotEmpty(filterGroup.getAttributes())) {
                attributeVisibility.set(View.VISIBLE);
                populateAttributes(filterGroup.getAttributes());
            } else {
                attributeVisibility.set(View.GONE);
            }
            if (CollectionUtils.isNotEmpty(filterGroup.getPromotions())) {
                promotionVisibility.set(View.VISIBLE);
                populatePromotions(filterGroup.getPromotions());
            } else {
                promotionVisibility.set(View.GONE);
            }
        }
    }

    private void search() {
        Activity activity = (Activity) getContext();
        PromotionSearchCallback callback = new PromotionSearchCallback(this, activity);

        // The decoded location gives latitude at index 0 and longitude at index 1. The premium
        // value goes out as loaded, or -1 before any response.
        double[] coords = GeoUtils.decode(locationProvider.getLocation());
        SearchRequestBuilder2 requestBuilder = new SearchRequestBuilder2();
        SearchRequest2 request = requestBuilder.setLatitude(coords[0]).setLongitude(coords[1])
                .setCityId(Integer.valueOf(locationProvider.getCityId()))
                .setPremium(Integer.valueOf(this.premium)).setKeyword(keyword).build();

        // A null or empty keyword requests the general filters, any other keyword the search
        // filters. Both report to the same callback.
        if (TextUtils.isEmpty(keyword)) {
            rateApi.getFilters(request, callback);
        } else {
            rateApi.getSearchFilters(request, callback);
        }
    }

    /**
     * Activity items only ever check group items whose key and id both match; nothing here
     * unchecks an item. For example, an activity item with key "support_ids" and value 7 checks
     * the group item with that key and id 7. Every item's preChecked is then copied from checked,
     * so the open panel starts from the committed state.
     */
    private void syncPreChecks() {
        if (!isEmptyFilter()) {
            if (CollectionUtils.isNotEmpty(activityFilterItems)) {
                for (ActivityFilterItem activityItem : activityFilterItems) {
                    for (FilterItem item : filterGroup.getItems()) {
                        if (item.getFilterKey().equals(activityItem.getFilterKey()) &&
                                activityItem.getFilterValue() == item.getId()) {
                            item.setChecked(true);
                        }
                    }
                }
            }
            for (FilterItem item : filterGroup.getItems()) {
                item.setPreChecked(item.isChecked());
            }
        }
    }

    final boolean isEmptyFilter() {
        return filterGroup == null || filterGroup.isEmpty();
    }

    /**
     * Commits the pending choice by setting checked equal to preChecked on every item.
     */
    private void restoreChecks() {
        if (!isEmptyFilter()) {
            for (FilterItem item : filterGroup.getItems()) {
                item.setChecked(item.isPreChecked());
            }
        }
    }

    /**
     * Old buttons are removed first, so repeated refreshes do not stack tabs. The pre-checked tab
     * is checked only after all buttons are in the group. If several tabs are pre-checked, the
     * last one wins.
     */
    private void populateTabs(List<TabData> tabs) {
        binding.premiumGroup.removeAllViews();
        RadioButton checkedItem = null;
        for (TabData tab : tabs) {
            RadioButton premiumRadioButton = new RadioButton(getContext(), null, R.attr.SegmentButtonStyle);
            premiumRadioButton.setText(tab.getName());
            if (tab.isPreChecked()) {
                checkedItem = premiumRadioButton;
            }
            binding.premiumGroup.addView(premiumRadioButton);
        }
        if (checkedItem != null) {
            checkedItem.setChecked(true);
        }
    }

    private void populateAttributes(List<AttributeData> attributes) {
        GridLayout gridLayout = binding.attributeGrid;
        gridLayout.removeAllViews();
        for (int i = 0; i < attributes.size(); i++) {
            AttributeData data = attributes.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_attribute, null);
            AttributeItemBinding attrBinding = DataBindingUtil.bind(view);
            attrBinding.setViewModel(new AttributeViewHolderVM(attrBinding, data));

            // Items fill rows left to right: with 3 columns, item 4 lands at row 1, column 1. Each
            // width shares out the screen width minus the gaps between columns and the grid's
            // horizontal padding. For a 1080 px screen, a 45 px margin and 30 px padding: (1080 -
            // 2*45 - 30) / 3 = 320 px.
            int columnCount = gridLayout.getColumnCount();
            GridLayout.Spec rowSpec = GridLayout.spec(i / columnCount);
            GridLayout.Spec columnSpec = GridLayout.spec(i % columnCount);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            int margin = DisplayUtils.dpToPx(getContext(), 15);
            int padding = gridLayout.getPaddingLeft() + gridLayout.getPaddingRight();
            int itemLessPadding = (columnCount - 1) * margin + padding;
            params.width = (DisplayUtils.getScreenWidth(getContext()) - itemLessPadding) / columnCount;
            params.rightMargin = margin;
            params.bottomMargin = DisplayUtils.dpToPx(getContext(), 8);
            params.setGravity(Gravity.FILL);

            view.setLayoutParams(params);
            gridLayout.addView(view);
        }
    }

    /**
     * The container and the map are cleared together, and rows are added in list order;
     * updatePromotionStates depends on both.
     */
    private void populatePromotions(List<PromotionData> promotions) {
        binding.promotionContainer.removeAllViews();
        viewHolders.clear();
        for (PromotionData data : promotions) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_promotion, null);
            PromotionItemBinding promotionBinding = DataBindingUtil.bind(view);
            PromotionItemViewHolderVM viewHolderVM = new PromotionItemViewHolderVM(promotionBinding, data);
            promotionBinding.setViewModel(viewHolderVM);
            viewHolders.put(promotionBinding.getRoot(), viewHolderVM);
            binding.promotionContainer.addView(view);
        }
    }

    private void updatePromotionStates(List<PromotionData> promotions) {
        // Child i is paired with promotions.get(i), so the list must be the one the rows were
        // built from, in the same order. Children without a view model are skipped.
        for (int i = 0; i < binding.promotionContainer.getChildCount(); i++) {
            PromotionItemViewHolderVM holderVM = viewHolders.get(binding.promotionContainer.getChildAt(i));
            if (holderVM != null) {
                holderVM.setChecked(promotions.get(i).isPreChecked());
            }
        }
    }
}
