/*
 * Stand-in for the image loader's life-cycle registry: hands each load's stages to every hook that
 * the program adds.
 */
package com.taobao.phenix.lifecycle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PhenixLifeCycleManager implements IPhenixLifeCycle {

    private static final PhenixLifeCycleManager INSTANCE = new PhenixLifeCycleManager();

    private final List<IPhenixLifeCycle> hooks = new CopyOnWriteArrayList<>();

    public static PhenixLifeCycleManager instance() {
        return INSTANCE;
    }

    public void addLifeCycle(IPhenixLifeCycle hook) {
        if (hook != null) {
            hooks.add(hook);
        }
    }

    public void removeLifeCycle(IPhenixLifeCycle hook) {
        hooks.remove(hook);
    }

    @Override
    public void onRequest(String requestId, String requestUrl, Map<String, Object> params) {
        for (IPhenixLifeCycle hook : hooks) {
            hook.onRequest(requestId, requestUrl, params);
        }
    }

    @Override
    public void onError(String requestId, String requestUrl, Map<String, Object> params) {
        for (IPhenixLifeCycle hook : hooks) {
            hook.onError(requestId, requestUrl, params);
        }
    }

    @Override
    public void onCancel(String requestId, String requestUrl, Map<String, Object> params) {
        for (IPhenixLifeCycle hook : hooks) {
            hook.onCancel(requestId, requestUrl, params);
        }
    }

    @Override
    public void onFinished(String requestId, String requestUrl, Map<String, Object> params) {
        for (IPhenixLifeCycle hook : hooks) {
            hook.onFinished(requestId, requestUrl, params);
        }
    }

    @Override
    public void onEvent(String requestId, String eventName, Map<String, Object> params) {
        for (IPhenixLifeCycle hook : hooks) {
            hook.onEvent(requestId, eventName, params);
        }
    }
}
