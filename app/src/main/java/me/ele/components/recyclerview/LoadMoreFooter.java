package me.ele.components.recyclerview;

import android.view.View;

/**
 * Loading more footer view
 *
 * @see LoadMoreFooterCreator
 */
public interface LoadMoreFooter {

    /**
     * get the footer view
     *
     * @return footer view
     */
    View getView();

    /**
     * called when attached to an {@link EMRecyclerView}
     *
     * @param recyclerView attached recyclerView
     */
    void attachToRecyclerView(EMRecyclerView recyclerView);

    /**
     * show the footer
     */
    void show();

    /**
     * called when detached from an {@link EMRecyclerView}
     *
     * @param recyclerView detached recyclerView
     */
    void detachFromRecyclerView(EMRecyclerView recyclerView);

    /**
     * hide the footer
     */
    void hide();

}
