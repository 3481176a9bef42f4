/*
 * Tracks a price range chosen from an ordered list of bounds, defaulting to the whole span from
 * first to last entry. The range view reports picks through onRangeSelected, and applyParams
 * writes the chosen bounds as cost_from and cost_to. saveState and restoreState keep a copy in a
 * second instance, so a selection can be rolled back and shown again. setData comes first, since
 * most methods read the list, container or popup it sets.
 */
package me.ele.shopping.ui.shops.filter;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.StringUtil;
import me.ele.TrackUtils;
import me.ele.shopping.ui.shops.cate.SortFilterView;
import me.ele.shopping.ui.shops.filter.view.FilterLayoutInsets;
import me.ele.shopping.ui.shops.filter.view.FilterPopupLayout;
import me.ele.shopping.ui.shops.filter.view.SelectRangeView;
import me.ele.shopping.ui.shops.filter.view.SelectRangeViewContainer;

public class PriceRangeFilter implements SortFilterView.TagItem, FilterParams.FilterListener, SelectRangeView.RangeListener {

    public static final String COST_FROM = "cost_from";
    public static final String COST_TO = "cost_to";
    private FilterLayoutInsets selectedMin = null;
    private FilterLayoutInsets selectedMax = null;
    private List<? extends FilterLayoutInsets> options;

    private SelectRangeViewContainer rangeContainer;
    private FilterPopupLayout popupLayout;

    /**
     * A bound is written only when set, so before setData with a non-empty list no cost parameter
     * is added; each value is the bound's getTopInset.
     */
    @Override
    public void applyParams(FilterParams filterParams) {

        if (selectedMin != null) {
            filterParams.putParam(COST_FROM, String.valueOf(selectedMin.getTopInset()));
        }

        if (selectedMax != null) {
            filterParams.putParam(COST_TO, String.valueOf(selectedMax.getTopInset()));
        }

    }

    @Override
    public void onReset() {
        if (rangeContainer != null) {
            rangeContainer.getSelectRangeView().reset();
        }
        resetRange();
    }

    /**
     * Compares by reference with the list ends, so a bound that is an equal but different object
     * still counts as custom; an empty list is never custom.
     */
    public boolean hasCustomRange() {
        return CollectionUtils.isNotEmpty(options)
                && (selectedMin != options.get(0) || selectedMax != options.get(CollectionUtils.size(options) - 1));
    }

    /**
     * Logs the new pair against the popup; a min of 20 and max of 50 are sent as "20,50". Needs
     * the popup supplied by setData.
     */
    @Override
    public void onRangeSelected(FilterLayoutInsets min, FilterLayoutInsets max) {
        if (min.equals(this.selectedMin) && max.equals(this.selectedMax)) {
            return; // just ignore same selected values
        }
        this.selectedMin = min;
        this.selectedMax = max;
        popupLayout.refreshClearButton();
        TrackUtils.track(popupLayout, 102904, "price", min.getTopInset() + "," + max.getTopInset());
    }

    public void setData(List<? extends FilterLayoutInsets> options, SelectRangeViewContainer rangeViewContainer, FilterPopupLayout popupLayout) {
        this.options = options;
        this.rangeContainer = rangeViewContainer;
        this.popupLayout = popupLayout;
        if (CollectionUtils.isNotEmpty(options)) {
            selectedMin = options.get(0);
            selectedMax = options.get(options.size() - 1);
        }
    }

    private void updateRangeView() {
        if (rangeContainer != null) {
            rangeContainer.getSelectRangeView().selectRange(selectedMin, selectedMax);
        }
    }

    /**
     * Snapshot from saveState; it shares the same list, container and popup and copies only the
     * two bounds.
     */
    private PriceRangeFilter savedState;

    public void saveState() {
        if (CollectionUtils.isNotEmpty(options)) {
            savedState = new PriceRangeFilter();
            savedState.setData(options, rangeContainer, popupLayout);
            savedState.selectedMin = this.selectedMin;
            savedState.selectedMax = this.selectedMax;
        }
    }

    /**
     * Does nothing until a non-empty list has been saved. The snapshot is kept, so restoring again
     * returns to the same range, which is also pushed to the view.
     */
    public void restoreState() {
        if (savedState != null) {
            setData(savedState.options, savedState.rangeContainer, savedState.popupLayout);
            this.selectedMin = savedState.selectedMin;
            this.selectedMax = savedState.selectedMax;
            updateRangeView();
        }
    }

    public void resetRange() {
        if (CollectionUtils.isNotEmpty(options)) {
            this.selectedMin = options.get(0);
            this.selectedMax = options.get(options.size() - 1);
        }
    }

    /**
     * Unset bounds fall back on the list ends. Bounds 20 and 50 give "20~50", and an empty list
     * gives "".
     */
    @Override
    public CharSequence getRangeText() {
        final String min, max;
        final int size = CollectionUtils.size(options);
        if (size > 0) {
            FilterLayoutInsets ip = selectedMin == null ? options.get(0) : selectedMin;
            min = StringUtil.nullToEmpty(ip.getTopInset());
            ip = selectedMax == null ? options.get(size - 1) : selectedMax;
            max = StringUtil.nullToEmpty(ip.getTopInset());
        } else {
            return "";
        }
        return min + "~" + max;
    }

    /**
     * Resets the view when one is attached, then the stored bounds.
     */
    @Override
    public void clear() {
        onReset();
    }
}
