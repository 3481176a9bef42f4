package me.ele.android.lmagex.action;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;

/**
 * The value of getName is the key ActionRegistry stores the action under. Results may be returned
 * directly or delivered through the callback, which may be null.
 */
public interface Action3<T> {

    /**
     * Get name.
     *
     * @return Name.
     */
    String getName();

    /**
     * Invoke action.
     *
     * @param context  Page context.
     * @param object   Extra data.
     * @param params   Params.
     * @param callback Callback or null.
     * @return Result.
     */
    T invoke(PageContext2 context, Object object, Map<String, Object> params, ActionCallback callback);

    /**
     * Action callback.
     */
    interface ActionCallback {

        /**
         * Succeed.
         *
         * @param context Page context.
         * @param object  Extra data.
         * @param params  Params.
         */
        void onComplete(PageContext2 context, Object object, Map<String, Object> params);

        /**
         * Error.
         *
         * @param context Page context.
         * @param object  Extra data.
         * @param params  Params.
         */
        void onError(PageContext2 context, Object object, Map<String, Object> params);

    }
}
