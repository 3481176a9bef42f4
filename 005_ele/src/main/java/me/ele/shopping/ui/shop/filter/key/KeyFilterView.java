/*
 * A filter panel that fetches filter options from ShopApi, renders them in four grids (delivery,
 * attributes, promotions, average cost) and reports the user's choice to an
 * OnFilterConfirmListener. Each FilterItem holds a committed checked flag and a pending
 * pre-checked flag. Rendering copies checked into pre-checked, cells toggle pre-checked, confirm
 * copies pre-checked back into checked, and cancel clears the pending flags. Selections given
 * through loadFilterSet are kept as FilterParams and marked on the items once a response arrives;
 * until then getFilterParams is built from them. show either fetches or re-renders, depending on
 * whether data is already held.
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

import me.ele.DensityUtils;
import me.ele.FilterKeyUtils;
import me.ele.ColorUtils;
import me.ele.ListUtils;
import me.ele.LocationProvider;
import me.ele.LocationUtils;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.service.shopping.model.FilterSet;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopApi;
import me.ele.shopping.biz.api.FilterApiModels;
import me.ele.shopping.biz.api.FilterApiModels.FilterRequest;
import me.ele.shopping.biz.api.FilterApiModels.FilterResponse;
import me.ele.shopping.biz.callback.FilterCallback;
import me.ele.shopping.biz.model.AvgCostOption;
import me.ele.shopping.biz.model.DeliveryOption;
import me.ele.shopping.biz.model.FilterAttribute;
import me.ele.shopping.biz.model.FilterItem;
import me.ele.shopping.biz.model.FilterParam;
import me.ele.shopping.biz.model.Promotion;
import me.ele.shopping.ui.search.SearchFilterUtils;
import me.ele.shopping.ui.shop.filter.BaseFilterView;

public class KeyFilterView extends BaseFilterView {

    /**
     * The clear button is enabled from MIN_SELECTED pending items on, and the confirm label shows
     * a count from MIN_MULTI_SELECT on. PREMIUM_ID is the support_ids value that loadFilterSet
     * records when the FilterSet is premium.
     */
    private static final int MIN_SELECTED = 1;
    private static final int MIN_MULTI_SELECT = 2;
    private static final int PREMIUM_ID = 8;

    @Inject
    protected ShopApi shopApi;

    @Inject
    protected LocationProvider locationProvider;

    /**
     * Picks the endpoint in requestFilters: an empty or null keyword fetches general filters, and
     * any other value fetches search filters.
     */
    private String keyword;

    /**
     * Null until a fetch succeeds and again after reset; hasNoFilterData treats null and empty
     * data alike.
     */
    private FilterApiModels.FilterResponse filterData;

    private View rootView;

    @BindView(R.id.deliver_info_panel)
    protected View deliveryView;

    @BindView(R.id.tv_goods_name)
    protected GridLayout deliveryLayoutView;

    @BindView(R.id.brand)
    LinearLayout avgCostView;

    @BindView(R.id.getui_notification_download_content_L)
    protected View promotionView;

    @BindView(R.id.goods_list)
    protected TextView confirmView;

    @BindView(R.id.tv_time)
    protected View progressView;

    @BindView(R.id.tv_sub_title)
    protected View progressLayoutView;

    @BindView(R.id.ele_error_layout_wrapper)
    protected View attributeView;

    @BindView(R.id.error_layout)
    protected View emptyHintView;

    @BindView(R.id.getui_notification_download_content_M)
    protected GridLayout promotionLayoutView;

    @BindView(R.id.getui_notification_download_content_S)
    GridLayout avgCostLayoutView;

    @BindView(R.id.reminder_)
    protected GridLayout attributeLayoutView;

    private LayoutInflater inflater;

    @BindView(R.id.clear_view)
    protected TextView clearView;

    private OnFilterConfirmListener listener;

    /**
     * Selections restored from a FilterSet before any response exists. Only reset clears this set.
     */
    private Set<FilterParam> selectedFilters = new HashSet<>();

    public KeyFilterView(ViewGroup parent, OnFilterConfirmListener listener) {
        inflater = LayoutInflater.from(parent.getContext());
        rootView = inflater.inflate(R.layout.sp_key_filter_layout, parent, false);
        ViewInjector.bind(this, rootView);
        ViewInjector.inject(this);
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @OnClick(R.id.iconfont)
    public void confirmClick() {
        syncPreChecked();
        if (listener != null) {
            listener.onFilterConfirm(getSelectedNames(), getFilterParams());
        }
        cancel();
    }

    /**
     * Joins the names of pending items with commas; with pending items "A" and "B" the builder
     * holds "A,B," and returns "A,B". Without data it returns an empty string.
     */
    private String getSelectedNames() {
        if (hasNoFilterData()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (FilterItem filter : filterData.getFilterItems()) {
            if (filter.isPreChecked()) {
                stringBuilder.append(filter.getName()).append(",");
            }
        }
        if (stringBuilder.length() > 1) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    @OnClick(R.id.clear_view)
    public void clearClick(View view) {
        clearSelection();
        // The cast requires the clicked view's context to be an Activity; any other context throws
        // ClassCastException.
        TrackUtils.track((Activity) view.getContext(), 663);
    }

    /**
     * Once data is loaded the map is built from the items; before that it comes from
     * selectedFilters, so callers can ask about active filters before the panel is ever shown.
     */
    public Map<String, Integer> getFilterParams() {
        return !hasNoFilterData() ? SearchFilterUtils.itemsToMap(filterData.getFilterItems()) :
                SearchFilterUtils.paramsToMap(selectedFilters);
    }

    private boolean hasNoFilterData() {
        return filterData == null || filterData.isEmpty();
    }

    private void syncPreChecked() {
        if (!hasNoFilterData()) {
            for (FilterItem filter : filterData.getFilterItems()) {
                filter.setChecked(filter.isPreChecked());
            }
        }
    }

    /**
     * Only the first delivery is kept, each promotion and attribute adds one param, and premium
     * adds PREMIUM_ID under support_ids, the same key the attributes use. The set is not cleared
     * first, so repeated calls accumulate until reset. The raw List casts make a non-Integer
     * element fail with ClassCastException when it is unboxed.
     */
    public void loadFilterSet(FilterSet filterSet) {
        if (ListUtils.isNotEmpty(filterSet.getDeliveries())) {
            selectedFilters.add(new FilterParam("delivery_mode", (Integer) filterSet.getDeliveries()
                    .get(0)));
        }
        if (ListUtils.isNotEmpty(filterSet.getPromotions())) {
            for (int promotionId : (List<Integer>) (List) filterSet.getPromotions()) {
                selectedFilters.add(new FilterParam("activity_types", promotionId));
            }
        }
        if (filterSet.isPremium()) {
            selectedFilters.add(new FilterParam("support_ids", PREMIUM_ID));
        }
        if (ListUtils.isNotEmpty(filterSet.getAttributes())) {
            for (int attributeId : (List<Integer>) (List) filterSet.getAttributes()) {
                selectedFilters.add(new FilterParam("support_ids", attributeId));
            }
        }
    }

    /**
     * True when the map from getFilterParams has at least one entry, whether it was built from
     * loaded items or from restored selections.
     */
    public boolean hasActiveFilter() {
        return getFilterParams().size() > 0;
    }

    /**
     * Clearing filterData forces the next show to fetch again instead of re-rendering.
     */
    public void reset() {
        selectedFilters.clear();
        filterData = null;
    }

    /**
     * Resets pending flags and redraws every cell as unselected; committed flags stay as they are
     * until confirm. The casts rely on each grid holding only its own item type, which the render
     * methods ensure.
     */
    public void clearSelection() {
        if (hasNoFilterData()) {
            return;
        }
        for (FilterItem filterItem : filterData.getFilterItems()) {
            filterItem.setPreChecked(false);
        }
        for (int i = 0; i < deliveryLayoutView.getChildCount(); i++) {
            ((DeliveryItemView) deliveryLayoutView.getChildAt(i)).refresh(false);
        }
        for (int i = 0; i < promotionLayoutView.getChildCount(); i++) {
            ((PromotionItemView) promotionLayoutView.getChildAt(i)).updateState(false);
        }
        for (int i = 0; i < avgCostLayoutView.getChildCount(); i++) {
            ((AvgCostItemView) avgCostLayoutView.getChildAt(i)).refresh(false);
        }
        for (int i = 0; i < attributeLayoutView.getChildCount(); i++) {
            ((AttributeItemView) attributeLayoutView.getChildAt(i)).refresh(false);
        }
        updateConfirmState();
    }

    /**
     * Counts pending items; null data counts as zero. With 0 or 1 the label is the plain OK text,
     * and with 3 it is the formatted string with 3. The clear button is enabled from 1.
     */
    public void updateConfirmState() {
        int selectedNum = 0;
        if (filterData != null) {
            for (FilterItem item : filterData.getFilterItems()) {
                selectedNum = item.isPreChecked() ? ++selectedNum : selectedNum;
            }
        }
        if (selectedNum < MIN_MULTI_SELECT) {
            confirmView.setText(ColorUtils.getString(R.string.ok));
        } else {
            confirmView.setText(ColorUtils.formatString(R.string.sp_filter_confirm_selected_num,
                    new Object[]{selectedNum}));
        }
        updateClearButton(selectedNum);
    }

    private void updateClearButton(int selectedNum) {
        clearView.setEnabled(selectedNum >= MIN_SELECTED);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * The first show, or the first after reset, fetches; later shows re-render from held data, and
     * restorePreChecked discards earlier pending changes.
     */
    @Override
    public void show() {
        if (hasNoFilterData()) {
            requestFilters();
        } else {
            renderFilters();
        }
    }

    /**
     * Callback order: onStart shows the sections and progress; onSuccess trims the response,
     * stores it and marks the restored selections; onFinish hides the progress and renders. If no
     * data was stored, renderFilters shows the empty state.
     */
    private void requestFilters() {
        FilterCallback<FilterResponse> callback =
                new FilterCallback<FilterResponse>((Activity) rootView.getContext()) {
            @Override
            protected void onStart() {
                showFilterViews();
                showLoadedState();
            }

            @Override
            protected void onFinish() {
                hideProgress();
                renderFilters();
            }

            @Override
            protected void onSuccess(FilterResponse data) {
                super.onSuccess(data);
                removeUnlimited(data);
                filterData = data;
                // Must follow the assignment above, because applySelectedFilters reads filterData.
                applySelectedFilters();
            }
        };
        // Index 0 is passed as latitude and index 1 as longitude.
        double[] coordinate = LocationUtils.toCoordinate(locationProvider.getLocation());
        FilterRequest request = new FilterRequest.FilterRequestBuilder()
                .latitude(coordinate[0])
                .longitude(coordinate[1])
                .address(locationProvider.getCurrentAddress())
                .keyword(keyword)
                .build();
        if (TextUtils.isEmpty(keyword)) {
            shopApi.fetchFilters(request, callback);
        } else {
            shopApi.fetchSearchFilters(request, callback);
        }
    }

    private void showFilterViews() {
        showViews(deliveryView, attributeView, progressView);
    }

    /**
     * restorePreChecked runs first so that cell toggles start from the committed state and the
     * count in updateConfirmState matches what the cells display.
     */
    private void renderFilters() {
        if (hasNoFilterData()) {
            showEmptyState();
            return;
        }
        restorePreChecked();
        renderDeliveries(filterData.getDeliveries());
        renderAttributes(filterData.getAttributes());
        renderPromotions(filterData.getPromotions());
        renderAvgCosts(filterData.getAvgCosts());
        updateConfirmState();
    }

    private void restorePreChecked() {
        if (!hasNoFilterData()) {
            for (FilterItem filter : filterData.getFilterItems()) {
                filter.setPreChecked(filter.isChecked());
            }
        }
    }

    private void renderDeliveries(List<DeliveryOption> deliveries) {
        // Removing old children keeps repeated shows from duplicating cells, and it keeps child
        // index i paired with list index i, which onDeliveryChecked relies on.
        deliveryLayoutView.removeAllViews();
        int count = ListUtils.size(deliveries);
        for (int i = 0; i < count; i++) {
            DeliveryOption deliveryOption = deliveries.get(i);
            DeliveryItemView deliveryItem = (DeliveryItemView) inflater.inflate(R.layout.sp_item_delivery,
                    deliveryLayoutView, false);
            deliveryItem.bind(deliveryOption, this);
            layoutItem(deliveryItem, deliveryLayoutView, i);
            deliveryLayoutView.addView(deliveryItem);
        }
        // A count of zero hides the whole delivery section along with its empty grid.
        deliveryView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void renderAttributes(List<FilterAttribute> attributes) {
        attributeLayoutView.removeAllViews();
        int count = ListUtils.size(attributes);
        for (int i = 0; i < count; i++) {
            FilterAttribute attribute = attributes.get(i);
            AttributeItemView attributeItem = (AttributeItemView) inflater.inflate(
                    R.layout.sp_item_attribute, attributeLayoutView, false);
            attributeItem.bind(attribute, this);
            layoutItem(attributeItem, attributeLayoutView, i);
            attributeLayoutView.addView(attributeItem);
        }
        attributeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void renderPromotions(List<Promotion> promotions) {
        promotionLayoutView.removeAllViews();
        int count = ListUtils.size(promotions);
        for (int i = 0; i < count; i++) {
            Promotion promotion = promotions.get(i);
            PromotionItemView promotionItem = (PromotionItemView) inflater.inflate(R.layout.sp_item_promotion,
                    promotionLayoutView, false);
            promotionItem.bind(promotion, this);
            layoutItem(promotionItem, promotionLayoutView, i);
            promotionLayoutView.addView(promotionItem);
        }
        promotionView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void renderAvgCosts(List<AvgCostOption> avgCosts) {
        avgCostLayoutView.removeAllViews();
        int count = ListUtils.size(avgCosts);
        for (int i = 0; i < count; i++) {
            AvgCostItemView avgCostItem = (AvgCostItemView) inflater.inflate(
                    R.layout.sp_item_avg_cost, avgCostLayoutView, false);
            avgCostItem.bind(avgCosts.get(i), this);
            layoutItem(avgCostItem, avgCostLayoutView, i);
            avgCostLayoutView.addView(avgCostItem);
        }
        avgCostView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    // Places the item in its grid cell and sizes it to an equal share of the row width.
    private void layoutItem(View view, GridLayout layout, int index) {
        // Example: 3 columns, a 45 px margin and zero padding give totalWidth 90; on a 1080 px
        // screen each cell is (1080 - 90) / 3 = 330 px, and index 4 goes to row 1, column 1. The
        // width comes from the screen width, not from the grid's own measured width.
        int columnCount = layout.getColumnCount();
        GridLayout.Spec rowSpec = GridLayout.spec(index / columnCount);
        GridLayout.Spec colSpec = GridLayout.spec(index % columnCount);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(rowSpec, colSpec);
        int columnMargin = DensityUtils.dp2px(15.0F);
        int totalWidth = layout.getPaddingLeft() + layout.getPaddingRight() +
                (columnCount - 1) * columnMargin;
        lp.width = (DensityUtils.getScreenWidth() - totalWidth) / columnCount;
        lp.rightMargin = columnMargin;
        lp.bottomMargin = DensityUtils.dp2px(8.0F);
        lp.setGravity(Gravity.FILL);
        view.setLayoutParams(lp);
    }

    // Drops the "no limit" delivery option unless the response asks to keep it.
    private void removeUnlimited(FilterResponse data) {
        if (!data.keepsUnlimitedDelivery()) {
            // Removing through the iterator avoids ConcurrentModificationException. It edits the
            // response's own list before the response is stored.
            Iterator<DeliveryOption> iterator = data.getDeliveries().iterator();
            while (iterator.hasNext()) {
                DeliveryOption option = iterator.next();
                if (option.getText().equals("\u4e0d\u9650")) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Each param marks at most one item, the first whose key matches and whose id parses to the
     * same int; params without a match are ignored. A non-numeric item id throws
     * NumberFormatException.
     */
    private void applySelectedFilters() {
        if (!hasNoFilterData()) {
            for (FilterParam filterParam : selectedFilters) {
                for (FilterItem filterItem : filterData.getFilterItems()) {
                    if (FilterKeyUtils.isEqual(filterItem.getFilterKey(), filterParam.getFilterKey()) &&
                            (filterParam.getFilterValue() == Integer.parseInt(
                                    filterItem.getId()))) {
                        filterItem.setChecked(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Used when a request starts: it shows the progress container and indicator and hides the
     * empty hint.
     */
    private void showLoadedState() {
        showViews(progressLayoutView, progressView).hideViews(emptyHintView);
    }

    private void hideProgress() {
        hideViews(progressLayoutView);
    }

    /**
     * Keeps the progress container visible but replaces the indicator with the empty hint.
     */
    private void showEmptyState() {
        showViews(progressLayoutView, emptyHintView).hideViews(progressView);
    }

    @Override
    public void cancel() {
        // The base cancel runs first; afterwards every pending flag is cleared while the committed
        // flags remain, so the next render restores them.
        super.cancel();
        if (!hasNoFilterData()) {
            for (FilterItem filter : filterData.getFilterItems()) {
                filter.setPreChecked(false);
            }
        }
    }

    public void onDeliveryChecked(DeliveryOption target) {
        // Enforces single selection: in multi-select mode it returns at once. Otherwise every
        // delivery except the target, compared by reference, is un-pended and redrawn, pairing
        // child i with option i.
        if (hasNoFilterData() || filterData.isMultiSelect()) {
            return;
        }
        List<DeliveryOption> deliveries = filterData.getDeliveries();
        for (int i = 0; i < deliveries.size(); i++) {
            DeliveryItemView view = (DeliveryItemView) deliveryLayoutView.getChildAt(i);
            DeliveryOption current = view.getDeliveryMode();
            if (current != target) {
                current.setPreChecked(false);
                view.refresh(false);
            }
        }
        updateConfirmState();
    }

    public void onPromotionChecked(Promotion target) {
        // Shares the isMultiSelect flag with deliveries; average cost uses its own flag in
        // onAvgCostChecked.
        if (hasNoFilterData() || filterData.isMultiSelect()) {
            return;
        }
        List<Promotion> promotions = filterData.getPromotions();
        for (int i = 0; i < promotions.size(); i++) {
            PromotionItemView view = (PromotionItemView) promotionLayoutView.getChildAt(i);
            Promotion current = view.getPromotion();
            if (current != target) {
                current.setPreChecked(false);
                view.updateState(false);
            }
        }
        updateConfirmState();
    }

    public void onAvgCostChecked(AvgCostOption target) {
        if (hasNoFilterData() || filterData.isAvgCostMultiSelect()) {
            return;
        }
        List<AvgCostOption> avgCosts = filterData.getAvgCosts();
        for (int i = 0; i < avgCosts.size(); i++) {
            AvgCostItemView view = (AvgCostItemView) avgCostLayoutView.getChildAt(i);
            AvgCostOption current = view.getAvgCost();
            if (current != target) {
                current.setPreChecked(false);
                view.refresh(false);
            }
        }
        updateConfirmState();
    }

    /**
     * Returns this so calls chain, as in showLoadedState; a null array is skipped.
     */
    private KeyFilterView showViews(View... views) {
        if (views != null) {
            for (View view : views) {
                view.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    private KeyFilterView hideViews(View... views) {
        if (views != null) {
            for (View view : views) {
                view.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * text is the comma-joined names of the pending items, and params is the map from
     * getFilterParams after the commit.
     */
    public interface OnFilterConfirmListener {
        void onFilterConfirm(String text, Map<String, Integer> params);
    }

}
