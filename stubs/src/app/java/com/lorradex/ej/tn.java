/*
 * Stand-in for the grid layout manager of the ad SDK's renamed RecyclerView copy
 * (com.lorradex.ej.tn): AndroidX's GridLayoutManager with the given number of spans.
 */
package com.lorradex.ej;

import android.content.Context;

public class tn extends l {

    public tn(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
