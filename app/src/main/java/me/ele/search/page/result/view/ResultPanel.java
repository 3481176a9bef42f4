/*
 * Declares how a search result panel is shown, hidden, put into chat mode, padded and given
 * loading states.
 */
package me.ele.search.page.result.view;

public interface ResultPanel {

    void hide();

    boolean isShowing();

    void show(int dragDelta, int targetY, boolean hasRelatedProduct, boolean forceOpen);

    void showChatMode(int topY, int bottomY);

    void stopShimmer();

    void setTopPadding(int topPadding);

    void showAlscLoading(int height);

}
