/*
 * Represents one firing of a template event and carries it through to controller actions. An event
 * is built through Builder, or derived from another event under a new name. invoke pushes the
 * event, its sender and the stack variables into the shared ExpressionContext, dispatches
 * eventParams by its runtime type, then pops those variables again. Dispatch runs through
 * invokeRawEventObject, invokeEventObject, invokeEventObjectArray and invokeEventAction, which end
 * in ItemController.invokeAction and report to the optional NodeEventInvocationCallback. In debug
 * mode each action is wrapped in a fresh EventChainNode that is set on the expression context and
 * later returned from it.
 */
package com.lorrezo.android.mist.flex.event;

import android.text.TextUtils;
import android.view.View;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.IMistItemRuntimeLifecycle;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.devtools.EventChainNode;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistSession;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.bytecode.Action;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.TemplateNodeHost;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.log.LogUtil2;

/**
 * 事件的这个概念, 主要是基于事件是链式传递, 且事件会在链中修改一些属性
 * 所以eventName应该是event的name, 而不是listener的name
 *
 */
@SuppressWarnings("WeakerAccess")
public class NodeEvent {

    /**
     * Event-name keys for view click and long-click; the constants below spell template event
     * names in dashed and camel-case forms.
     */
    public static final String ON_CLICK = "onClick";
    public static final String ON_LONG_CLICK = "onLongClick";

    public static final String ON_TAP_CAMEL = "";
    public static final String ON_LONG_TAP_CAMEL = "";
    public static final String ON_TAP = "";
    public static final String ON_TAP_ONCE = "";

    public static final String ON_END_CAMEL = "onEnd";
    public static final String ON_SWITCH = "on-switch";
    public static final String ON_LONG_PRESS = "on-long-press";
    public static final String ON_LONG_PRESS_ONCE = "on-long-press-once";
    public static final String ON_LONG_PRESSED = "on-long-pressed";
    public static final String ON_LONG_PRESSED_ONCE = "on-long-pressed-once";
    public static final String ON_SCROLL = "on-scroll";
    public static final String ON_SCROLL_ONCE = "on-scroll-once";
    public static final String ON_DISPLAY = "on-display";
    public static final String ON_DISPLAY_ONCE = "on-display-once";
    public static final String ON_INPUT_CAMEL = "onInput";
    public static final String ON_INPUT_EVENT = "on-input";
    public static final String ON_LINK = "on-link";
    public static final String ON_ATTACH = "on-attach";
    public static final String ON_ATTACH_ONCE = "on-attach-once";
    public static final String ON_CREATE = "on-create";
    public static final String ON_CREATE_ONCE = "on-create-once";
    public static final String ON_AFTER_LAYOUT = "on-after-layout";
    public static final String ON_AFTER_LAYOUT_ONCE = "on-after-layout-once";
    public static final String ON_SWITCH_ONCE = "on-switch-once";
    public static final String ON_END_EVENT = "on-end";
    public static final String ON_CHANGE_CAMEL = "onChange";
    public static final String ON_CHANGE_EVENT = "on-change";
    public static final String ON_BLUR_CAMEL = "onBlur";
    public static final String ON_BLUR_EVENT = "on-blur";
    public static final String ON_FOCUS_CAMEL = "onFocus";
    public static final String ON_FOCUS_EVENT = "on-focus";
    public static final String ON_CONFIRM_CAMEL = "onConfirm";
    public static final String ON_CONFIRM_EVENT = "on-confirm";
    public static final String ON_SUBMIT_EVENT = "on-submit";
    //组件树生命周期事件
    public static final String WILL_DESTROY = "will-destroy";
    public static final String ON_SCROLL_TO_LOWER = "onScrollTOLower";
    public static final String ON_SCROLL_TO_UPPER = "onScrollToUpper";
    public static final String ON_SCROLL_CAMEL = "onScroll";

    /**
     * Appending this to a base name gives its paired once-variant, e.g. ON_DISPLAY "on-display"
     * plus "-once" equals ON_DISPLAY_ONCE.
     */
    public static final String ONCE_SUFFIX = "-once";

    public static final String TPL_ACT_ATTACH = "tpl-act-attach";

    public static final String EVENT_ON_PREFIX = "";

    /**
     * Supplies the template model name, the environment lifecycle hooks, the item controller and
     * the bytecode template used while dispatching.
     */
    public final MistContext context;

    public final String eventName;

    /**
     * What invoke dispatches on: a LambdaExpressionNode, a TemplateObject, a List, or any other
     * value, which is resolved through invokeRawEventObject.
     */
    public final Object eventParams;

    /**
     * Shared expression scope; invoke pushes variables onto it and pops each of them before
     * returning, so later evaluations do not see this event's variables.
     */
    public final ExpressionContext expressionContext;

    /**
     * Set by invoke only in debug mode when a dev-tool provider exists, otherwise null; used as
     * the parent of every per-action EventChainNode.
     */
    private EventChainNode eventChainNode;

    @Deprecated
    public final DisplayNode node;

    public final View view;

    public final NodeEventInvocationCallback callback;

    /**
     * Built by the node when the event is constructed and merged first into the detail of each
     * MistEvent, so stack variables with the same key override it.
     */
    public final TemplateObject eventDetail;

    /**
     * Extra named values that invoke pushes into the expression context, merges into the event
     * detail and passes to a lambda handler; a derived event starts with an empty map.
     */
    public final Map<String, Object> stackVariables = new HashMap<>();
    public final NodeActionCallback actionCallback;
    /**
     * Link to the triggering event, followed by getOriginEventName to find the name at the root of
     * the chain.
     */
    public final NodeEvent parent;

    /**
     * Held weakly so the event does not keep the sender alive; invoke replaces it on every call.
     */
    public WeakReference<Object> sender;

    /**
     * Only affects a later invoke, which reads the map both to push variables and to build the
     * detail; returns this for chaining.
     */
    public NodeEvent appendStackVariables(Map stackVariableMap) {
        stackVariables.putAll(stackVariableMap);
        return this;
    }

    /**
     * Same as appendStackVariables for one entry; an existing key is overwritten.
     */
    public NodeEvent appendStackVariable(String key, Object obj) {
        stackVariables.put(key, obj);
        return this;
    }

    /**
     * eventDetail is requested from the node with this before actionCallback and parent are
     * assigned, so createEventDetail sees those two fields as null.
     */
    protected NodeEvent(MistContext context, String eventName, Object eventParams, ExpressionContext expressionContext, DisplayNode node, View view, NodeEventInvocationCallback callback, NodeActionCallback actionCallback, NodeEvent parent) {
        this.context = context;
        this.eventName = eventName;
        this.eventParams = eventParams;
        this.expressionContext = expressionContext;
        this.node = node;
        this.view = view;
        this.callback = callback;
        this.eventDetail = node != null ? node.createEventDetail(this) : null;
        this.actionCallback = actionCallback;
        this.parent = parent;
    }

    /**
     * Derives an event under a new name from another one: it shares the node, view, params and
     * callback, keeps the source's parent rather than the source itself, drops the action
     * callback, and rewraps the same sender in a new weak reference.
     */
    private NodeEvent(NodeEvent nodeEvent, String nodeEventType, ExpressionContext snapshot) {
        this.context = nodeEvent.context;
        this.eventName = nodeEventType;
        this.eventParams = nodeEvent.eventParams;
        this.expressionContext = snapshot;
        this.node = nodeEvent.node;
        this.view = nodeEvent.view;
        this.callback = nodeEvent.callback;
        if (nodeEvent.sender != null) {
            this.sender = new WeakReference<>(nodeEvent.sender.get());
        }
        this.eventDetail = node != null ? node.createEventDetail(this) : null;
        this.actionCallback = null;
        this.parent = nodeEvent.parent;
    }

    /**
     * Returns whether the MistEvent was marked consumed once dispatch and the callback finished.
     * The lifecycle hooks fire Before and After only when the expression context is in debug mode.
     */
    public boolean invoke(Object sender) {
        LogUtil2.setTag(""+eventName);
        this.sender = new WeakReference<Object>(sender);
        MistEvent eventObject = createEventObject();
        eventObject.setSender(sender);
        // These three keys let expressions in the handlers reach this event, the sender and the
        // MistEvent while dispatch runs.
        expressionContext.pushVariableWithKey("_event_object_", this);
        expressionContext.pushVariableWithKey("_sender_", sender);
        expressionContext.pushVariableWithKey("_event_", eventObject);

        // Stack variables are pushed after the fixed keys and popped before them at the end, so
        // each pop mirrors its push.
        for (Map.Entry<String, Object> stackEntry : stackVariables.entrySet()) {
            expressionContext.pushVariableWithKey(stackEntry.getKey(), stackEntry.getValue());
        }

        // Starts collecting an event chain node for dev tools, labelled with the node's event key
        // or "unknown" when there is no node.
        if (MistCore.getInstance().isDebug()) {
            Config.DevToolFeatureProvider eventChainProvider = ItemController.getEventChainProvider();
            if (null != eventChainProvider) {
                eventChainNode = eventChainProvider.startCollectEventChainNode(null != node ? node.getNodeEventKey() : "unknown", context.templateModel.getName(),
                        expressionContext.getVersion(), EventChainNode.uniqueId(),
                        eventName, "call", null, null,
                        eventParams);
            }
        }

        if (expressionContext.isDebug()) {
            MistSession miniSession = expressionContext.getSession(MistSession.class);
            context.env.mistItemRuntimeLifecycle.onTriggerEvent(IMistItemRuntimeLifecycle.Point.Before, miniSession, this.node, this);
        }


        // Exactly one branch runs, chosen by the runtime type of eventParams.
        if (eventParams instanceof LambdaExpressionNode) {
            // 一层的maps. 只支持 k-v
            LogUtil2.setTag(""+eventName);
            ((LambdaExpressionNode) eventParams).callAsLambda(expressionContext, Collections.<Object>singletonList(stackVariables));
            LogUtil2.init();
        } else if (eventParams instanceof TemplateObject) {
            invokeEventObject((TemplateObject) eventParams);
        } else if (eventParams instanceof List) {
            invokeEventObjectArray((List) eventParams);
        } else {
            invokeRawEventObject(eventParams);
        }

        // Fires once per invoke, after every action has been dispatched, whatever shape
        // eventParams had.
        if (callback != null) {
            callback.onEvent(sender, eventName);
        }

        if (expressionContext.isDebug()) {
            MistSession miniSession = expressionContext.getSession(MistSession.class);
            context.env.mistItemRuntimeLifecycle.onTriggerEvent(IMistItemRuntimeLifecycle.Point.After, miniSession, this.node, this);
        }
        for (Map.Entry<String, Object> stackEntry : stackVariables.entrySet()) {
            expressionContext.popVariableWithKey(stackEntry.getKey());
        }
        expressionContext.popVariableWithKey("_event_");
        expressionContext.popVariableWithKey("_sender_");
        expressionContext.popVariableWithKey("_event_object_");
        LogUtil2.init();
        return eventObject.isConsumed();
    }

    /**
     * Recurses to the root of the parent chain; e.g. an "on-display" event whose parent is a
     * parentless "onClick" event returns "onClick", and an event without a parent returns its own
     * name.
     */
    public String getOriginEventName() {
        if (null != parent) {
            return parent.getOriginEventName();
        } else {
            return eventName;
        }
    }

    /**
     * Builds the MistEvent that handlers see as _event_: the target carries the node id and
     * dataset, and the detail merges eventDetail first, then stack variables.
     */
    private MistEvent createEventObject() {
        MistEvent eventObject = new MistEvent();
        TemplateObject target = new TemplateObject();
        if (node != null) {
            if (!TextUtils.isEmpty(node.viewId)) {
                eventObject.setId(node.viewId);
                target.put("", node.viewId);
            }
            TemplateObject dataset = node.getDataset();
            // A dataset containing expressions is evaluated against the current context on each
            // invoke; otherwise the stored object is used as is.
            target.put("dataset", dataset.containsExpressions() ? (TemplateObject) TemplateExpressionUtil.computeExpressionObject(dataset, expressionContext) : dataset);
        }

        eventObject.setTarget(target);
        eventObject.setNode(node);
        TemplateObject detail = new TemplateObject();
        if (eventDetail != null && !eventDetail.isEmpty()) {
            detail.putAll(eventDetail);
        }
        if (!stackVariables.isEmpty()) {
            // putAll lets stack variables replace eventDetail entries that share a key.
            detail.putAll(stackVariables);
        }
        eventObject.setDetail(detail);
        return eventObject;
    }

    /**
     * Evaluates the value first, since it may be an expression or variable reference, then routes
     * it by the resulting type; null and unmatched types are ignored without logging.
     */
    void invokeRawEventObject(Object object) {
        object = TemplateExpressionUtil.computeExpression(object, expressionContext);
        if (object instanceof TemplateObject) {
            invokeEventObject((TemplateObject) object);
        } else if (object instanceof TemplateObjectArray) {
            invokeEventObjectArray((TemplateObjectArray) object);
        } else if (object instanceof Action) {
            invokeEventAction((Action) object);
        } else if (object != null && object.getClass().isArray()) {
            int N = Array.getLength(object);
            if (N > 0 && Array.get(object, 0) instanceof Action) {
                invokeEventActionArray(object, N);
            } else {
                KbdLog.e("action object array is incorrect! obj:" + object);
            }
        }
    }

    /**
     * Handles two shapes: a single action described by a "type" key with its params, callbacks and
     * condition, or a map whose entries are each an action type and its params.
     */
    void invokeEventObject(TemplateObject eventObject) {
        ItemController controller = context.getMistItem().getController();

        if (eventObject.containsKey("type")) {
            Object condition = eventObject.getValueAt("");
            // Every path that leaves this branch, including the early returns below, must return
            // the chain node it set here so the context's chain stays balanced.
            if (MistCore.getInstance().isDebug()) {
                EventChainNode eventChainNodeNew = new EventChainNode(eventChainNode);
                expressionContext.setEventChainNode(eventChainNodeNew);
            }
            if (condition instanceof ExpressionNode) {
                if (!ExpressionUtils.booleanResult(TemplateExpressionUtil.computeExpression(condition, expressionContext))) {
                    if (MistCore.getInstance().isDebug()) {
                        expressionContext.returnCurrentEventChainNode();
                    }
                    return;
                }
            } else {
                // A literal condition counts only when present; null means the action runs
                // unconditionally.
                if (condition != null && !ExpressionUtils.booleanResult(condition)) {
                    if (MistCore.getInstance().isDebug()) {
                        expressionContext.returnCurrentEventChainNode();
                    }
                    return;
                }
            }

            String actionType = (String) eventObject.getValueAt("type");
            Object params = TemplateExpressionUtil.computeExpression(eventObject.getValueAt("params"), expressionContext); // params 可能是一个变量替换
            Object success = eventObject.getValueAt("success");
            Object error = eventObject.getValueAt("error");
            // With success or error handlers the controller takes over the result variable,
            // defaulting to "_result_", and the finish handler.
            if (success != null || error != null) {
                Object resultNode = eventObject.getValueAt("result");
                String result = resultNode == null ? "_result_" : (String) eventObject.getValueAt("result");
                controller.invokeAction(this, actionType, params, result, success, error, eventObject.getValueAt("finish"));
            } else {
                // Without handlers, finish is dispatched here straight after invokeAction returns,
                // through the raw path so it may be any supported shape.
                controller.invokeAction(this, actionType, params);
                if (eventObject.containsKey("finish")) {
                    invokeRawEventObject(eventObject.get("finish"));
                }
            }

            if (MistCore.getInstance().isDebug()) {
                expressionContext.returnCurrentEventChainNode();
            }
            if (callback != null) {
                // A Map params is passed through; any other value is wrapped under the action
                // type, e.g. type "toast" with params "hi" gives {toast=hi}.
                callback.onInvoke(view, actionType, params instanceof Map ? (Map) params : Collections.singletonMap(actionType, params));
            }
        } else {
            for (Map.Entry<String, Object> entry : eventObject.entrySet()) {
                String actionType = entry.getKey();
                if (actionType.startsWith("_comment") || actionType.startsWith("__comment") || actionType.startsWith(EVENT_ON_PREFIX)) {
                    continue;
                }
                if (MistCore.getInstance().isDebug()) {
                    EventChainNode eventChainNodeNew = new EventChainNode(eventChainNode);
                    expressionContext.setEventChainNode(eventChainNodeNew);
                }
                Object params = TemplateExpressionUtil.computeExpression(entry.getValue(), expressionContext); // params 可能是一个变量替换
                controller.invokeAction(this, actionType, params);

                if (MistCore.getInstance().isDebug()) {
                    expressionContext.returnCurrentEventChainNode();
                }
                if (callback != null) {
                    callback.onInvoke(view, actionType, params instanceof Map ? (Map) params : Collections.singletonMap(actionType, params));
                }
            }

        }
    }

    /**
     * Runs the items in index order; items that are neither Action nor TemplateObject are skipped.
     */
    void invokeEventObjectArray(List eventObjectArray) {
        for (int i = 0; i < eventObjectArray.size(); i++) {
            Object eventObjectItem = eventObjectArray.get(i);
            if (eventObjectItem instanceof Action) {
                invokeEventAction((Action) eventObjectItem);
            } else if (eventObjectItem instanceof TemplateObject) {
                invokeEventObject((TemplateObject) eventObjectItem);
            }
        }
    }

    /**
     * N is the length already read by the caller; every element is cast to Action, in index order.
     */
    void invokeEventActionArray(Object eventActionArrayObject, int N) {
        for (int i = 0; i < N; i++) {
            invokeEventAction((Action) Array.get(eventActionArrayObject, i));
        }
    }

    /**
     * Dispatches a compiled Action whose fields are offsets into the bytecode template, resolved
     * with valueAt when needed.
     */
    void invokeEventAction(Action eventAction) {
        ItemController controller = context.item.getController();

        if (MistCore.getInstance().isDebug()) {
            EventChainNode eventChainNodeNew = new EventChainNode(eventChainNode);
            expressionContext.setEventChainNode(eventChainNodeNew);
        }

        int conditionIfOffset = eventAction.getConditionIf();
        // An offset of 0 means the action has no condition; otherwise the value at that offset is
        // evaluated and a false result skips the action.
        if (conditionIfOffset != 0) {
            Object ifObject = context.getBCTemplate().valueAt(conditionIfOffset);
            if (!ExpressionUtils.booleanResult(TemplateExpressionUtil.computeExpression(ifObject, expressionContext))) {
                if (MistCore.getInstance().isDebug()) {
                    expressionContext.returnCurrentEventChainNode();
                }
                return;
            }
        }

        String type = (String) context.getBCTemplate().valueAt(eventAction.getType());
        Object params = context.getBCTemplate().valueAt(eventAction.getParams());
        Action[] success = eventAction.getSuccess();
        Action[] error = eventAction.getError();
        if (success.length != 0 || error.length != 0) {
            int resultNode = eventAction.getResult();
            // A result offset of 0 falls back to the "_result_" variable name.
            String result = resultNode != 0 ? (String) context.getBCTemplate().valueAt(resultNode) : "_result_";
            params = TemplateExpressionUtil.computeExpression(params, expressionContext); // params 可能是一个变量替换
            controller.invokeAction(this, type, params, result, success, error, eventAction.getFinish());
            if (callback != null) {
                callback.onInvoke(view, type, params instanceof Map ? (Map) params : Collections.singletonMap(type, params));
            }
        } else {
            // An "invoke" action without handlers does not call the controller: its unevaluated
            // params are treated as a nested TemplateObject or TemplateObjectArray and dispatched
            // in turn.
            if ("invoke".equals(type)) {
                if (params instanceof TemplateObject) {
                    invokeEventObject((TemplateObject) params);
                } else if (params instanceof TemplateObjectArray) {
                    invokeEventObjectArray((TemplateObjectArray) params);
                } else {
                    KbdLog.e("action content is incorrect! content:" + params);
                }
            } else {
                params = TemplateExpressionUtil.computeExpression(params, expressionContext); // params 可能是一个变量替换
                controller.invokeAction(this, type, params);
                if (callback != null) {
                    callback.onInvoke(view, type, params instanceof Map ? (Map) params : Collections.singletonMap(type, params));
                }
            }
        }

        if (MistCore.getInstance().isDebug()) {
            expressionContext.returnCurrentEventChainNode();
        }
    }

    /**
     * Entry point for building an event; set the fields needed, then call create.
     */
    public static Builder builder(MistContext context) {
        return new Builder(context);
    }

    @Override
    public String toString() {
        // The identity hash tells apart instances that share a name and params.
        return "NodeEvent@" + System.identityHashCode(this) + "{" +
                "eventName='" + eventName + '\'' +
                ", eventParams=" + eventParams +
                '}';
    }

    /**
     * Exposes the node through the TemplateNodeHost type it is assignable to.
     */
    public TemplateNodeHost getTemplateNodeHost() {
        return node;
    }


    /**
     * Collects the constructor arguments used by create(String); the create overloads taking a
     * NodeEvent ignore every builder field.
     */
    public static class Builder {

        Object eventObject;

        final MistContext context;

        Builder(MistContext context) {
            this.context = context;
        }

        ExpressionContext expressionContext;

        DisplayNode node;

        View view;

        NodeEventInvocationCallback callback;

        TemplateObject eventDetail;

        NodeActionCallback actionCallback;
        NodeEvent parent;

        public Builder setExpressionContext(ExpressionContext expressionContext) {
            this.expressionContext = expressionContext;
            return this;
        }

        public Builder setEventObject(Object eventObject) {
            this.eventObject = eventObject;
            return this;
        }

        public Builder setNode(DisplayNode node) {

            this.node = node;

            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setCallback(NodeEventInvocationCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setEventDetail(TemplateObject eventDetail) {
            this.eventDetail = eventDetail;
            return this;
        }

        public Builder setParent(NodeEvent parent) {
            this.parent = parent;
            return this;
        }

        public Builder setNodeActionCallback(NodeActionCallback actionCallback) {
            this.actionCallback = actionCallback;
            return this;
        }

        /**
         * Derives an event named nodeEventType from nodeEvent, evaluating in the given context
         * instead of the source's.
         */
        public NodeEvent create(String nodeEventType, NodeEvent nodeEvent, ExpressionContext context) {
            NodeEvent nodeEventNew = new NodeEvent(nodeEvent, nodeEventType, context);
            return nodeEventNew;
        }

        public NodeEvent create(String nodeEventType, NodeEvent nodeEvent) {
            // Gives the derived event a snapshot of the source event's expression context rather
            // than that context itself.
            NodeEvent nodeEventNew = new NodeEvent(nodeEvent, nodeEventType, nodeEvent.expressionContext.snapshot());
            return nodeEventNew;
        }

        public NodeEvent create(String eventName) {
            // Builds a fresh event from the collected fields; the expression context must be set
            // beforehand, because invoke pushes onto it without a null check.
            return new NodeEvent(context, eventName, eventObject, expressionContext, node, view, callback, actionCallback, parent);
        }

    }

    /**
     * onEvent fires once per invoke after dispatch; onInvoke fires for each action that reaches
     * the controller, with its type and params as a Map.
     */
    public interface NodeEventInvocationCallback {

        void onEvent(Object sender, String eventName);

        void onInvoke(Object nodeView, String behaviorName, Map params);

    }
}
