/*
 * Stand-in for the page snap helper of the ad SDK's renamed RecyclerView copy
 * (com.lorradex.ej.uq): AndroidX's PagerSnapHelper.
 */
package com.lorradex.ej;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;

public class uq extends PagerSnapHelper {

    public void yb(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }

    /** The view the list snaps to, or null. */
    public View yb(androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager) {
        return findSnapView(layoutManager);
    }
}
