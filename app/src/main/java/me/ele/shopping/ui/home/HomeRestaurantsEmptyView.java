/*
 * Centered LinearLayout that inflates a fixed layout into itself and acts as the EmptyViewCallback
 * of an EMRecyclerView. setRecyclerView must run before retry or showEmptyView, which add this
 * view to that list's state views or remove it.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import me.ele.R;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.recyclerview.EmptyViewCallback;

public class HomeRestaurantsEmptyView extends LinearLayout implements EmptyViewCallback {
    private EMRecyclerView recyclerView;

    public HomeRestaurantsEmptyView(Context context) {
        super(context);
        setUp(context);
    }

    public HomeRestaurantsEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    private void setUp(Context context) {
        // 17 is Gravity.CENTER, which centers the inflated content both ways.
        setGravity(17);
        // With attachToRoot true, the layout's children go directly into this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.error_no_filtered_resturant, this, true);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setRecyclerView(EMRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onRecyclerViewDetached(EMRecyclerView recyclerView) {
    }

    @Override
    public void retry() {
        // Inserts this view as a state view at position 0, and throws NullPointerException if no
        // recycler view was set.
        this.recyclerView.addStateView(0, this);
    }

    @Override
    public void showEmptyView() {
        this.recyclerView.removeStateView(this);
    }
}
