package me.ele.filterbar.filter.view;

/**
 * One bar of the average price chart in the price filter: the average cost it stands for and how
 * many shops have it.
 */
public interface PriceRangeItem {
    int getAverageCost();

    int getCount();
}
