package me.ele.components.recyclerview;

import android.view.View;

/**
 * A view that an EMRecyclerView shows when its list is empty or failed to load, told when it is
 * attached to or detached from the list.
 */
public interface EmptyViewCallback {

    View getView();

    void setRecyclerView(EMRecyclerView recyclerView);

    void onRecyclerViewDetached(EMRecyclerView recyclerView);

    void retry();

    void showEmptyView();
}
