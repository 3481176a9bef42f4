/*
 * Callback for Boolean cache results; callers must choose sync explicitly, since there is no
 * default.
 */
package me.ele.warlock.cache.callback;

public abstract class BooleanCallback extends CacheCallback<Boolean> {
    protected BooleanCallback(boolean sync) {
        super(sync);
    }
}
