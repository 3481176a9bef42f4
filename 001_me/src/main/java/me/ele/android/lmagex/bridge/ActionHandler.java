package me.ele.android.lmagex.bridge;

import java.util.Map;

import me.ele.android.lmagex.PageHost;

/**
 * A bridge action that a page's template calls by name. ActionRegistry stores it under getName().
 * The result may be returned directly or handed to the callback.
 */
public interface ActionHandler<T> {

    String getName();

    T invoke(PageHost host, Object params, Map<String, Object> extras, ActionCallback callback);

    interface ActionCallback {
        void onSuccess(PageHost host, Object result, Map<String, Object> extras);

        void onError(PageHost host, Object error, Map<String, Object> extras);

        /** Some handlers report failure under this name; it is the same as onError. */
        default void onFailure(PageHost host, Object error, Map<String, Object> extras) {
            onError(host, error, extras);
        }
    }
}
