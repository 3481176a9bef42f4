/*
 * Callback for putWithCallback results; the no-argument constructor sets sync to false.
 */
package me.ele.warlock.cache.callback;

public abstract class ResultCallback<CACHE> extends CacheCallback<CACHE> {
    public ResultCallback() {
        this(false);
    }

    public ResultCallback(boolean sync) {
        super(sync);
    }
}
