package me.ele.shopping.ui.shops.filter.view;

/**
 * One point of the range chart in the filter popup: the value its height is drawn from and the
 * label shown under the chosen ends.
 */
public interface RangeItem {
    int getValue();

    String getLabel();
}
