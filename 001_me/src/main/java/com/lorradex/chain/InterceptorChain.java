/*
 * Runs an ordered list of Interceptor2 steps over a shared extras map, stopping at the first step
 * that returns a non-zero code. Components such as ChainAction are looked up through the
 * TouchHandler2 passed in. start records the time, clears ChainAction's running flag and resets
 * the position before running from the first step. setCallback reaches only steps already added,
 * so it must follow the addInterceptor calls.
 */
package com.lorradex.chain;

import android.view.View;

import com.lorradex.autotest.ItemViewState;
import com.lorradex.handler2.ChainAction;
import com.lorradex.meta.VersionInfo;
import com.lorradex.touch2.TouchHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@VersionInfo(value = {0, 1, 1486, 23})
public class InterceptorChain {
    public final TouchHandler2 registry;
    // Holds the last code a step returned, while index holds the position after the step being
    // run. Both are volatile, so reads from other threads see the latest writes.
    public volatile int result = 0;
    public volatile int index;
    public ItemViewState callback;
    public List<Interceptor2> interceptors = new ArrayList<>();
    public Map<String, Object> extras = new HashMap<>();
    public View view;
    // Stays -1 until start has run once.
    public long startTime = -1;

    public InterceptorChain(TouchHandler2 registry) {
        this.registry = registry;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void addInterceptor(Interceptor2 interceptor) {
        interceptors.add(interceptor);
    }

    public void setCallback(ItemViewState callback) {
        this.callback = callback;
        for (Interceptor2 interceptor : interceptors) {
            interceptor.setCallback(callback);
        }
    }

    private void reset() {
        index = 0;
        result = 0;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        registry.getComponent(ChainAction.class).setRunning(false);
        reset();
        runFrom(0);
    }

    // Runs interceptors while they return 0; a result of 2 hands the chain to ChainAction.
    private void runFrom(int i) {
        int count = interceptors.size();
        while (i < count) {
            // index is advanced before the step runs, so a step that reads it sees the position of
            // its successor.
            int next = index = i + 1;
            Interceptor2 interceptor = interceptors.get(i);
            interceptor.setView(view);
            result = interceptor.intercept(extras, this);
            if (result != 0) {
                if (result == 2) {
                    // ChainAction's own return value is discarded, and result keeps 2.
                    registry.getComponent(ChainAction.class).intercept(extras, this);
                }
                break;
            }
            i = next;
        }
    }

    public <T extends Interceptor2> T getComponent(Class<T> interceptor) {
        return registry.getComponent(interceptor);
    }
}
