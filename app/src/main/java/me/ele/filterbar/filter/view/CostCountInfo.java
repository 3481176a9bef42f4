package me.ele.filterbar.filter.view;

/**
 * Read-only view of two integers: a count and an average cost.
 */
public interface CostCountInfo {

    int getCount();

    int getAverageCost();
}
