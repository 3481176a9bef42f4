/*
 * Holds the lower and upper price items chosen on a range selector and turns them into cost_from
 * and cost_to filter parameters. init binds the item list, view container and popup, and sets both
 * bounds to the list ends. onRangeChange then takes new bounds from the view and tells the popup.
 * saveState copies the bounds into a second instance, and restoreState copies them back and pushes
 * them to the range view, so restoreState only has effect after saveState ran on a non-empty list.
 */
package me.ele.filterbar.filter;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.filterbar.filter.view.FilterPopupLayout;
import me.ele.filterbar.filter.view.PriceRangeItem;
import me.ele.filterbar.filter.view.SelectRangeView;
import me.ele.filterbar.filter.view.SelectRangeViewContainer;

public class AverageCostGather implements FilterParams.FilterGatherer, ListUtils, SelectRangeView.RangeChangeListener {

  public static final String COST_FROM_KEY = "cost_from";
  public static final String COST_FROM_FIELD = "costFrom";
  public static final String COST_TO_KEY = "cost_to";
  public static final String COST_TO_FIELD = "costTo";
  private SelectRangeViewContainer rangeContainer;
  private PriceRangeItem minItem = null;
  private PriceRangeItem maxItem = null;
  private FilterPopupLayout popupLayout;
  private List<? extends PriceRangeItem> items;
  private AverageCostGather savedState;

  @Override
  public void gather(FilterParams params) {
    // Each bound is sent only when it is set, so before init, or with an empty list, nothing is
    // added.
    if (minItem != null) {
      params.addSelectedFilters(COST_FROM_KEY, new String[]{String.valueOf(minItem.getAverageCost())});
    }
    if (maxItem != null) {
      params.addSelectedFilters(COST_TO_KEY, new String[]{String.valueOf(maxItem.getAverageCost())});
    }
  }

  @Override
  public void unCheckAll() {
    if (rangeContainer != null) {
      rangeContainer.getSelectRangeView().reset();
    }
    resetRange();
  }

  @Override
  public void clear() {
    unCheckAll();
  }

  public boolean isNarrowed() {
    // Bounds are compared by reference with the list ends, so the range counts as narrowed when
    // either bound is not the first or last item object; a null or empty list is never narrowed.
    return CollectionUtils2.isCollectionNotEmpty(items) && !(minItem == items.get(0) && maxItem == items.get(CollectionUtils2.collectionSize(items) - 1));
  }

  @Override
  public CharSequence getSummary() {
    int size = CollectionUtils2.collectionSize(items);
    if (size > 0) {
      // A null bound falls back to the matching list end, so a non-empty list always yields two
      // formatted prices joined by a tilde.
      PriceRangeItem first = minItem == null ? items.get(0) : minItem;
      PriceRangeItem last = maxItem == null ? items.get(size - 1) : maxItem;
      return StringUtils2.formatPrice(first.getAverageCost()) + "~" + StringUtils2.formatPrice(last.getAverageCost());
    }
    return "";

  }

  @Override
  public void onRangeChange(PriceRangeItem min, PriceRangeItem max) {
    // equals is called on min and max, so both must be non-null, and popupLayout must already be
    // set by init; the popup is told only when a bound really changed.
    if (!min.equals(minItem) || !max.equals(maxItem)) {
      minItem = min;
      maxItem = max;
      popupLayout.onFilterCheckChanged();
    }
  }

  public void init(List<? extends PriceRangeItem> items, SelectRangeViewContainer rangeContainer, FilterPopupLayout popupLayout) {
    this.items = items;
    this.rangeContainer = rangeContainer;
    this.popupLayout = popupLayout;
    if (CollectionUtils2.isCollectionNotEmpty(items)) {
      minItem = items.get(0);
      maxItem = items.get(items.size() - 1);
    }
  }

  private void applyRange() {
    if (rangeContainer != null) {
      rangeContainer.getSelectRangeView().setRange(minItem, maxItem);
    }
  }

  public void saveState() {
    if (CollectionUtils2.isCollectionNotEmpty(items)) {
      savedState = new AverageCostGather();
      savedState.init(items, rangeContainer, popupLayout);

      savedState.minItem = minItem;
      savedState.maxItem = maxItem;
    }
  }

  public void restoreState() {
    if (savedState != null) {
      // init resets the bounds to the list ends, so the saved bounds are copied in after it and
      // then pushed to the view.
      init(savedState.items, savedState.rangeContainer, savedState.popupLayout);
      minItem = savedState.minItem;
      maxItem = savedState.maxItem;
      applyRange();
    }
  }

  public void resetRange() {
    if (CollectionUtils2.isCollectionNotEmpty(items)) {
      minItem = items.get(0);
      maxItem = items.get(items.size() - 1);
    }
  }
}
