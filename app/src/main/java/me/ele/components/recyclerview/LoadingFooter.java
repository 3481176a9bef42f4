package me.ele.components.recyclerview;

import android.view.View;

/**
 * Footer of an EMRecyclerView that is shown while loading and hidden otherwise.
 */
public interface LoadingFooter {

    View getView();

    void show();

    void hide();

    void onAttachedToRecyclerView(EMRecyclerView recyclerView);

    void onDetachedFromRecyclerView(EMRecyclerView recyclerView);
}
