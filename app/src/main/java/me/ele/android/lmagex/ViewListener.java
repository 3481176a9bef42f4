package me.ele.android.lmagex;

import android.view.View;

/**
 * Installed as LMagexInitializer.resourceConfig: marks views that the APM page-load measure
 * counts or leaves out. The attach callbacks receive the page view itself.
 */
public interface ViewListener {
    default void onViewAttached(View pageView) {
    }

    default void onViewDetached(View pageView) {
    }

    void includeInApm(View view);

    void excludeFromApm(View view);
}
