/*
 * Keeps two name-keyed lookup tables, one of Action3 instances and one of BridgeMethod handlers,
 * filled by the register methods and read by the find methods. register, addApi, getApi and
 * getMethod all share the actions table, so a name registered through any of them is found by all
 * of them. Each public method first checks the IpChange hook and, when it reports support, hands
 * the call to it instead of running its own body.
 */
package me.ele.android.lmagex.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.action.transformer.BridgeMethod;

/**
 * 动作注册表
 *
 */
public class ActionRegistry {
    private static transient IpChange $ipChange;


    /**
     * ConcurrentHashMap lets registration and lookup happen on different threads, but it rejects
     * null keys, so a null name makes put or get throw.
     */
    private final Map<String, Action3> actions = new ConcurrentHashMap<>();
    private final Map<String, BridgeMethod> handlers = new ConcurrentHashMap<>();

    public void registerAction(Action3 action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77653")) {
            change.ipc$dispatch("77653", new Object[]{this, action});
            return;
        }
        if (action == null) {
            return;
        }
        // A second action with the same name replaces the first.
        actions.put(action.getName(), action);
    }

    public <T extends Action3> T findAction(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77622")) {
            return (T) change.ipc$dispatch("77622", new Object[]{this, type});
        }
        // The cast is unchecked, so a type mismatch shows up as a ClassCastException where the
        // caller uses the result.
        return (T) actions.get(type);
    }

    public void registerHandler(BridgeMethod handler) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77660")) {
            change.ipc$dispatch("77660", new Object[]{this, handler});
            return;
        }
        if (handler == null) {
            return;
        }
        handlers.put(handler.getName(), handler);
    }

    public <T extends BridgeMethod> T findHandler(String methodName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77636")) {
            return (T) change.ipc$dispatch("77636", new Object[]{this, methodName});
        }
        return (T) handlers.get(methodName);
    }

    /**
     * Same as registerAction; the name the bridge and biz registrations use.
     */
    public void register(Action3 action) {
        registerAction(action);
    }

    public void addApi(Action3 api) {
        registerAction(api);
    }

    public Action3 getApi(String name) {
        return findAction(name);
    }

    public Action3 getMethod(String name) {
        return findAction(name);
    }

    public Iterator<String> getActionNames() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77603")) {
            return (Iterator) change.ipc$dispatch("77603", new Object[]{this});
        }
        return actions.keySet().iterator();
    }
}
