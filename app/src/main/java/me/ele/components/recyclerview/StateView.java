package me.ele.components.recyclerview;

import android.view.View;

/**
 * A view for a state of an EMRecyclerView (empty, error), attached to and detached from the list
 * and shown or hidden by it.
 */
public interface StateView {

    View getView();

    void attachTo(EMRecyclerView recyclerView);

    void detachFrom(EMRecyclerView recyclerView);

    void show();

    void hide();
}
