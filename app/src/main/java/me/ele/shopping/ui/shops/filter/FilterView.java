package me.ele.shopping.ui.shops.filter;

/**
 * A view that shows the filters held by a FilterBuilder.
 */
public interface FilterView {

    void update(FilterBuilder filterBuilder);
}
