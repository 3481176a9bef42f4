package me.ele.search.page.result.view;

/**
 * A loading placeholder of the result page, shown over a vertical band while results load.
 */
public interface SkeletonView {

    /**
     * Shows the placeholder from top over height pixels; firstTime is true on the page's first load.
     */
    void show(int top, int height, boolean firstTime);

    void hide();
}
