/*
 * Drives a filter panel whose options come from a filter service and are laid out as grids of
 * delivery, attribute, promotion and average-cost cells. Each option carries two flags: checked is
 * the committed choice, and preChecked is the pending one that cells toggle. show() either
 * requests data or rebuilds the grids. refreshFilterViews copies checked into preChecked;
 * confirmClick copies preChecked back into checked and reports names and parameters to the
 * listener; hide() discards the pending flags. Selections saved by loadSelectedFromSummary are
 * reapplied as checked options when a result arrives, and supply the parameters while no result is
 * loaded.
 */
package me.ele.shopping.ui.shop.filter.key;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.R;
import me.ele.AttributeFilter;
import me.ele.AvgCostFilter;
import me.ele.CheapFoodService;
import me.ele.CollectionUtils;
import me.ele.DeliveryFilter;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.FilterModel;
import me.ele.shopping.ui.shops.filter.FilterOption;
import me.ele.shopping.biz.model.FilterSelection;
import me.ele.GeoUtils;
import me.ele.LocationProvider;
import me.ele.Promotion;
import me.ele.ResourceUtils2;
import me.ele.ResponseCallback;
import me.ele.star.homepage.model.ShopFilterModel;
import me.ele.StringUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.ui.search.SearchFilterMapper;
import me.ele.shopping.ui.shop.filter.BaseFilterView;

public class KeyFilterView extends BaseFilterView {

    @Inject
    protected LocationProvider locationProvider;

    @Inject
    protected CheapFoodService filterRepository;

    @BindView(R.id.llCartBottomContainer)
    protected TextView clearView;

    @BindView(R.id.feedback_editor_container)
    protected TextView confirmView;

    @BindView(R.id.close_button)
    protected GridLayout deliveryLayoutView;

    @BindView(R.id.auto_download_apk)
    protected View deliveryView;

    @BindView(R.id.tvCartTotalPrice)
    protected GridLayout promotionLayoutView;

    @BindView(R.id.guess_where_u_are)
    protected View promotionView;

    @BindView(R.id.tvCartDiscountPrice)
    GridLayout avgCostLayoutView;

    @BindView(R.id.auto_download_apk_condition)
    LinearLayout avgCostView;

    @BindView(R.id.flCartTopContainer)
    protected GridLayout attributeLayoutView;

    @BindView(R.id.tvCartGotoPay)
    protected View attributeView;

    @BindView(me.ele.shopping.R.id.payment_limit)
    protected View progressView;

    @BindView(me.ele.shopping.R.id.login)
    protected View progressLayoutView;

    @BindView(R.id.llCartFoodContainer)
    protected View emptyHintView;

    private LayoutInflater inflater;

    /**
     * Last loaded result. Null or empty means nothing is loaded, which makes show() request data
     * and most methods here return early.
     */
    private FilterModel.FilterResult filterResult;

    private FilterConfirmListener listener;

    private View rootView;

    private String keyword;

    /**
     * Selections restored from a summary. They are kept across hides until clearState(), and are
     * matched against options only when a result arrives.
     */
    private Set<FilterSelection> selectedFilters = new HashSet<>();

    /**
     * Inflates the panel without attaching it to rootView. The caller places the view returned by
     * getView().
     */
    public KeyFilterView(ViewGroup rootView, FilterConfirmListener listener) {
        this.inflater = LayoutInflater.from(rootView.getContext());
        this.rootView = inflater.inflate(me.ele.shopping.R.layout.sp_key_filter_layout, rootView, false);
        ViewInjector.inject(this, this.rootView);
        ViewInjector.inject(this);
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Order matters here. Pending flags are committed before the names and params are built.
     * hide() then clears only preChecked, so the committed choice survives until the next show().
     */
    @OnClick(2131821150)
    public void confirmClick() {
        commitPreChecked();
        if (listener != null) {
            listener.onConfirm(joinSelectedNames(), buildFilterParams());
        }
        hide();
    }

    /**
     * Joins the names of pending options with commas. With A and B pending, the builder holds
     * "A,B," and the trailing comma is dropped, giving "A,B". Returns an empty string when no
     * result is loaded.
     */
    private String joinSelectedNames() {
        if (isEmptyResult()) {
            return "";
        }
        StringBuilder names = new StringBuilder();
        for (FilterOption option : filterResult.getFilterOptions()) {
            if (option.isPreChecked()) {
                names.append(option.getName()).append(",");
            }
        }
        // This check skips the trim only when the builder is empty or holds a lone comma left by a
        // single empty name.
        if (names.length() > 1) {
            names.deleteCharAt(names.length() - 1);
        }
        return names.toString();
    }

    /**
     * resetSelection returns early when nothing is loaded, but the click is still tracked in that
     * case.
     */
    @OnClick(2131821319)
    public void clearClick(View view) {
        resetSelection();
        EventTracker.track((Activity) view.getContext(), 663);
    }

    /**
     * With a result loaded, the parameters come from its options; otherwise they come from the
     * saved selections. This lets hasSelection() answer before any result has loaded.
     */
    public Map<String, Integer> buildFilterParams() {
        return !isEmptyResult() ? SearchFilterMapper.toParams(filterResult
                .getFilterOptions())
                : SearchFilterMapper.toParams(selectedFilters);
    }

    private boolean isEmptyResult() {
        return filterResult == null || filterResult.isEmpty();
    }

    /**
     * Copies each option's pending flag into its committed flag. Does nothing when no result is
     * loaded.
     */
    private void commitPreChecked() {
        if (isEmptyResult()) {
            return;
        }
        for (FilterOption option : filterResult.getFilterOptions()) {
            option.setChecked(option.isPreChecked());
        }
    }

    /**
     * Adds to the saved selections and never removes any. Only the first delivery mode is kept,
     * every promotion type and attribute id is added, and premium adds support_ids with value 8.
     */
    public void loadSelectedFromSummary(ShopFilterModel filterSummary) {
        if (CollectionUtils.isNotEmpty(filterSummary.getDeliveries())) {
            selectedFilters.add(new FilterSelection("delivery_mode", filterSummary.getDeliveries()
                    .get(0)));
        }
        if (CollectionUtils.isNotEmpty(filterSummary.getPromotions())) {
            for (int promotionType : filterSummary.getPromotions()) {
                selectedFilters.add(new FilterSelection("activity_types", promotionType));
            }
        }
        if (filterSummary.isPremium()) {
            selectedFilters.add(new FilterSelection("support_ids", 8));
        }
        if (CollectionUtils.isNotEmpty(filterSummary.getAttributes())) {
            for (int attrId : filterSummary.getAttributes()) {
                selectedFilters.add(new FilterSelection("support_ids", attrId));
            }
        }
    }

    public boolean hasSelection() {
        return buildFilterParams().size() > 0;
    }

    /**
     * Dropping both the saved selections and the result makes the next show() request fresh data.
     */
    public void clearState() {
        selectedFilters.clear();
        filterResult = null;
    }

    /**
     * Clears the pending flag on every option and repaints each grid's cells unchecked. The casts
     * hold because each grid is filled only by its matching add method. Committed flags stay as
     * they are until confirm.
     */
    public void resetSelection() {
        if (isEmptyResult()) {
            return;
        }
        for (FilterOption option : filterResult.getFilterOptions()) {
            option.setPreChecked(false);
        }
        for (int i = 0; i < deliveryLayoutView.getChildCount(); i++) {
            ((DeliveryItemView) deliveryLayoutView.getChildAt(i)).updateState(false);
        }
        for (int i = 0; i < promotionLayoutView.getChildCount(); i++) {
            ((PromotionItemView) promotionLayoutView.getChildAt(i)).updateCheckedState(false);
        }
        for (int i = 0; i < avgCostLayoutView.getChildCount(); i++) {
            ((AvgCostItemView) avgCostLayoutView.getChildAt(i)).updateState(false);
        }
        for (int i = 0; i < attributeLayoutView.getChildCount(); i++) {
            ((AttributeItemView) attributeLayoutView.getChildAt(i)).updateState(false);
        }
        updateConfirmText();
    }

    /**
     * Below this many pending options the confirm label is the plain string; at this count or
     * above, the label includes the count.
     */
    private static final int SELECTED_COUNT_THRESHOLD = 2;

    /**
     * The clear button is enabled once at least this many options are pending.
     */
    private static final int MIN_ENABLED_COUNT = 1;

    /**
     * Counts pending options across all groups. With 0 or 1 pending the label is the plain string;
     * with 3 pending it is the formatted string with 3; clear is enabled for any count of 1 or
     * more.
     */
    public void updateConfirmText() {
        int count = 0;
        if (filterResult != null) {
            for (FilterOption filterOption : filterResult.getFilterOptions()) {
                if (filterOption.isPreChecked()) {
                    count++;
                }
            }
        }
        if (count < SELECTED_COUNT_THRESHOLD) {
            confirmView.setText(ResourceUtils2.getString(me.ele.shopping.R.string.ok));
        } else {
            confirmView.setText(ResourceUtils2.getString(me.ele.shopping.R.string.sp_filter_confirm_selected_num, count));
        }
        updateClearState(count);
    }

    private void updateClearState(int count) {
        boolean enabled = count >= MIN_ENABLED_COUNT;
        clearView.setEnabled(enabled);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * With no result loaded this fetches data. Otherwise it rebuilds the grids from the cached
     * result, so reopening does not refetch until clearState().
     */
    @Override
    public void show() {
        if (isEmptyResult()) {
            requestFilterData();
        } else {
            refreshFilterViews();
        }
    }

    /**
     * Builds a query from the current location, city and keyword. A null or empty keyword goes to
     * loadFilters; any other keyword goes to searchFilters.
     */
    private void requestFilterData() {
        ResponseCallback<FilterModel.FilterResult> callback = new ResponseCallback<FilterModel.FilterResult>((Activity) rootView
                .getContext()) {
            // Shows the delivery and attribute sections with the progress indicator before the
            // response arrives.
            @Override
            protected void onStart() {
                showFilters();
                showLoading();
            }

            // filterResult is left untouched here. A request only starts when nothing is loaded,
            // so the refresh shows the empty hint.
            @Override
            protected void onFailure() {
                hideLoading();
                refreshFilterViews();
            }

            // Unwanted delivery entries are removed before the result is stored. Saved selections
            // are then reapplied as committed flags on the new options.
            @Override
            protected void onSuccess(FilterModel.FilterResult result) {
                super.onSuccess(result);
                removeUnlimitedItems(result);
                filterResult = result;
                restoreSelection();
            }
        };
        double[] location = GeoUtils.toCoordinates(locationProvider.getLocation());
        FilterModel.FilterQuery query = new FilterModel.FilterQuery.FilterQueryBuilder().setLatitude(location[0])
                .setLongitude(location[1])
                .setCityId(locationProvider.getCityId())
                .setKeyword(keyword)
                .build();
        if (TextUtils.isEmpty(keyword)) {
            filterRepository.loadFilters(query, callback);
        } else {
            filterRepository.searchFilters(query, callback);
        }
    }

    private void showFilters() {
        showViews(deliveryView, attributeView, progressView);
    }

    /**
     * Pending flags are seeded from committed ones before the cells are built, so each cell's
     * first paint (from isChecked) matches the flag a tap will toggle.
     */
    private void refreshFilterViews() {
        if (isEmptyResult()) {
            showEmptyHint();
        } else {
            syncPreChecked();
            addDeliveryItems(filterResult.getDeliveryModes());
            addAttributeItems(filterResult.getAttributes());
            addPromotionItems(filterResult.getPromotions());
            addAvgCostItems(filterResult.getAvgCosts());
            updateConfirmText();
        }
    }

    private void syncPreChecked() {
        if (isEmptyResult()) {
            return;
        }
        for (FilterOption option : filterResult.getFilterOptions()) {
            option.setPreChecked(option.isChecked());
        }
    }

    /**
     * Rebuilds the grid from scratch with one cell per list entry, in list order.
     * onDeliverySelected relies on child i matching entry i. The section hides when the count is
     * zero.
     */
    private void addDeliveryItems(List<DeliveryFilter> deliveryList) {
        deliveryLayoutView.removeAllViews();
        final int count = CollectionUtils.size(deliveryList);
        for (int i = 0; i < count; i++) {
            DeliveryItemView deliveryItemView = (DeliveryItemView) inflater.inflate(me.ele.shopping.R.layout.sp_item_delivery,
                    deliveryLayoutView,
                    false);
            deliveryItemView.bind(deliveryList.get(i), this);
            layoutGridItem(deliveryItemView, deliveryLayoutView, i);
            deliveryLayoutView.addView(deliveryItemView);
        }
        deliveryView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Same rebuild for attribute cells. An attribute tap only calls updateConfirmText, so
     * attributes never uncheck one another.
     */
    private void addAttributeItems(List<AttributeFilter> attributes) {
        attributeLayoutView.removeAllViews();
        final int count = CollectionUtils.size(attributes);
        for (int i = 0; i < count; i++) {
            AttributeItemView attributeItemView = (AttributeItemView) inflater.inflate(me.ele.shopping.R.layout.sp_item_attribute,
                    attributeLayoutView,
                    false);
            attributeItemView.bind(attributes.get(i), this);
            layoutGridItem(attributeItemView, attributeLayoutView, i);
            attributeLayoutView.addView(attributeItemView);
        }
        attributeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Same rebuild for promotion cells. onPromotionSelected relies on child order matching list
     * order.
     */
    private void addPromotionItems(List<Promotion> promotionList) {
        promotionLayoutView.removeAllViews();
        final int count = CollectionUtils.size(promotionList);
        for (int i = 0; i < count; i++) {
            PromotionItemView promotionItemView = (PromotionItemView) inflater.inflate(me.ele.shopping.R.layout.sp_item_promotion,
                    promotionLayoutView,
                    false);
            promotionItemView.bind(promotionList.get(i), this);
            layoutGridItem(promotionItemView, promotionLayoutView, i);
            promotionLayoutView.addView(promotionItemView);
        }
        promotionView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Same rebuild for average-cost cells. onAvgCostSelected relies on child order matching list
     * order.
     */
    private void addAvgCostItems(List<AvgCostFilter> avgCostList) {
        avgCostLayoutView.removeAllViews();
        final int count = CollectionUtils.size(avgCostList);

        for (int i = 0; i < count; i++) {
            AvgCostItemView avgCostItemView = (AvgCostItemView) inflater.inflate(me.ele.shopping.R.layout.sp_item_avg_cost,
                    avgCostLayoutView,
                    false);
            avgCostItemView.bind(avgCostList.get(i), this);
            layoutGridItem(avgCostItemView, avgCostLayoutView, i);
            avgCostLayoutView.addView(avgCostItemView);
        }
        avgCostView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private static final int HIDDEN_VISIBILITY = 8;

    /**
     * Places item index at row index / columnCount and column index % columnCount, and sizes it to
     * share the screen width. Example: a 1080 px screen with 60 px total padding, 3 columns, and a
     * 15 dp margin that converts to 45 px. Each item is (1080 - 60 - 2 * 45) / 3 = 310 px wide,
     * and index 4 lands in row 1, column 1.
     */
    private void layoutGridItem(View child, GridLayout parent, int index) {
        int columnCount = parent.getColumnCount();
        GridLayout.Spec row = GridLayout.spec(index / columnCount);
        GridLayout.Spec column = GridLayout.spec(index % columnCount);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(row, column);
        int columnMargin = DisplayUtils.dpToPx(15.0F);
        int paddingHorizontal = parent.getPaddingLeft() + parent.getPaddingRight();
        int itemWidth = (DisplayUtils.getScreenWidth() -
                paddingHorizontal - (columnCount - 1) * columnMargin) / columnCount;
        params.width = itemWidth;
        params.rightMargin = columnMargin;
        params.bottomMargin = DisplayUtils.dpToPx(8.0F);
        params.setGravity(Gravity.FILL);
        child.setLayoutParams(params);
    }

    /**
     * When the result does not allow it, deletes delivery modes whose text equals the fixed
     * literal. The iterator's remove lets the list shrink during the loop without a
     * ConcurrentModificationException.
     */
    private void removeUnlimitedItems(FilterModel.FilterResult result) {
        if (!result.isUnlimitedAllowed()) {
            Iterator<DeliveryFilter> iterator = result.getDeliveryModes().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getText().equals("不限")) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * For each saved selection, marks as committed the first option with the same filter key and a
     * numeric id equal to the saved value. Because of the &&, an id is parsed only once the keys
     * match. Saved selections with no matching option are ignored.
     */
    private void restoreSelection() {
        if (isEmptyResult()) {
            return;
        }
        for (FilterSelection filter : selectedFilters) {
            for (FilterOption option : filterResult.getFilterOptions()) {
                boolean matches = StringUtils.equals(option.getFilterKey(), filter.getFilterKey()) &&
                        filter.getFilterValue() == Integer.parseInt(option.getId());
                if (matches) {
                    option.setChecked(true);
                    break;
                }
            }
        }
    }

    /**
     * Shows the progress container with its indicator and hides the empty hint. showEmptyHint
     * reuses the same container with the roles swapped.
     */
    private void showLoading() {
        showViews(progressLayoutView, progressView)
                .hideViews(emptyHintView);
    }

    private void hideLoading() {
        hideViews(progressLayoutView);
    }

    private void showEmptyHint() {
        showViews(progressLayoutView, emptyHintView)
                .hideViews(progressView);
    }

    /**
     * After the base hide, discards every pending flag, so unconfirmed taps are lost. Committed
     * flags are untouched.
     */
    @Override
    public void hide() {
        super.hide();
        if (isEmptyResult()) {
            return;
        }
        for (FilterOption option : filterResult.getFilterOptions()) {
            option.setPreChecked(false);
        }
    }

    /**
     * Makes no change, not even to the confirm label, when nothing is loaded or the result is
     * single-select. Otherwise every other delivery is unchecked by identity, in both its model
     * and its cell, leaving at most the tapped one pending.
     */
    public void onDeliverySelected(DeliveryFilter selectedDelivery) {
        if (isEmptyResult() || filterResult.isSingleSelect()) {
            return;
        }
        List<DeliveryFilter> deliveries = filterResult.getDeliveryModes();
        // Indexes children by list position, which holds because addDeliveryItems added one cell
        // per entry, in order.
        for (int i = 0; i < deliveries.size(); i++) {
            DeliveryItemView childView = (DeliveryItemView) deliveryLayoutView.getChildAt(i);
            DeliveryFilter delivery = childView.getDeliveryMode();
            if (delivery != selectedDelivery) {
                delivery.setPreChecked(false);
                childView.updateState(false);
            }
        }
        updateConfirmText();
    }

    /**
     * Same rule as onDeliverySelected, applied to promotion cells and also gated by
     * isSingleSelect.
     */
    public void onPromotionSelected(Promotion selectedPromotion) {
        if (isEmptyResult() || filterResult.isSingleSelect()) {
            return;
        }
        List<Promotion> promotions = filterResult.getPromotions();
        for (int i = 0; i < promotions.size(); i++) {
            PromotionItemView childView = (PromotionItemView) promotionLayoutView.getChildAt(i);
            Promotion promotion = childView.getPromotion();
            if (promotion != selectedPromotion) {
                promotion.setPreChecked(false);
                childView.updateCheckedState(false);
            }
        }
        updateConfirmText();
    }

    /**
     * Same pattern for average-cost cells, but gated by the separate isAvgCostSingleSelect flag.
     */
    public void onAvgCostSelected(AvgCostFilter selectedAvgCost) {
        if (isEmptyResult() || filterResult.isAvgCostSingleSelect()) {
            return;
        }
        List<AvgCostFilter> avgCosts = filterResult.getAvgCosts();
        for (int i = 0; i < avgCosts.size(); i++) {
            AvgCostItemView childView = (AvgCostItemView) avgCostLayoutView.getChildAt(i);
            AvgCostFilter avgCost = childView.getAvgCost();
            if (avgCost != selectedAvgCost) {
                avgCost.setPreChecked(false);
                childView.updateState(false);
            }
        }
        updateConfirmText();
    }

    /**
     * Sets each given view VISIBLE and returns this so calls chain, as in showLoading. A null
     * array is ignored.
     */
    private KeyFilterView showViews(View... views) {
        if (views != null) {
            for (View v : views) {
                v.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * GONE, so hidden views take no layout space.
     */
    private KeyFilterView hideViews(View... views) {
        if (views != null) {
            for (View v : views) {
                v.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * On confirm, receives the comma-joined names of the chosen options and the parameter map from
     * buildFilterParams.
     */
    public interface FilterConfirmListener {

        void onConfirm(String selectedNames, Map<String, Integer> filterParams);

    }

}
