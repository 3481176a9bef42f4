/*
 * View model for the key filter panel: it fetches a batch of delivery, attribute and promotion
 * options, lays each group out as a grid of item view models and turns the user's choice into
 * request parameters. Selection is two-phase: item taps change each option's pending (pre-checked)
 * flag, and load copies committed flags into the pending ones. confirmClick copies pending into
 * committed, reports names and parameters to the listener, then clears pending. Entries passed to
 * setActivityFilter go into selectedEntries; those whose keys fall outside the three option groups
 * also go into extraEntries and are added to every parameter map. filterResult is shared by all
 * methods, and null or empty means nothing is loaded.
 */
package me.ele.shopping.ui.restaurant.filter.key;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;

import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.R;
import me.ele.ActivityFilter;
import me.ele.AttributeOption;
import me.ele.BaseViewModel;
import me.ele.CheckableViewModel;
import me.ele.DeliveryOption;
import me.ele.DimenHelper;
import me.ele.EventTracker;
import me.ele.FilterEntry;
import me.ele.shopping.ui.shops.filter.FilterOption;
import me.ele.FilterService;
import me.ele.GeoHelper;
import me.ele.ItemAttributeBinding;
import me.ele.ItemDeliveryBinding;
import me.ele.ItemPromotionBinding;
import me.ele.KeyFilterBinding;
import me.ele.ListHelper;
import me.ele.LocationHolder;
import me.ele.ObservableString;
import me.ele.PromotionOption;
import me.ele.StringHelper;
import me.ele.shopping.biz.api.PromotionFilterBatchResult;
import me.ele.shopping.biz.api.PromotionFilterParams;
import me.ele.shopping.biz.api.PromotionFilterParamsBuilder;

public class KeyFilterVM extends BaseViewModel {
    /**
     * Minimum pending count for the confirm button to be enabled.
     */
    public static final int ENABLE_THRESHOLD = 1;
    /**
     * From this many pending options up, the confirm label shows the count.
     */
    private static final int COUNT_THRESHOLD = 2;
    private static final int SINGLE_COUNT = 1;
    /**
     * Same value as View.GONE.
     */
    public static final int HIDDEN = 8;
    public final ObservableInt contentVisibility = new ObservableInt(View.VISIBLE);
    public final ObservableInt resultVisibility = new ObservableInt(View.VISIBLE);
    public final ObservableInt errorVisibility = new ObservableInt(HIDDEN);
    public final ObservableInt deliveryVisibility = new ObservableInt(HIDDEN);
    public final ObservableInt attributeVisibility = new ObservableInt(HIDDEN);
    public final ObservableInt promotionVisibility = new ObservableInt(HIDDEN);
    /**
     * Label and enabled state of the confirm button, kept current by updateConfirmButton.
     */
    public final ObservableString confirmText = new ObservableString(getString(R.string.confirm));
    public final ObservableBoolean confirmEnabled = new ObservableBoolean(true);
    @Inject
    protected LocationHolder locationProvider;
    @Inject
    protected FilterService filterService;
    /**
     * Cached option batch; null until data arrives and again after reset.
     */
    PromotionFilterBatchResult filterResult;
    private String keyword;
    private KeyFilterBinding binding;
    private KeyFilterListener listener;
    private List<PromotionItemVM> promotionItems;
    private List<DeliveryItemVM> deliveryItems;
    private List<AttributeItemVM> attributeItems;
    /**
     * Entries passed in through setActivityFilter. They serve as parameters while no batch is
     * loaded and as the source for restoring checked flags.
     */
    private Set<FilterEntry> selectedEntries = new HashSet<>();
    /**
     * Subset of selectedEntries whose keys are not support_ids, activity_types or delivery_mode;
     * appended to the parameters even when options are loaded.
     */
    private final List<FilterEntry> extraEntries = new ArrayList<>();


    public KeyFilterVM(@NonNull KeyFilterBinding binding, KeyFilterListener listener) {
        super(binding);
        this.binding = binding;
        this.listener = listener;
    }

    final void showResult() {
        contentVisibility.set(View.VISIBLE);
        resultVisibility.set(View.VISIBLE);
        errorVisibility.set(HIDDEN);
    }

    final void hideContent() {
        contentVisibility.set(HIDDEN);
    }

    private void showError() {
        // Keeps the panel visible but swaps the result area for the error view.
        contentVisibility.set(View.VISIBLE);
        resultVisibility.set(HIDDEN);
        errorVisibility.set(View.VISIBLE);
    }

    @OnClick({R.id.confirm})
    public void confirmClick() {
        // Pending flags must become committed before buildFilterParams, which reads the committed
        // flags. buildSelectedNames reads the pending flags, so resetPreChecked has to come last.
        applyPreChecked();
        if (listener != null) {
            listener.onConfirm(buildSelectedNames(), buildFilterParams());
        }
        resetPreChecked();
    }

    @OnClick({R.id.clear})
    public void clearClick(View v) {
        // Only pending flags are cleared, so closing the panel without confirming keeps the
        // committed selection.
        clearSelection();
        EventTracker.track((Activity) v.getContext(), 663);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean hasSelection() {
        // Subtracting the extra entries leaves only the option-group parameters; e.g. two checked
        // options plus one extra entry give 3 - 1 = 2, so true. With no batch loaded the map holds
        // all selectedEntries, so the difference counts the entries keyed support_ids,
        // activity_types or delivery_mode.
        return buildFilterParams().size() - extraEntries.size() > 0;
    }

    public void reset() {
        // Dropping filterResult makes the next refresh request a fresh batch.
        selectedEntries.clear();
        extraEntries.clear();
        filterResult = null;
    }

    public void clearSelection() {
        if (!isEmpty()) {
            for (FilterOption o : filterResult.getAllOptions()) {
                o.setPreChecked(false);
            }
            if (promotionItems != null) {
                for (CheckableViewModel d : promotionItems) {
                    d.updateState(false);
                }
            }
            if (attributeItems != null) {
                for (CheckableViewModel d : attributeItems) {
                    d.updateState(false);
                }
            }
            if (deliveryItems != null) {
                for (CheckableViewModel d : deliveryItems) {
                    d.updateState(false);
                }
            }
            // Recount after clearing: with zero pending options, confirm is disabled and shows the
            // plain label.
            updateConfirmButton();
        }
    }

    private void updateConfirm(int count) {
        confirmEnabled.set(count >= ENABLE_THRESHOLD);
    }

    public void refresh() {
        // Requests data only when nothing is cached; otherwise it rebinds the tiles from the
        // cached batch.
        if (isEmpty()) {
            requestFilterData();
        } else {
            load();
        }
    }

    public void resetPreChecked() {
        if (!isEmpty()) {
            for (FilterOption o : filterResult.getAllOptions()) {
                o.setPreChecked(false);
            }
        }
    }

    private String buildSelectedNames() {
        // Joins the names of pending options with commas and drops the trailing comma; e.g. A and
        // B pending gives "A,B". Returns an empty string when no batch is loaded.
        if (isEmpty()) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (FilterOption o : filterResult.getAllOptions()) {
                if (o.isPreChecked()) {
                    sb.append(o.getName());
                    sb.append(",");
                }
            }
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
    }

    public Map<String, Integer> buildFilterParams() {
        // identity map so that several values can be sent under the same "key[]" name
        Map<String, Integer> result = new IdentityHashMap<>();
        if (!isEmpty()) {
            for (FilterOption o : filterResult.getAllOptions()) {
                if (o.isChecked()) {
                    // Keys get a [] suffix; e.g. two checked options with key support_ids and ids
                    // 3 and 5 yield two entries named support_ids[]. Each concatenation builds a
                    // new String instance, which is what lets the identity map hold both.
                    result.put(o.getFilterKey() + "[]", o.getId());
                }
            }
            for (FilterEntry o : extraEntries) {
                result.put(o.getFilterKey() + "[]", o.getFilterValue());
            }
        } else {
            // Without a loaded batch, the entries from setActivityFilter stand in for checked
            // options.
            for (FilterEntry o : selectedEntries) {
                result.put(o.getFilterKey() + "[]", o.getFilterValue());
            }
        }
        return result;
    }

    public void setActivityFilter(ActivityFilter activityFilterResult) {
        List<FilterEntry> filterItems = activityFilterResult.getActivityFilterItems();
        if (ListHelper.isNotEmpty(filterItems)) {
            // Entries accumulate across calls; only reset empties the set.
            selectedEntries.addAll(filterItems);
        }
        if (activityFilterResult.getPremium() == 1) {
            // A premium flag of 1 adds a PremiumFilterItem bound to this view model.
            selectedEntries.add(new PremiumFilterItem(this));
        }
        // extraEntries is rebuilt from the whole set, so repeated calls do not duplicate its
        // contents.
        extraEntries.clear();
        for (FilterEntry o : selectedEntries) {
            String key = o.getFilterKey();
            if (!"support_ids".equals(key) && !"activity_types".equals(key) && !"delivery_mode".equals(key)) {
                extraEntries.add(o);
            }
        }

    }

    final void hideCounts() {
        deliveryVisibility.set(HIDDEN);
        attributeVisibility.set(HIDDEN);
        promotionVisibility.set(HIDDEN);
    }

    final void load() {
        if (isEmpty()) {
            showError();
        } else {
            // Pending flags are made equal to committed ones before the tiles are created. Each
            // tile draws its first state from the committed flag, while taps toggle from the
            // pending one.
            syncPreChecked();
            bindDeliveryItems(filterResult.getDeliveryModes());
            bindAttributeItems(filterResult.getAttributes());
            bindPromotionItems(filterResult.getPromotions());
            updateConfirmButton();
        }
    }

    private void requestFilterData() {
        // The callback gets this view model and the host activity; getContext must return an
        // Activity or the cast fails.
        FilterDataCallback dataCallback = new FilterDataCallback(this, (Activity) getContext());
        // Index 0 of the converted location is sent as latitude and index 1 as longitude.
        double[] location = GeoHelper.toCoordinates(locationProvider.getLocation());
        PromotionFilterParams params = new PromotionFilterParamsBuilder()
                .latitude(location[0])
                .longitude(location[1])
                .address(locationProvider.getAddress())
                .keyword(keyword)
                .build();
        // A null or empty keyword fetches the general filters; otherwise the keyword search call
        // is used.
        if (TextUtils.isEmpty(keyword)) {
            filterService.fetchFilters(params, dataCallback);
        } else {
            filterService.searchFilters(params, dataCallback);
        }
    }

    /**
     * For each selected entry, marks as committed the first option whose key matches and whose id
     * equals the entry's value; options are never unchecked here.
     */
    final void restoreChecked() {
        if (!isEmpty()) {
            for (FilterEntry item : selectedEntries) {
                for (FilterOption option : filterResult.getAllOptions()) {
                    if (StringHelper.isEqual(option.getFilterKey(), item.getFilterKey())
                            && item.getFilterValue() == option.getId()) {
                        option.setChecked(true);
                        break;
                    }
                }
            }
        }
    }

    private void removeUnlimitedItem(PromotionFilterBatchResult filterResult) {
        if (!filterResult.isUnlimitedVisible()) {
            Iterator<DeliveryOption> it = filterResult.getDeliveryModes().iterator();
            while (it.hasNext()) {
                if (it.next().getText().equals("不限")) {
                    it.remove();
                }
            }
        }
    }

    private void syncPreChecked() {
        if (!isEmpty()) {
            for (FilterOption o : filterResult.getAllOptions()) {
                o.setPreChecked(o.isChecked());
            }
        }
    }

    private boolean isEmpty() {
        // Shared guard: true when nothing is loaded or the batch reports itself empty.
        return filterResult == null || filterResult.isEmpty();
    }

    private void applyPreChecked() {
        if (!isEmpty()) {
            for (FilterOption o : filterResult.getAllOptions()) {
                o.setChecked(o.isPreChecked());
            }
        }
    }

    private void bindDeliveryItems(List<DeliveryOption> deliveryItems) {
        // The item list is replaced on each bind so its indexes match the views added below;
        // onDeliverySelected relies on this order.
        this.deliveryItems = new ArrayList<>(deliveryItems.size());
        GridLayout deliveryWrapper = binding.deliveryGrid;
        // Old tiles are removed first so that a repeated load does not stack duplicates.
        deliveryWrapper.removeAllViews();
        int count = ListHelper.size(deliveryItems);
        for (int i = 0; i < count; i++) {
            DeliveryOption item = deliveryItems.get(i);
            // Inflated against the grid without attaching; layoutItem then sets the grid params
            // before the view is added.
            View convertView = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.item_delivery, deliveryWrapper, false);
            ItemDeliveryBinding itemBinding = DataBindingUtil.bind(convertView);
            DeliveryItemVM model = new DeliveryItemVM(itemBinding, item, this);
            this.deliveryItems.add(model);
            itemBinding.setViewModel(model);
            layoutItem(convertView, deliveryWrapper, i);
            deliveryWrapper.addView(convertView);
        }
        // The section is removed (GONE) when the group is empty.
        deliveryVisibility.set(count > 0 ? View.VISIBLE : HIDDEN);
    }

    private void bindAttributeItems(List<AttributeOption> attrItems) {
        // Same steps as bindDeliveryItems, for the attribute grid.
        this.attributeItems = new ArrayList<>(attrItems.size());
        GridLayout attributeWrapper = binding.attributeGrid;
        attributeWrapper.removeAllViews();
        int count = ListHelper.size(attrItems);
        for (int i = 0; i < count; i++) {
            AttributeOption item = attrItems.get(i);
            View convertView = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.item_attribute, null);
            ItemAttributeBinding itemBinding = DataBindingUtil.bind(convertView);
            AttributeItemVM model = new AttributeItemVM(itemBinding, item, this);
            attributeItems.add(model);
            itemBinding.setViewModel(model);
            layoutItem(convertView, attributeWrapper, i);
            attributeWrapper.addView(convertView);
        }
        attributeVisibility.set(count > 0 ? View.VISIBLE : HIDDEN);
    }

    private void bindPromotionItems(List<PromotionOption> promotionItems) {
        // Same steps, for the promotion grid; onPromotionSelected indexes this list.
        this.promotionItems = new ArrayList<>(promotionItems.size());
        GridLayout promotionWrapper = binding.promotionGrid;
        promotionWrapper.removeAllViews();
        int count = ListHelper.size(promotionItems);
        for (int i = 0; i < count; i++) {
            PromotionOption item = promotionItems.get(i);
            View convertView = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.item_promotion, null);
            ItemPromotionBinding itemBinding = DataBindingUtil.bind(convertView);
            PromotionItemVM model = new PromotionItemVM(itemBinding, item, this);
            itemBinding.setViewModel(model);
            layoutItem(convertView, promotionWrapper, i);
            this.promotionItems.add(model);
            binding.promotionGrid.addView(convertView);
        }
        promotionVisibility.set(count > 0 ? View.VISIBLE : HIDDEN);
    }

    private void layoutItem(View convertView, GridLayout wrapper, int pos) {
        // Places item pos row by row; e.g. with 3 columns, pos 4 lands at row 1, column 1. The
        // screen width, less the margins between columns and the grid's horizontal padding, is
        // split evenly: screen 1080, margin 45, padding 60 gives (1080 - 90 - 60) / 3 = 310.
        int columnCount = wrapper.getColumnCount();
        int column = pos % columnCount;
        int row = pos / columnCount;
        GridLayout.Spec rowSpec = GridLayout.spec(row);
        GridLayout.Spec columnSpec = GridLayout.spec(column);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(rowSpec, columnSpec);
        int itemMargin = DimenHelper.dp2px(15);
        int padding = wrapper.getPaddingLeft() + wrapper.getPaddingRight();
        lp.width = (DimenHelper.getScreenWidth() - (columnCount - 1) * itemMargin - padding) / columnCount;
        lp.rightMargin = itemMargin;
        lp.bottomMargin = DimenHelper.dp2px(8);
        lp.setGravity(Gravity.FILL);
        convertView.setLayoutParams(lp);
    }

    public void updateConfirmButton() {
        // Counts pending options across all groups. A count of 0 disables confirm, 1 keeps the
        // plain ok label, and 2 or more show the count; e.g. 3 formats the selected-number string
        // with 3.
        int count = 0;
        if (filterResult != null) {
            for (FilterOption o : filterResult.getAllOptions()) {
                if (o.isPreChecked()) {
                    count++;
                }
            }
        }
        if (count < COUNT_THRESHOLD) {
            confirmText.set(getString(R.string.ok));
        } else {
            confirmText.set(getString(R.string.filter_confirm_selected_num, new Object[]{count}));
        }
        updateConfirm(count);
    }

    public void onDeliverySelected(DeliveryOption data) {
        // Only in single-choice mode: every other delivery tile loses its pending flag and checked
        // look, and the clicked one keeps its new state. In multiple-choice mode or with nothing
        // loaded, it returns without touching the confirm button.
        if (!isEmpty() && !filterResult.isMultipleChoice()) {
            List<DeliveryOption> deliveryItems = filterResult.getDeliveryModes();
            // Loops over the batch list but indexes the view model list, so both must come from
            // the same load and have the same size.
            for (int i = 0; i < deliveryItems.size(); i++) {
                DeliveryItemVM item = this.deliveryItems.get(i);
                DeliveryOption others = item.getItem();
                // Compared by identity against the option object held by the clicked tile.
                if (others != data) {
                    others.setPreChecked(false);
                    item.updateState(false);
                }
            }
            updateConfirmButton();
        }
    }

    public void onPromotionSelected(PromotionOption data) {
        // Same single-choice rule as onDeliverySelected, applied to promotion tiles.
        if (!isEmpty() && !filterResult.isMultipleChoice()) {
            List<PromotionOption> promotionItems = filterResult.getPromotions();
            for (int i = 0; i < promotionItems.size(); i++) {
                PromotionItemVM item = this.promotionItems.get(i);
                PromotionOption others = item.getItem();
                if (others != data) {
                    others.setPreChecked(false);
                    item.updateState(false);
                }
            }
            updateConfirmButton();
        }
    }
}
