/*
 * Stand-in for the ad SDK's renamed RecyclerView copy's LinearLayoutManager
 * (com.lorradex.ej.LinearLayoutManager): a vertical list, one of the package's l managers.
 */
package com.lorradex.ej;

import android.content.Context;

public class LinearLayoutManager extends l {

    public LinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
