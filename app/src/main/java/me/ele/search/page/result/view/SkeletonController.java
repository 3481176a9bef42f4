package me.ele.search.page.result.view;

/**
 * A placeholder skeleton the result page shows while it loads: shown at an offset, hidden, and
 * padded from the top.
 */
public interface SkeletonController {

    void show(int topOffset, int bottomOffset, boolean isFiltersVisible);

    void hide();

    void setTopPadding(int padding);

    boolean isShowing();
}
