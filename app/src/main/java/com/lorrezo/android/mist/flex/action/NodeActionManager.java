/*
 * Resolves action names to NodeAction objects from two registries: ready instances in
 * nodeActionMap and classes in mActions. invoke looks for an instance first; only when none exists
 * does it build one from the registered class through its public no-argument constructor and cache
 * it under the name, so later calls reuse it. The callback variant wraps lookup and call in
 * lifecycle start and end events and passes the callback only to a CallbackableNodeAction.
 * Instance registration keeps the first entry for a name, while class registration overwrites.
 */
package com.lorrezo.android.mist.flex.action;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistSession;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NodeActionManager {

    private static transient IpChange $ipChange;
    /**
     * Class registry: names map to types that are instantiated only when first invoked.
     * ConcurrentHashMap rejects null keys and values.
     */
    private Map<String, Class<? extends NodeAction>> mActions = new ConcurrentHashMap<>();
    /**
     * Instance cache; an entry here wins over a class in mActions with the same name.
     */
    Map<String, NodeAction> nodeActionMap = new ConcurrentHashMap<>();


    public void readRegisteredActionList(List<String> list) {
        if (AndroidInstantRuntime.support($ipChange, "79246")) {
            $ipChange.ipc$dispatch("79246", new Object[]{this, list});
            return;
        }
        // Both key sets are appended without removing duplicates, so a name with both a class and
        // a cached instance appears twice; the list passed in must be mutable.
        list.addAll(nodeActionMap.keySet());
        list.addAll(mActions.keySet());
    }

    @Deprecated
    public void registerAction(NodeAction nodeAction) {
        if (AndroidInstantRuntime.support($ipChange, "79251")) {
            $ipChange.ipc$dispatch("79251", new Object[]{this, nodeAction});
            return;
        }
        if (nodeAction != null) {
            if (!TextUtils.isEmpty(nodeAction.name())) {
                // The first instance registered under a name is kept; later ones with the same
                // name are ignored without a log.
                if (!nodeActionMap.containsKey(nodeAction.name())) {
                    nodeActionMap.put(nodeAction.name(), nodeAction);
                }
            } else {
                KbdLog.e("registerAction failed. action:" + nodeAction + " name method returns null!");
            }
        }
    }

    public void registerAction(String name, NodeAction nodeAction) {
        if (AndroidInstantRuntime.support($ipChange, "79253")) {
            $ipChange.ipc$dispatch("79253", new Object[]{this, name, nodeAction});
            return;
        }
        if (nodeAction != null) {
            // An empty name falls back to nodeAction.name(); if that is empty too, nothing is
            // registered and, unlike the deprecated overload, nothing is logged.
            if (TextUtils.isEmpty(name)) {
                name = nodeAction.name() ;
            }
            if (!TextUtils.isEmpty(name)) {
                if (!nodeActionMap.containsKey(name)) {
                    nodeActionMap.put(name, nodeAction);
                }
            }
        }
    }

    public void invoke(NodeEvent event, String name, Object data) {
        if (AndroidInstantRuntime.support($ipChange, "79233")) {
            $ipChange.ipc$dispatch("79233", new Object[]{this, event, name, data});
            return;
        }
        // name must not be null, since ConcurrentHashMap.get throws NullPointerException for a
        // null key.
        NodeAction nodeAction = nodeActionMap.get(name);
        if (nodeAction != null) {
            nodeAction.invoke(event, name, data);
            return;
        }
        NodeAction node = getActionNode(name);
        if (null != node) {
            // The new instance is cached only after invoke returns; if the action throws, nothing
            // is cached and the next call builds a fresh instance.
            node.invoke(event, name, data);

            // register action.
            registerAction(name, node);
        }
    }

    public void invoke(NodeEvent event, String name, Object data, NodeActionCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "79236")) {
            $ipChange.ipc$dispatch("79236", new Object[]{this, event, name, data, callback});
            return;
        }
        // event.context must carry a MistItem whose expression context supplies a MistSession;
        // that session is passed to both lifecycle events.
        MistItem mistItem = event.context.getMistItem();
        Env env = event.context.env;
        MistSession session = mistItem.getExpressionContext().getSession(MistSession.class);
        env.mistItemLifecycle.onStartComputeExpression("Action[" + name + "]", null, session);
        try {
            NodeAction nodeAction = nodeActionMap.get(name);
            if (nodeAction == null) {
                nodeAction = getActionNode(name);
                if (nodeAction != null) {
                    // register action.
                    registerAction(name, nodeAction);
                }
            }
            // Only a CallbackableNodeAction receives the callback; for a plain action or an
            // unknown name this method never calls the callback, and an unknown name only logs a
            // warning in debug mode.
            if (nodeAction instanceof CallbackableNodeAction) {
                ((CallbackableNodeAction) nodeAction).invoke(event, name, data, callback);
            } else if (nodeAction != null) {
                nodeAction.invoke(event, name, data);
            } else {
                if (event.context.isDebug()) {
                    KbdLog.w("action with name '" + name + "' does not exist.");
                }
            }
        } finally {
            // In finally so every start event is paired with an end event even when the action
            // throws.
            env.mistItemLifecycle.onEndComputeExpression("Action[" + name + "]", null, session);
        }
    }

    public boolean isActionRegistered(String name) {
        if (AndroidInstantRuntime.support($ipChange, "79242")) {
            return (Boolean) $ipChange.ipc$dispatch("79242", new Object[]{this, name});
        }
        // Also true for names registered only as a class, before any instance has been built.
        return nodeActionMap.containsKey(name) || mActions.containsKey(name);
    }

    public void registerAction(String name, Class<? extends NodeAction> nodeActionClass) {
        if (AndroidInstantRuntime.support($ipChange, "79257")) {
            $ipChange.ipc$dispatch("79257", new Object[]{this, name, nodeActionClass});
            return;
        }
        if (TextUtils.isEmpty(name) || nodeActionClass == null) {
            return;
        }
        // Overwrites any earlier class, but an instance already cached under the name still takes
        // precedence in invoke; replaceAction removes that instance first.
        mActions.put(name, nodeActionClass);
    }

    /**
     * Drops any cached NodeAction instance for the name and registers the class in its place.
     */
    public void replaceAction(String name, Class<? extends NodeAction> nodeAction) {
        if (AndroidInstantRuntime.support($ipChange, "79259")) {
            $ipChange.ipc$dispatch("79259", new Object[]{this, name, nodeAction});
            return;
        }
        if (TextUtils.isEmpty(name) || nodeAction == null) {
            return;
        }
        // remove node action instance
        nodeActionMap.remove(name);
        mActions.put(name, nodeAction);
    }

    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "79222")) {
            $ipChange.ipc$dispatch("79222", new Object[]{this});
            return;
        }
        // Only the class registry is cleared; instances already in nodeActionMap stay and invoke
        // still finds them.
        mActions.clear();
    }

    private NodeAction getActionNode(String name) {
        if (AndroidInstantRuntime.support($ipChange, "79225")) {
            return (NodeAction) $ipChange.ipc$dispatch("79225", new Object[]{this, name});
        }
        return constructionNode(this.getNodeActionCls(name));
    }

    private NodeAction constructionNode(Class<? extends NodeAction> klass) {
        if (AndroidInstantRuntime.support($ipChange, "79217")) {
            return (NodeAction) $ipChange.ipc$dispatch("79217", new Object[]{this, klass});
        }
        if (klass == null) {
            return null;
        }

        try {
            // getConstructor finds only a public no-argument constructor.
            NodeAction nodeAction = klass.getConstructor().newInstance();
            return nodeAction;
        } catch (Exception e) {
            // Any failure, such as a missing public constructor, an abstract class or a throwing
            // constructor, is logged and turned into null, so invoke treats the name as unknown.
            KbdLog.e(e.getMessage(), e);
        }

        return null;
    }

    private Class<? extends NodeAction> getNodeActionCls(String t) {
        if (AndroidInstantRuntime.support($ipChange, "79229")) {
            return (Class) $ipChange.ipc$dispatch("79229", new Object[]{this, t});
        }
        // Returns null for unregistered names, which constructionNode turns into a null action.
        return mActions.get(t);
    }
}
