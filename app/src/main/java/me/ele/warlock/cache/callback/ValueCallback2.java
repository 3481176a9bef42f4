/*
 * Callback for values delivered by getAsync; the no-argument constructor sets sync to false.
 */
package me.ele.warlock.cache.callback;

public abstract class ValueCallback2<CACHE> extends CacheCallback<CACHE> {
    public ValueCallback2() {
        this(false);
    }

    public ValueCallback2(boolean sync) {
        super(sync);
    }
}
