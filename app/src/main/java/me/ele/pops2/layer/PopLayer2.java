package me.ele.pops2.layer;

import android.view.View;

/**
 * A layer (a web popup and the like) shown over an activity's content. {@link PopLayerManager}
 * tags the layer's views, passes the activity's lifecycle and back presses on to it, and hides or
 * shows the layers that can be hidden.
 */
public interface PopLayer2 {

    void onActivityResumed();

    void onActivityPaused();

    void onActivityStopped();

    void onActivityDestroyed();

    /** True when the layer consumed the back press. */
    boolean onBackPressed();

    boolean show();

    boolean hide();

    boolean navToUrl(String url, boolean innerWebView, boolean dismissSelf);

    View getWebContentView();

    boolean isContinuous();

    View getContainerView();

    void hookGoBack(String exitEvent);

    boolean putExtra(String key, Object value);

    default void onResume() {
        onActivityResumed();
    }

    default void onPause() {
        onActivityPaused();
    }

    default void onStop() {
        onActivityStopped();
    }

    default void onDestroy() {
        onActivityDestroyed();
    }

    /** The view that is hidden or shown with the layer. */
    default View getView() {
        return getContainerView();
    }

    /** Whether the manager may hide or show this layer's view; no layer asks for it unless it says so. */
    default boolean isHidden() {
        return false;
    }
}
