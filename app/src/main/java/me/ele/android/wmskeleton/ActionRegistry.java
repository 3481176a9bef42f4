/*
 * A process-wide registry that maps action type strings to ActionHandler instances and forwards
 * calls to them. dispatch passes params plus content, invoke returns the handler's value, and fire
 * passes params only. An unregistered type is silently ignored, and invoke then returns null.
 * Handlers must be registered before the matching call for it to reach them.
 */
package me.ele.android.wmskeleton;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActionRegistry {

    /**
     * ConcurrentHashMap lets threads register and look up at once. It also throws
     * NullPointerException on a null actionType lookup.
     */
    private Map<String, ActionHandler> handlers = new ConcurrentHashMap<>();

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and once.
     */
    private static class SingletonHolder {
        private static final ActionRegistry INSTANCE = new ActionRegistry();
    }

    public static ActionRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void dispatch(String actionType, Map<String, String> params, Object content) {
        ActionHandler handler = handlers.get(actionType);
        if (handler != null) {
            handler.dispatch(params, content);
        }
    }

    public Object invoke(String actionType, Map<String, String> params) {
        ActionHandler handler = handlers.get(actionType);
        if (handler != null) {
            // A null result means either no handler or a handler that returned null.
            return handler.invoke(params);
        }
        return null;
    }

    public void fire(String actionType, Map<String, String> params) {
        ActionHandler handler = handlers.get(actionType);
        if (handler != null) {
            handler.fire(params);
        }
    }

    public void register(String actionType, ActionHandler handler) {
        // Empty types and null handlers are dropped, so the map never holds null. Registering a
        // type again replaces the earlier handler.
        if (TextUtils.isEmpty(actionType) || handler == null) {
            return;
        }
        handlers.put(actionType, handler);
    }

    public void unregister(String actionType) {
        if (TextUtils.isEmpty(actionType)) {
            return;
        }
        handlers.remove(actionType);
    }
}
