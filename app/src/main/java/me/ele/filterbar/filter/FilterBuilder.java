/*
 * Collects filter items grouped by an integer position, keeps a count and title per position, and
 * reports the expanded items as selected filters. Before any items exist, applyShopFilter or
 * setOptions can seed selectionMap. Each addItem overload expands a new item when its key and
 * single id match an entry there, and gather, hasCheckedItem and countChecked fall back to that
 * map while the item list is empty. Attached FilterViewFactory instances are held weakly and
 * refreshed through notifyChanged, which beginBatch and endBatch fold into one refresh per batch.
 */
package me.ele.filterbar.filter;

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

import me.ele.base.utils.CollectionUtils2;
import me.ele.filterbar.filter.model.Badge;
import me.ele.filterbar.filter.model.ActivityTypeFilter;
import me.ele.service.shopping.model.ShopFilter;

public class FilterBuilder implements EdgeListener, FilterParams.FilterGatherer {

  /**
   * Number of items added at each position, keyed by position; its keys are the positions in use,
   * held in ascending order.
   */
  private SparseIntArray counts;
  private final Context context;
  private final Resources resources;
  private SparseArray<CharSequence> titles;
  private OnItemCheckedListener listener;
  private Map<String, String> selectionMap;
  /**
   * While batching, notifyChanged only sets pendingNotify, and endBatch then sends one update.
   */
  private boolean batching = false;
  private boolean pendingNotify = false;
  /**
   * Weak references let a factory that is no longer referenced elsewhere drop out on the next
   * notify; the copy-on-write list allows notifyListeners to remove entries while iterating.
   */
  private CopyOnWriteArrayList<WeakReference<FilterViewFactory>> listeners = new CopyOnWriteArrayList<>();

  private ArrayList<FilterItemImpl> items;

  public FilterBuilder(Context ctx) {
    context = ctx;
    resources = ctx.getResources();
    items = new ArrayList<>();
    titles = new SparseArray<>();
    counts = new SparseIntArray();
  }

  public void attach(FilterViewFactory factory) {
    listeners.add(new WeakReference<>(factory));
    factory.attach(context, this);
  }

  private void notifyListeners() {
    if (listeners.isEmpty()) {
      return;
    }
    // The batch makes any notifyChanged raised inside a factory's update wait until every live
    // factory is updated, after which endBatch runs one more round.
    beginBatch();
    for (WeakReference<FilterViewFactory> listener : listeners) {
      FilterViewFactory factory = listener.get();
      if (factory == null) {
        listeners.remove(listener);
      } else {
        factory.update();
      }
    }
    endBatch();
  }

  public FilterItemImpl addItem(int position, CharSequence title, String filterKey, String... ids) {
    FilterItemImpl item = new FilterItemImpl(this, position, title, filterKey, ids);
    if (CollectionUtils2.isMapNotEmpty(selectionMap)) {
      for (String key : selectionMap.keySet()) {
        // Only single-id items can be preselected; an item with zero or several ids leaves the
        // loop at once and stays unexpanded.
        if (ids.length != 1) {
          break;
        }

        // Keys are matched with equals, so the distinct String instances kept in the
        // IdentityHashMap still match by content; for example, an entry support_ids → "3" expands
        // an item added with filterKey support_ids and ids {"3"}.
        if (key.equals(filterKey) && ids[0].equals(selectionMap.get(key))) {
          item.setExpanded(true);
          break;
        }
      }
    }
    items.add(item);
    // SparseIntArray.get returns 0 for an unseen position, so the first item at a position stores
    // 1.
    counts.put(position, counts.get(position) + 1);
    return item;
  }

  public FilterItemImpl addItem(int position, Badge badge, String filterKey, CharSequence title, String tag, String... ids) {
    FilterItemImpl item = new FilterItemImpl(this, badge, filterKey, position, title, tag, ids);
    if (CollectionUtils2.isMapNotEmpty(selectionMap)) {
      for (String key : selectionMap.keySet()) {
        if (ids.length != 1) {
          break;
        }

        // This overload, like the drawable one below, matches the seed map against tag rather than
        // filterKey.
        if (key.equals(tag) && ids[0].equals(selectionMap.get(key))) {
          item.setExpanded(true);
          break;
        }
      }
    }
    items.add(item);
    counts.put(position, counts.get(position) + 1);
    return item;
  }

  public FilterItemImpl addItem(int position, Badge badge, int drawableRes, CharSequence title, String tag, String... ids) {
    FilterItemImpl item = new FilterItemImpl(this, badge, drawableRes, position, title, tag, ids);
    if (CollectionUtils2.isMapNotEmpty(selectionMap)) {
      for (String key : selectionMap.keySet()) {
        if (ids.length != 1) {
          break;
        }

        if (key.equals(tag) && ids[0].equals(selectionMap.get(key))) {
          item.setExpanded(true);
          break;
        }
      }
    }
    items.add(item);
    counts.put(position, counts.get(position) + 1);
    return item;
  }

  public FilterItemImpl addItem(int position, ActivityTypeFilter filter) {
    FilterItemImpl item = new FilterItemImpl(this, position, filter);
    // The single id comes from the filter itself, and the key compared below is the filter's own
    // filter key.
    String[] ids = {filter.getId()};
    if (CollectionUtils2.isMapNotEmpty(selectionMap)) {
      for (String key : selectionMap.keySet()) {
        if (ids.length != 1) {
          break;
        }

        if (key.equals(filter.getFilterKey()) && ids[0].equals(selectionMap.get(key))) {
          item.setExpanded(true);
          break;
        }
      }
    }
    items.add(item);
    counts.put(position, counts.get(position) + 1);
    return item;
  }

  public FilterItemImpl addItem(int position, CharSequence title, String filterKey, List<String> ids) {
    return addItem(position, title, filterKey, ids.toArray(new String[ids.size()]));
  }

  @Override
  public FilterItem newItem(int position, CharSequence title, String filterKey, List<String> ids) {
    return addItem(position, title, filterKey, ids);
  }

  @Override
  public FilterItem newItem(int position, CharSequence title, String filterKey, String[] ids) {
    return addItem(position, title, filterKey, ids);
  }

  @Override
  public List listItems() {
    return getItems();
  }

  @Override
  public List listItems(int position) {
    return getItems(position);
  }

  @Override
  public void reset() {
    // Only items, titles and counts are cleared; selectionMap keeps any seed.
    items.clear();
    titles.clear();
    counts.clear();
    notifyChanged();
  }

  public void setListener(OnItemCheckedListener listener) {
    this.listener = listener;
  }

  @Override
  public void setChecked(int position, boolean checked, boolean confirm) {
    // Grouped in a batch so the changes from all items at this position lead to a single update of
    // the factories.
    beginBatch();
    int size = items.size();
    for (int i = 0; i < size; i++) {
      FilterItemImpl item = items.get(i);
      if (item.getPosition() == position) {
        item.setConfirmRequired(confirm);
        item.setSelected(checked);
      }
    }
    endBatch();
  }

  @Override
  public void setTitle(int position, CharSequence title) {
    titles.put(position, title);
    notifyChanged();
  }

  public void updateSiblings(FilterItemImpl item) {
    int position = item.getPosition();
    int size = items.size();
    for (int i = 0; i < size; i++) {
      FilterItemImpl peer = items.get(i);
      if (peer.getPosition() == position && peer.isConfirmRequired() && peer.isSelected()) {
        // Among confirm-required, selected items at the same position, only the given item is
        // expanded and the rest are collapsed, so they behave as a radio group.
        peer.applyExpanded(peer == item);
      }
    }
  }

  @Override
  public CharSequence getTitle(int position) {
    return titles.get(position);
  }

  @Override
  public int getKeyAt(int index) {
    // index runs from 0 to getSize() - 1 over positions in ascending order.
    return counts.keyAt(index);
  }

  @Override
  public int getSize() {
    return counts.size();
  }

  public boolean isEmpty() {
    return getSize() == 0;
  }

  public ArrayList<FilterItemImpl> getItems(int position) {
    ArrayList<FilterItemImpl> list = new ArrayList<>();
    int size = items.size();
    for (int i = 0; i < size; i++) {
      FilterItemImpl peer = items.get(i);
      if (peer.getPosition() == position) {
        list.add(peer);
      }
    }
    return list;
  }

  public ArrayList<FilterItemImpl> getItems() {
    // Returns the live list itself; items added through it are not reflected in counts and trigger
    // no notification.
    return items;
  }

  public ArrayList<FilterItemImpl> getCheckedItems() {
    ArrayList<FilterItemImpl> list = new ArrayList<>();
    int size = items.size();
    for (int i = 0; i < size; i++) {
      FilterItemImpl peer = items.get(i);
      // Checked here means expanded, not selected.
      if (peer.isExpanded()) {
        list.add(peer);
      }
    }
    return list;
  }

  public boolean hasCheckedItem() {
    if (CollectionUtils2.isCollectionNotEmpty(items)) {
      for (int i = 0, size = items.size(); i < size; i++) {
        if (items.get(i).isExpanded()) {
          return true;
        }
      }
    } else {
      // With no items, a non-empty seed map counts as a checked state.
      return CollectionUtils2.isMapNotEmpty(selectionMap);
    }

    return false;
  }

  public boolean hasCheckedItemAny() {
    if (CollectionUtils2.isCollectionNotEmpty(items)) {
      for (int i = 0, size = items.size(); i < size; i++) {
        if (items.get(i).isExpanded()) {
          return true;
        }
      }
    } else {
      return CollectionUtils2.isMapNotEmpty(selectionMap);
    }
    return false;
  }

  public int countChecked() {
    int count = 0;
    if (CollectionUtils2.isCollectionNotEmpty(items)) {
      for (int i = 0, size = items.size(); i < size; i++) {
        if (items.get(i).isExpanded()) {
          count++;
        }
      }
    } else {
      // Counts map entries, so each support_ids entry stored under its own String instance counts
      // separately.
      count = CollectionUtils2.mapSize(selectionMap);
    }
    return count;
  }

  @Override
  public int getCountAt(int index) {
    // Looks up by position key, so the argument must be a position such as one returned by
    // getKeyAt; an unknown position gives 0.
    return counts.get(index);
  }

  public Context getContext() {
    return context;
  }

  public Resources getResources() {
    return resources;
  }

  void dispatchChecked(FilterBuilder builder, FilterItem item, boolean checked) {
    if (this.listener != null) {
      listener.onFilterItemCheckedChanged(builder, item, checked);
    }
  }

  public void notifyChanged() {
    if (!batching) {
      notifyListeners();
    } else {
      pendingNotify = true;
    }
  }

  public void beginBatch() {
    if (!batching) {
      batching = true;
      pendingNotify = false;
    }
  }

  public void endBatch() {
    // batching is cleared even inside a nested beginBatch, so the first endBatch ends the whole
    // batch.
    batching = false;
    if (pendingNotify) {
      pendingNotify = false;
      // batching is already false here, so this notifies the factories at once.
      notifyChanged();
    }
  }

  public void applyShopFilter(ShopFilter shopFilter) {
    if (shopFilter == null) {
      return;
    }
    // IdentityHashMap compares keys by reference: each support_ids entry uses a new String and so
    // is kept separately, while the literal keys are one interned instance each and hold a single
    // entry. Only the first delivery and the first promotion are used.
    selectionMap = new IdentityHashMap<>();
    if (CollectionUtils2.isCollectionNotEmpty(shopFilter.getDeliveries())) {
      //delivery case
      selectionMap.put("delivery_mode", String.valueOf(shopFilter.getDeliveries().get(0)));
    }

    if (CollectionUtils2.isCollectionNotEmpty(shopFilter.getPromotions())) {
      //activity type case
      selectionMap.put("activity_types", String.valueOf(shopFilter.getPromotions().get(0)));
    }

    if (CollectionUtils2.isCollectionNotEmpty(shopFilter.getAttributes())) {
      //support ids case
      for (int id : shopFilter.getAttributes()) {
        selectionMap.put(new String("support_ids"), String.valueOf(id));
      }
    }
  }

  public void setOptions(List<me.ele.filterbar.filter.model.FilterItem> options, String filterKey) {
    // Replaces any earlier seed; each option gets its own new String key, so all options stay as
    // separate entries under the same filterKey, and a null list leaves the map empty.
    selectionMap = new IdentityHashMap<>();
    for (int i = 0; options != null && i < options.size(); i++) {
      selectionMap.put(new String(filterKey), options.get(i).getId());
    }
  }

  @Override
  public void gather(FilterParams params) {
    // Once items exist, the seed map is ignored and only expanded items are sent, each with its
    // full id array.
    if (CollectionUtils2.isCollectionNotEmpty(items)) {
      for (FilterItemImpl item : getCheckedItems()) {
        params.addSelectedFilters(item.getFilterKey(), item.getIds());
      }
    } else if (CollectionUtils2.isMapNotEmpty(selectionMap)) {
      for (String filterkey : selectionMap.keySet()) {
        params.addSelectedFilters(filterkey, new String[]{selectionMap.get(filterkey)});
      }
    }
  }

  @Override
  public void unCheckAll() {
    if (selectionMap != null) {
      // The seed is cleared first, so gather and hasCheckedItem no longer see it while the item
      // list is empty.
      selectionMap.clear();
    }
    // The expanded items are listed before any is collapsed, and the batch folds whatever
    // notifications the collapse raises into one.
    List<FilterItemImpl> checked = getCheckedItems();
    beginBatch();
    for (FilterItemImpl item : checked) {
      item.setExpanded(false);
    }
    endBatch();
  }

  public interface OnItemCheckedListener {
    void onFilterItemCheckedChanged(FilterBuilder builder, FilterItem item, boolean checked);
  }
}
