package me.ele.android.lmagex.api;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;

/**
 * me.ele.android.lmagex.action.BaseAction for the actions of this package: invoke runs doInvoke on
 * the main thread and returns null.
 */
public abstract class BaseAction<T> extends me.ele.android.lmagex.action.BaseAction<T> implements ActionHandler<T> {

    @Override
    protected void execute(PageContext2 host, Object params, Map<String, Object> extras, ActionCallback callback) {
        doInvoke(host, params, extras, callback);
    }

    protected abstract void doInvoke(PageContext2 host, Object params, Map<String, Object> extras, ActionCallback callback);
}
