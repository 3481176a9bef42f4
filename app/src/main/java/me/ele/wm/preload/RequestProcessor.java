package me.ele.wm.preload;

import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.wm.request.result.BaseResult;

/**
 * Base of the preload processors: a request is started before its page exists under a fresh
 * preload id, which the launch intent carries under the processor's tag. Its result is stored
 * under that id until the page takes it, or handed to the holder that registered for it.
 */
public abstract class RequestProcessor<T extends BaseResult> implements ProcessorFactory<T, ProcessorHolder<T>> {

    public static final int INVALID_ID = -1;

    /**
     * Shared by all processors, so ids never collide; the first id is 1.
     */
    private static final AtomicInteger sequence = new AtomicInteger();

    private final Map<Integer, T> results = new HashMap<>();
    private final Map<Integer, WeakReference<ProcessorHolder<T>>> listeners = new HashMap<>();

    /**
     * Key of the preload id in the launch intent's extras, and the log tag.
     */
    protected abstract String getTag();

    /**
     * Starts the request for a route and the page it opens, under the given preload id.
     */
    protected abstract boolean checkCacheWithId(RouteRequest request, Executor2 callback, Class<?> realCallbackClass, int preloadId);

    /**
     * Takes a fresh preload id for each accepted route; a null route or executor starts nothing.
     */
    public boolean checkCache(RouteRequest request, Executor2 callback, Class<?> realCallbackClass) {
        if (request == null || callback == null) {
            return false;
        }
        return checkCacheWithId(request, callback, realCallbackClass, nextPreloadId());
    }

    public boolean canPreload(Intent intent) {
        return getPreloadId(intent) > INVALID_ID;
    }

    public int getPreloadId(Intent intent) {
        if (intent == null) {
            return INVALID_ID;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return INVALID_ID;
        }
        return extras.getInt(getTag(), INVALID_ID);
    }

    protected int nextPreloadId() {
        return sequence.incrementAndGet();
    }

    protected synchronized T getResult(int preloadId) {
        return results.get(preloadId);
    }

    protected synchronized T takeResult(int preloadId) {
        return results.remove(preloadId);
    }

    protected synchronized T putResult(int preloadId, T result) {
        return results.put(preloadId, result);
    }

    /**
     * Drops the stored result of a preload that has been used up.
     */
    protected synchronized void releasePreload(int preloadId) {
        results.remove(preloadId);
    }

    /**
     * The holder is held weakly; its owner keeps it alive until the result arrives. A later holder
     * for the same id replaces the earlier.
     */
    protected synchronized void addListener(int preloadId, ProcessorHolder<T> holder) {
        listeners.put(preloadId, new WeakReference<>(holder));
    }

    protected synchronized WeakReference<ProcessorHolder<T>> removeListener(int preloadId) {
        return listeners.remove(preloadId);
    }
}
