package me.ele.android.lmagex.bridge;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;

/**
 * A bridge action that a page's template calls by name. ActionRegistry stores it under getName().
 * The result may be returned directly or handed to the callback.
 */
public interface ActionHandler<T> {

    String getName();

    T invoke(PageContext2 host, Object params, Map<String, Object> extras, ActionCallback callback);

    interface ActionCallback {
        void onSuccess(PageContext2 host, Object result, Map<String, Object> extras);

        void onError(PageContext2 host, Object error, Map<String, Object> extras);

        /** Some handlers report failure under this name; it is the same as onError. */
        default void onFailure(PageContext2 host, Object error, Map<String, Object> extras) {
            onError(host, error, extras);
        }
    }
}
