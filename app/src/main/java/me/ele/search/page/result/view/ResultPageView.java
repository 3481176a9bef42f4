/*
 * Contract for a search result page view: showing with paddings or in chat mode, hiding,
 * visibility, and loading animations.
 */
package me.ele.search.page.result.view;

public interface ResultPageView {

    void show(int topPadding, int leftPadding, boolean replace);

    void showChatMode(int duration, int bottomPadding);

    void hide();

    boolean isShowing();

    void setTopPadding(int topPadding);

    void stopShimmer();

    void showAlscLoading(final int duration);

}
