package me.ele.components.recyclerview;

/**
 * Listener for do load more data
 */
public interface OnLoadMoreListener2 {

    /**
     * Asks for more data, passing the overall item count as argument.
     */
    void onMoreAsked(int overallItemsCount);

}
