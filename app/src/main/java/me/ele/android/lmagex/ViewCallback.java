/*
 * Single-method callback interface that hands a View to its implementer.
 */
package me.ele.android.lmagex;

import android.view.View;

public interface ViewCallback {
    void onView(View view);
}
