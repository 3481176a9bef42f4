/*
 * Entry contract for RateAdapter: a view type constant, plus data the adapter casts when binding.
 */
package me.ele.order.ui.rate.adapter;

public interface RateItem {
    int getViewType();

    Object getData();
}
