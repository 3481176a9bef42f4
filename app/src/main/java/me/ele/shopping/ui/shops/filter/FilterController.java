/*
 * Holds a flat list of filter options, each tagged with an int group key, along with per-group
 * titles and counts, and tells weakly held view factories to refresh when anything changes.
 * Options come from createOption, which preselects a single-valued option when its param and value
 * match the extra params stored by an earlier setEntranceModel call, so setEntranceModel must run
 * before the options are created. Changes reported by options go through notifyChanged. That
 * method refreshes observers at once, or, between beginBatch and endBatch, defers a single refresh
 * until the batch ends. On apply, each checked option writes its param into FilterParams; on
 * reset, the extra params are cleared and the checked options are unchecked inside one batch.
 */
package me.ele.shopping.ui.shops.filter;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.CollectionUtils;
import me.ele.service.shopping.model.ShopFilter;

public class FilterController implements FilterOptions, FilterParams.FilterListener {

    /**
     * Kept in creation order. Group membership is only `getId() == groupKey`, so group lookups and
     * selection scans walk the whole list.
     */
    private ArrayList<FilterOption> options;
    private SparseArray<CharSequence> titles;
    /**
     * Maps each group key to the number of options created for it. SparseIntArray keeps keys
     * sorted, so groupKeyAt(i) returns groups in ascending key order, not in creation order.
     */
    private SparseIntArray groupCounts;

    /**
     * Weak references let a factory be collected without being removed first. The copy-on-write
     * list allows cleared references to be removed during the loop in refreshObservers.
     */
    private CopyOnWriteArrayList<WeakReference<FilterViewFactory>> observers = new CopyOnWriteArrayList<>();

    /**
     * An IdentityHashMap compares keys by reference, so several "support_ids" entries with
     * distinct String instances can coexist.
     */
    private Map<String, String> extraParams;

    /**
     * While batching is true, notifyChanged only sets pendingRefresh; endBatch turns that into one
     * refresh.
     */
    private boolean batching = false;
    private boolean pendingRefresh = false;

    private final Context context;
    private final Resources resources;
    private FilterChangeListener listener;

    public FilterController(Context context) {
        this.context = context;
        this.resources = context.getResources();
        this.options = new ArrayList<>();
        this.titles = new SparseArray<>();
        this.groupCounts = new SparseIntArray();
    }

    public void addObserver(FilterViewFactory filterViewFactory) {
        observers.add(new WeakReference<>(filterViewFactory));
        // The factory is bound to this controller immediately, before any later refresh.
        filterViewFactory.bindOption(context, this);
    }

    private void refreshObservers() {
        if (!observers.isEmpty()) {
            // Changes made while a factory refreshes are deferred by this batch and then produce
            // one more refresh pass once the loop ends.
            beginBatch();
            for (WeakReference<FilterViewFactory> observer : observers) {
                final FilterViewFactory factory = observer.get();
                if (factory == null) {
                    observers.remove(observer);
                } else {
                    factory.refresh();
                }
            }
            endBatch();
        }
    }

    public FilterOption createOption(int key, CharSequence desc, String param, String... values) {
        FilterOption filter = new FilterOption(this, key, desc, param, values);
        if (CollectionUtils.isNotEmpty(this.extraParams)) {
            for (String k : extraParams.keySet()) {
                // Only options with exactly one value can be preselected. For example, extra
                // params {delivery_mode: "1"} and an option for "delivery_mode" with values {"1"}
                // lead to select(true). The key test uses equals, so identity-distinct keys still
                // match by content.
                if (values.length == 1 && k.equals(param) && values[0].equals(this.extraParams.get(k))) {
                    filter.select(true);
                    break;
                }
            }
        }
        // The option is added only after any preselection, so select(true) above runs before the
        // option is in the list.
        options.add(filter);
        // SparseIntArray.get returns 0 for a missing key, so the first option of a group records a
        // count of 1.
        groupCounts.put(key, groupCounts.get(key) + 1);
        return filter;
    }

    public FilterOption createOption(int key, CharSequence desc, String param, List<String> values) {
        // values must be non-null; its elements are copied into a new array.
        return createOption(key, desc, param, values.toArray(new String[values.size()]));
    }

    @Override
    public FilterItem addOption(int groupKey, CharSequence title, String paramName, List paramValue) {
        return createOption(groupKey, title, paramName, paramValue);
    }

    @Override
    public FilterItem addOption(int groupKey, CharSequence title, String paramName, String... paramValue) {
        return createOption(groupKey, title, paramName, paramValue);
    }

    @Override
    public void clearAll() {
        // extraParams, observers and the listener survive clearAll; only options, titles and
        // counts are emptied.
        this.options.clear();
        this.titles.clear();
        this.groupCounts.clear();
        notifyChanged();
    }

    public void selectSingle(FilterOption filterOption) {
        final int key = filterOption.getId();
        final int length = this.options.size();
        for (int idx = 0; idx < length; idx++) {
            final FilterOption option = options.get(idx);
            if (key == option.getId()) {
                // Only options in the group that are both single-choice and selected are touched:
                // the passed option is checked and the others are unchecked. For example, if A and
                // B are both flagged and B is picked, B becomes checked and A unchecked. Options
                // without SELECTED_FLAG keep their state.
                if (option.isSingleChoice() && option.isSelected()) {
                    option.setChecked(option == filterOption);
                }
            }
        }
    }

    public void setListener(FilterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setGroupSelected(int groupKey, boolean selected, boolean single) {
        final int length = this.options.size();
        for (int idx = 0; idx < length; idx++) {
            final FilterOption option = options.get(idx);
            if (groupKey == option.getId()) {
                // setSingleChoice fires no notification, but setSelected does when the flag flips.
                option.setSingleChoice(single);
                option.setSelected(selected);
            }
        }
    }

    @Override
    public void setTitle(int groupKey, CharSequence title) {
        // A title does not add the key to groupCounts, so a titled group with no options is not
        // counted by groupCount.
        this.titles.put(groupKey, title);
        notifyChanged();
    }

    @Override
    public CharSequence getTitle(int groupKey) {
        return this.titles.get(groupKey);
    }

    @Override
    public List<FilterOption> getGroupOptions(int groupKey) {
        return collectGroup(groupKey);
    }

    @Override
    public List<FilterOption> getAllOptions() {
        return getOptionList();
    }

    @Override
    public int countOf(int groupKey) {
        return groupCounts.get(groupKey);
    }

    @Override
    public int groupCount() {
        return this.groupCounts.size();
    }

    @Override
    public int groupKeyAt(int groupIndex) {
        return this.groupCounts.keyAt(groupIndex);
    }

    public boolean isEmpty() {
        return groupCount() == 0;
    }

    public ArrayList<FilterOption> collectGroup(int key) {
        final ArrayList<FilterOption> opts = new ArrayList<>();
        final int length = this.options.size();
        for (int idx = 0; idx < length; idx++) {
            final FilterOption option = options.get(idx);
            if (key == option.getId()) {
                opts.add(option);
            }
        }
        return opts;
    }

    public ArrayList<FilterOption> getOptionList() {
        // Returns the live internal list, not a copy, so changes made by callers alter the
        // controller's options.
        return options;
    }

    public ArrayList<FilterOption> getSelectedOptions() {
        final ArrayList<FilterOption> opts = new ArrayList<>();
        final int length = this.options.size();
        for (int idx = 0; idx < length; idx++) {
            final FilterOption option = options.get(idx);
            // "Selected" here means CHECKED_FLAG, not the SELECTED_FLAG that isSelected reads.
            if (option.isChecked()) {
                opts.add(option);
            }
        }
        return opts;
    }

    public boolean hasSelected() {
        if (CollectionUtils.isNotEmpty(options)) {
            final int length = options.size();
            for (int idx = 0; idx < length; idx++) {
                if (options.get(idx).isChecked()) {
                    return true;
                }
            }
            return false;
        }
        // With no options yet, a non-empty entrance model counts as a selection.
        return CollectionUtils.isNotEmpty(extraParams);
    }

    public int countSelected() {
        int count;

        if (CollectionUtils.isNotEmpty(options)) {
            count = 0;
            final int length = options.size();
            for (int idx = 0; idx < length; idx++) {
                count = options.get(idx).isChecked() ? count + 1 : count;
            }
        } else {
            // With no options, the count is the number of extra-param entries. For example, one
            // delivery, one promotion and two attributes give 4.
            count = CollectionUtils.size(extraParams);
        }

        return count;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return resources;
    }

    /**
     * Called by FilterOption.select on every select, including deselects and calls that change no
     * flags.
     */
    void notifyOptionChanged(FilterController controller, FilterItem item, boolean selected) {
        if (listener != null) {
            listener.onOptionChanged(controller, item, selected);
        }
    }

    public void notifyChanged() {
        if (!batching) {
            refreshObservers();
        } else {
            pendingRefresh = true;
        }
    }

    public void beginBatch() {
        if (!batching) {
            batching = true;
            pendingRefresh = false;
        }
    }

    /**
     * Batches do not nest: beginBatch does nothing when a batch is already open, but this always
     * clears batching, so an inner begin/end pair also ends the outer batch.
     */
    public void endBatch() {
        batching = false;
        if (pendingRefresh) {
            pendingRefresh = false;
            notifyChanged();
        }
    }

    @Override
    public void onFilterApplied(FilterParams filterParams) {
        if (CollectionUtils.isNotEmpty(options)) {
            for (FilterOption option : getSelectedOptions()) {
                // Only checked options contribute. Extra params reach the request only through the
                // options that were preselected from them.
                filterParams.addItems(option.getParamKey(), option.getParamValues());
            }
        }
    }

    @Override
    public void onReset() {
        if (extraParams != null) {
            // Cleared first so that hasSelected and countSelected stop falling back on the
            // entrance values.
            extraParams.clear();
        }
        // The selection is collected before anything is unchecked, so the loop does not depend on
        // the state it is changing.
        final List<FilterOption> selection = getSelectedOptions();
        beginBatch();
        for (FilterOption sel : selection) {
            // select(false) always takes the setChecked path and also notifies the listener once
            // per option.
            sel.select(false);
        }
        endBatch();
    }

    public interface FilterChangeListener {
        void onOptionChanged(FilterController controller, FilterItem item, boolean selected);
    }

    public void setEntranceModel(ShopFilter model) {
        // A null model leaves any earlier extraParams in place. Otherwise they are replaced: only
        // the first delivery and the first promotion are used, and every attribute is used.
        if (model != null) {
            this.extraParams = new IdentityHashMap<>();
            if (CollectionUtils.isNotEmpty(model.getDeliveries())) {
                extraParams.put("delivery_mode", String.valueOf(model.getDeliveries().get(0)));
            }
            if (CollectionUtils.isNotEmpty(model.getPromotions())) {
                extraParams.put("activity_types", String.valueOf(model.getPromotions().get(0)));
            }
            if (CollectionUtils.isNotEmpty(model.getAttributes())) {
                // The double cast treats the attribute list as List<Integer> so that each element
                // unboxes to an int.
                for (int attribute : (List<Integer>) (List) model.getAttributes()) {
                    // a new key instance per attribute so the IdentityHashMap keeps them all
                    extraParams.put(new String("support_ids"), String.valueOf(attribute));
                }
            }
        }
    }
}
