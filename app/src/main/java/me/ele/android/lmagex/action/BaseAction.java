package me.ele.android.lmagex.action;

import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.utils.MainThreads;

/**
 * Base of the page actions that touch views: invoke runs the action on the main thread and always
 * returns null, so results come through the callback. Subclasses override one of execute, perform
 * or handle (each falls through to the next).
 */
public abstract class BaseAction<T> implements ActionHandler<T> {

    @Override
    public T invoke(final PageContext2 host, final Object params, final Map<String, Object> extras, final ActionCallback callback) {
        final boolean offMainThread = Looper.myLooper() != Looper.getMainLooper();
        MainThreads.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    execute(host, params, extras, callback);
                } catch (RuntimeException e) {
                    // Off the main thread the caller can no longer catch it, so it is reported.
                    if (!offMainThread) {
                        throw e;
                    }
                    if (callback != null) {
                        Map<String, Object> error = new HashMap<>();
                        error.put("throwable", e);
                        callback.onError(host, "UNKNOWN", error);
                    }
                }
            }
        });
        return null;
    }

    protected void execute(PageContext2 host, Object params, Map<String, Object> extras, ActionCallback callback) {
        perform(host, params, extras, callback);
    }

    protected void perform(PageContext2 host, Object params, Map<String, Object> extras, ActionCallback callback) {
        handle(host, params, extras, callback);
    }

    protected void handle(PageContext2 host, Object params, Map<String, Object> extras, ActionCallback callback) {
    }
}
