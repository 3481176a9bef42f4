package me.ele.android.lmagex;

import android.view.View;

/**
 * Both callbacks receive the page view itself.
 */
public interface ViewListener {
    void onViewAttached(View pageView);

    void onViewDetached(View pageView);
}
