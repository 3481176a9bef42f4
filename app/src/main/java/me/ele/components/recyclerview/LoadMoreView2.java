package me.ele.components.recyclerview;

import android.view.View;

/**
 * Load-more view of an EMRecyclerView: shown while more items load, hidden otherwise.
 */
public interface LoadMoreView2 {

    View getView();

    void show();

    void hide();

    void bindRecyclerView(EMRecyclerView recyclerView);

    void unbindRecyclerView(EMRecyclerView recyclerView);
}
