/*
 * Base class for bridge handlers whose work is handed to ViewLayoutUtils.runOnMainThread. The
 * final invoke posts doInvoke there and returns null at once, so subclasses can report results
 * only through the callback.
 */
package me.ele.android.lmagex.bridge;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.utils.ViewLayoutUtils;

public abstract class AsyncHandler<T> implements ActionHandler<T> {
    @Override
    public final T invoke(final PageContext2 host, final Object params, final Map<String, Object> bindings, final ActionCallback callback) {
        ViewLayoutUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                doInvoke(host, params, bindings, callback);
            }
        });
        return null;
    }

    protected abstract void doInvoke(PageContext2 host, Object params, Map<String, Object> bindings, ActionCallback callback);
}
