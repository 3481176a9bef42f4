package me.ele.android.lmagex.action;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;

/**
 * An action that a page hosted by a PageContext2 calls by name; it is stored under getName(). The
 * result may be returned directly or handed to the callback.
 */
public interface ActionHandler<T> {

    String getName();

    T invoke(PageContext2 host, Object params, Map<String, Object> extras, ActionCallback callback);

    /**
     * Handlers report failure as onFail, onFailure or onError; onFailure and onError both reach
     * onFail, so a callback that overrides onFail sees every failure.
     */
    interface ActionCallback {
        void onSuccess(PageContext2 host, Object result, Map<String, Object> extras);

        default void onFail(PageContext2 host, Object error, Map<String, Object> extras) {
        }

        default void onFailure(PageContext2 host, Object error, Map<String, Object> extras) {
            onFail(host, error, extras);
        }

        default void onError(PageContext2 host, Object error, Map<String, Object> extras) {
            onFailure(host, error, extras);
        }
    }
}
