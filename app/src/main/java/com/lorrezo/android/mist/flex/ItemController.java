/*
 * Runs the named actions of a Mist template item. The constructor registers a set of built-in
 * NodeAction handlers in a NodeActionManager. The invokeAction overloads send an action from a
 * NodeEvent to that manager, to the item's runAction, or by reflection to a public method of this
 * class. The callback-taking overloads turn the success, error and finish objects supplied by the
 * template into new NodeEvents, fired with the action's result pushed under a key in a snapshot of
 * the expression context. The class also keeps a per-thread pool of Value objects for createValue
 * and recycleValue, holds a concurrent key/value store, and passes reports on to its MistItem.
 */
package com.lorrezo.android.mist.flex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.util.Pools;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.TemplateReporter;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.function.FunctionHost;
import com.lorrezo.android.mist.core.expression.vistible.MistApiContext;
import com.lorrezo.android.mist.core.timer.ActionTimerTask;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.devtools.EventChainNode;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.action.NodeActionManager;
import com.lorrezo.android.mist.flex.action.ShowPopupAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ValueUtils;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import p.r.o.x.y.PrivacyApi;

@SuppressWarnings({"SameReturnValue", "unused"})
public class ItemController implements TemplateReporter, Value.Factory, FunctionHost {
    // Holds every action by name, both the built-ins and later registrations; registerApiContext
    // shares this same manager with a MistApiContext.
    NodeActionManager mNodeActionManager = new NodeActionManager();
    protected MistItem mistItem;
    public static final String FINISH_FINALLY = "finishFinally";
    // ConcurrentHashMap rejects null values, so setValue treats a null value as a removal instead
    // of storing it.
    private Map<String, Object> mValues = new ConcurrentHashMap<>();
    // Stays false while the constructor registers the built-ins, so only registrations made after
    // construction call onNewActionRegistered on the item.
    private boolean initiated = false;

    // The larger this number is, the more the ThreadLocal pool memory will occupy memory.
    static final int MAX_POOL_SIZE = 50;

    // Each thread lazily gets its own pool through requestThreadLocalPool, so acquire and release
    // need no cross-thread locking; a Value released on one thread is only reused on that same
    // thread.
    static final ThreadLocal<Pools.Pool<Value>> sThreadLocalPool = new ThreadLocal<Pools.Pool<Value>>();

    // Object-based actions are registered under their own name(). Class-based ones get an explicit
    // name; "setInterval" and "setTimeout" share SetTimeoutAction, which tells them apart by the
    // type argument it receives.
    public ItemController(MistItem mistItem) {
        this.mistItem = mistItem;
        registerAction(new UpdateStateAction());
        registerAction(new OpenUrlAction());
        registerAction(new OpenPageAction());
        registerAction(new AlertAction());
        registerAction(new ToastAction());
        registerAction(new ShowPopupAction());
        registerAction(new DismissAction());
        registerAction(new ExpressionAction());
        registerAction(new PostNotificationAction());
        registerAction(new ExecuteAction());
        registerAction(new InvokeAction());

        registerAction("showToast", ShowToastAction.class);
        registerAction("setInterval", SetTimeoutAction.class);
        registerAction("setTimeout", SetTimeoutAction.class);
        registerAction("clearTimeout", ClearTimeoutAction.class);

        registerAction("triggerActionCallback", TriggerActionCallbackAct.class);
        // Set last, so that none of the registrations above notify the item.
        initiated = true;
    }

    // Gives the API context the same manager instance, so both see identical registrations.
    public void registerApiContext(MistApiContext mistApiContext) {
        mistApiContext.setNodeActionManager(mNodeActionManager);
    }

    public void readRegisteredActionList(List<String> actionList) {
        mNodeActionManager.readRegisteredActionList(actionList);
    }

    public MistItem getMistItem() {
        return mistItem;
    }

    // Registers under action.name(); once construction has finished, it also tells the item the
    // new name.
    @Deprecated
    protected void registerAction(NodeAction action) {
        mNodeActionManager.registerAction(action);
        if (initiated) {
            getMistItem().onNewActionRegistered(action.name());
        }
    }
    /*
     * register action
     */
    protected void registerAction(String actionName, Class<? extends NodeAction> actionClass) {
        // The name comes from the caller, not from the class, which is why class-registered
        // actions such as SetTimeoutAction can return null from name().
        mNodeActionManager.registerAction(actionName, actionClass);
        if (initiated) {
            getMistItem().onNewActionRegistered(actionName);
        }
    }
    /**
     * Replaces the action when isPackageAction is set, registers it otherwise.
     * @param actionName
     * @param actionClass
     * @param isPackageAction
     */
    void registerActionPackageAccess(String actionName, Class<? extends NodeAction> actionClass, boolean isPackageAction) {
        // The replace branch goes straight to the manager and does not call onNewActionRegistered,
        // unlike the register branch.
        if(isPackageAction){
            replaceAction(actionName,actionClass);
        } else {
            registerAction(actionName,actionClass);
        }

    }

    protected void replaceAction(String actionName, Class<? extends NodeAction> actionClass) {
        mNodeActionManager.replaceAction(actionName, actionClass);
    }

    // Empty hook in this class; subclasses may override it to seed state from the template's
    // initial data.
    public void initialState(TemplateObject initData) {

    }

    // A null value removes the key: after setValue("k", 1) and then setValue("k", null),
    // getValue("k") returns null. The containsKey check avoids a remove call on absent keys.
    public synchronized void setValue(String key, Object value) {
        if (value == null) {
            if (mValues.containsKey(key)) {
                mValues.remove(key);
            }
            return;
        }
        mValues.put(key, value);
    }

    public synchronized Object getValue(String key) {
        return mValues.get(key);
    }

    @Override
    public LambdaExpressionNode getTemplateFunction(String key) {
        // Returns null when the template model is missing, has no functions, or maps the key to
        // anything other than a LambdaExpressionNode; the cast expects a MistTemplateModelImpl.
        MistTemplateModelImpl templateModel = (MistTemplateModelImpl)getMistItem().getTemplateModel();
        if (templateModel != null && templateModel.getFunctions()!= null && !templateModel.getFunctions().isEmpty()) {
            Object value = templateModel.getFunctions().get(key);
            if (value instanceof LambdaExpressionNode) {
                return (LambdaExpressionNode)value;
            }
        }
        return null;
    }

    // Fallback for types the manager does not know. It looks up a public method named after the
    // type with parameters (NodeEvent, Object) on the runtime class, so a subclass can expose an
    // action as such a method. Returns true only when the call completes; every failure is logged,
    // reported and gives false.
    public boolean reflectInvoke(NodeEvent nodeEvent, String type, Object param) {
        KbdLog.i("cannot find action '" + type + "' in NodeActionManager, try invoke method.");

        Method method;
        Class clazz = getClass();
        try {
            method = clazz.getMethod(type, NodeEvent.class, Object.class);
            PrivacyApi.invoke(method, this, nodeEvent, param);
            return true;
        } catch(java.lang.reflect.InvocationTargetException e){
            KbdLog.e("error occur while invoke event.\n" + "type:" + type + "\nparam:" + createObjectJson(param), e.getCause());
            Map<String, String> args = new HashMap<>();
            args.put("err_name", "invoke_method_fail");
            getMistItem().report("mist_runtime_error",
                    "mist_exp_err",
                    args,
                    type,
                    "exception_break_controller_method_invocation",
                    ValueUtils.safeSimpleClassName(e.getCause() != null ? e.getCause() : e));
        } catch (Throwable t) {
            String exceptionDetail;
            // A missing method is reported with detail "controller_method_not_found"; any other
            // failure, such as an access error, is reported as an interrupted invocation.
            if (t instanceof NoSuchMethodException) {
                KbdLog.e("error occur while invoke event. method not found:" + t.getMessage());
                exceptionDetail = "controller_method_not_found";
            } else {
                KbdLog.e("error occur while invoke event.\n" + "type:" + type + "\nparam:" + createObjectJson(param), t);
                exceptionDetail = "exception_break_controller_method_invocation";
            }

            Map<String, String> args = new HashMap<>();
            args.put("err_name", "invoke_method_fail");
            getMistItem().report("mist_runtime_error",
                    "mist_exp_err",
                    args,
                    type,
                    exceptionDetail,
                    ValueUtils.safeSimpleClassName(t));
        }

        return false;
    }

    // Returns false for an empty or null type. Registered types run through the manager and return
    // true unless they throw. "runAction" goes to runAction and returns false. Any other name
    // falls through to reflectInvoke, whose result is returned.
    public boolean invokeAction(NodeEvent nodeEvent, String type, Object param) {
        boolean retireValue = false;
        if (TextUtils.isEmpty(type)) {
            return retireValue;
        }

        EventChainNode eventChainContext = null;
        if (MistCore.getInstance().isDebug()){
            // The chain node stays null when there is no expression context, and
            // eventChainProviderRecord then returns without recording.
            eventChainContext = (nodeEvent.expressionContext != null) ? nodeEvent.expressionContext.getEventChainNode() : null;
            eventChainProviderRecord(nodeEvent,eventChainContext,type,param);
        }

        if (mNodeActionManager.isActionRegistered(type)) {
            MistSession session = nodeEvent.expressionContext.getSession(MistSession.class);
            String target = "Action[" + type + "]";
            // Start and end are reported under the label "Action[type]", for example
            // "Action[toast]". The finally block makes sure the end is reported even when the
            // action throws.
            nodeEvent.expressionContext.getExpressionLifecycle().onStartComputeExpression(target, null, session);
            try {
                mNodeActionManager.invoke(nodeEvent, type, param);
                // Reached only if the manager returned normally. A throw is logged with an
                // InvocationTargetException unwrapped to its cause, and the method then returns
                // false.
                retireValue = true;
            } catch (Throwable t) {
                KbdLog.e("error occur while invoke event.\n" + "type:" + type + "\nparam:" + createObjectJson(param), (t instanceof java.lang.reflect.InvocationTargetException) ? t.getCause() : t);
            } finally {
                nodeEvent.expressionContext.getExpressionLifecycle().onEndComputeExpression(target, null, session);
            }
        } else {
            switch (type) {
                case "runAction":
                    // Reports false even though the named action is started, because runAction's
                    // own result is ignored here.
                    retireValue = false;
                    runAction(nodeEvent, param);
                    break;
                default:
                    retireValue = reflectInvoke(nodeEvent, type, param);
            }
        }

        return retireValue;
    }

    // Fires the action and, when it reports back, fires successObj as a "success" event or
    // errorObj as an "error" event, plus finishObj as a "finish" event. Each runs with the result
    // bound to callbackKey. A null object skips that event. Which of finish and success/error
    // comes first depends on finishFinally.
    public boolean invokeAction(NodeEvent nodeEvent, final String type, final Object param, final String callbackKey, final Object successObj, final Object errorObj, final Object finishObj) {
        // Captured once here so each callback can record to the event chain in debug mode; it is
        // null outside debug.
        final EventChainNode eventChainContext = MistCore.getInstance().isDebug() ? ((nodeEvent.expressionContext != null) ? nodeEvent.expressionContext.getEventChainNode() : null) : null;

        FinishFinallyNodeActionCallback nodeActionCallback = new FinishFinallyNodeActionCallback() {
            @Override
            public void success(NodeEvent subNodeEvent, Object retValue) {
                // With finishFinally true a success fires "success" then "finish"; with the
                // default false it fires "finish" first and then "success". The error path mirrors
                // this order.
                if (finishFinally) {
                    if (successObj == null) {
                        finish(subNodeEvent, retValue);
                        return;
                    }
                    invokeAction(subNodeEvent, "success", successObj, retValue);
                    finish(subNodeEvent, retValue);
                } else {
                    finish(subNodeEvent, retValue);
                    if (successObj == null) {
                        return;
                    }
                    invokeAction(subNodeEvent, "success", successObj, retValue);
                }
            }

            @Override
            public void error(NodeEvent subNodeEvent, Object retValue) {
                if (finishFinally) {
                    if (errorObj == null) {
                        finish(subNodeEvent, retValue);
                        return;
                    }
                    invokeAction(subNodeEvent, "error", errorObj, retValue);
                    finish(subNodeEvent, retValue);
                } else {
                    finish(subNodeEvent, retValue);
                    if (errorObj == null) {
                        return;
                    }
                    invokeAction(subNodeEvent, "error", errorObj, retValue);
                }
            }

            private void finish(NodeEvent subNodeEvent, Object retValue) {
                if (finishObj == null) {
                    return;
                }
                invokeAction(subNodeEvent, "finish", finishObj, retValue);
            }

            private void invokeAction(NodeEvent subNodeEvent, String callbackType, Object callbackObj, Object retValue) {
                // Works on a snapshot, so binding the result under callbackKey does not leak into
                // the original event's context; the binding is popped after the callback event has
                // run.
                ExpressionContext expressionContext = subNodeEvent.expressionContext.snapshot();
                expressionContext.pushVariableWithKey(callbackKey, retValue);
                if (MistCore.getInstance().isDebug()){
                    eventChainProviderRecord(nodeEvent,eventChainContext,type,retValue);
                }
                // The parent skips subNodeEvent when it already carries this very callback and
                // uses its parent instead; otherwise subNodeEvent itself becomes the parent. This
                // keeps the callback event on the parent chain that TriggerActionCallbackAct
                // walks.
                NodeEvent callbackEvent = NodeEvent.builder(subNodeEvent.context)
                        .setExpressionContext(expressionContext)
                        .setNode(subNodeEvent.node)
                        .setEventObject(callbackObj)
                        .setView(subNodeEvent.view)
                        .setParent((subNodeEvent.actionCallback == this) ? subNodeEvent.parent : subNodeEvent)
                        .create(callbackType);
                // Fired on the sender held by subNodeEvent, which is read through get() at this
                // moment.
                callbackEvent.invoke(subNodeEvent.sender.get());
                expressionContext.popVariableWithKey(callbackKey);
            }
        };

        // runAction is handled before the registration check because it is not a registered
        // action. The param must be a Map with a non-empty "name", or the method returns false; a
        // "params" that is not a Map becomes an empty map, and only Boolean.TRUE under
        // "finishFinally" enables that ordering.
        if ("runAction".equals(type)) {
            Map map = (param instanceof Map) ? (Map) param : Collections.emptyMap();
            String name = (String) map.get("name");
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            Object params = map.get("params");
            if (!(params instanceof Map)) {
                params = Collections.emptyMap();
            }
            // q:是否在全部的方法执行完成之后才走 callback 方法
            // a: 在传递给 runAction 方法中的 params 加 { "finishFinally": true }
            nodeActionCallback.finishFinally = Boolean.TRUE.equals(((Map) params).get("finishFinally"));

            // Passes the sender only when it is a View; otherwise null is passed.
            View sender = nodeEvent.sender != null && nodeEvent.sender.get() instanceof View ? (View) nodeEvent.sender.get() : null;
            // Returns true once the run is handed to the item, whatever the outcome of the action.
            getMistItem().runAction(nodeEvent.expressionContext, name, (Map) params, sender, nodeActionCallback);
            return true;
        }

        // Unlike the first overload, there is no reflective fallback here: an unregistered type
        // returns false.
        if (TextUtils.isEmpty(type) || !mNodeActionManager.isActionRegistered(type)) {
            KbdLog.i("cannot find action '" + type + "' in NodeActionManager, abort.");
            return false;
        }

        try {
            // Only a Map param that contains the key changes the flag, and only Boolean.TRUE sets
            // it; the string "true", for example, leaves it false.
            if (param instanceof Map && ((Map) param).containsKey(FINISH_FINALLY)) {
                // q:call 方法中的 action 执行是否在全部执行完成后调用 callback 方法
                // a:在 params 中添加 finishFinally:true
                nodeActionCallback.finishFinally = Boolean.TRUE.equals(((Map) param).get(FINISH_FINALLY));
            }
            mNodeActionManager.invoke(nodeEvent, type, param, nodeActionCallback);
        } catch (Throwable t) {
            KbdLog.e("error occur while invoke event.\n" + "type:" + type + "\nparam:" + createObjectJson(param),
                    (t instanceof java.lang.reflect.InvocationTargetException) ? t.getCause() : t);
        }
        // Returns true even when the manager threw, because the exception is caught and only
        // logged above.
        return true;
    }

    // Wraps the caller's callback so that, in debug mode, each result is recorded to the event
    // chain before being forwarded; a null caller callback is allowed, and only the record step
    // then runs.
    public boolean invokeAction(NodeEvent nodeEvent, final String type, final Object param, final NodeActionCallback nodeActionCallback) {
        EventChainNode eventChainContext = MistCore.getInstance().isDebug() ? ((nodeEvent.expressionContext != null) ? nodeEvent.expressionContext.getEventChainNode() : null) : null;
        NodeActionCallback callback = new NodeActionCallback() {
            @Override
            public void success(NodeEvent subNodeEvent, Object retValue) {
                finish(subNodeEvent, retValue);
                if (nodeActionCallback != null) {
                    nodeActionCallback.success(subNodeEvent, retValue);
                }
            }

            @Override
            public void error(NodeEvent subNodeEvent, Object retValue) {
                finish(subNodeEvent, retValue);
                if (nodeActionCallback != null) {
                    nodeActionCallback.error(subNodeEvent, retValue);
                }
            }

            private void finish(NodeEvent subNodeEvent, Object retValue) {
                if (MistCore.getInstance().isDebug()) {
                    eventChainProviderRecord(subNodeEvent,eventChainContext,type,retValue);
                }
            }
        };

        // Unregistered or empty types return false before anything is invoked.
        if (TextUtils.isEmpty(type) || !mNodeActionManager.isActionRegistered(type)) {
            KbdLog.i("cannot find action '" + type + "' in NodeActionManager, abort.");
            return false;
        }

        try {
            mNodeActionManager.invoke(nodeEvent, type, param, callback);
        } catch (Throwable t) {
            KbdLog.e("error occur while invoke event.\n" + "type:" + type + "\nparam:" + createObjectJson(param),
                    (t instanceof java.lang.reflect.InvocationTargetException) ? t.getCause() : t);
        }
        return true;
    }

    // Mutable flag read by the callback methods. Callers set it after creating the callback and
    // before invoking the action; false means finish runs before success/error.
    static abstract class FinishFinallyNodeActionCallback implements NodeActionCallback {
        boolean finishFinally = false;
    }

    // Used only to build log text. If fastjson throws, a fixed placeholder is returned instead, so
    // logging cannot break the action path.
    public String createObjectJson(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (Throwable t) {
            KbdLog.e("create object json fail!.", t);
            return "{ obj }";
        }
    }

    // Only the reason "build_session_invalid" forces a report; any other reason, null included,
    // gives false.
    public boolean isForceReportRuntimeError(String reason) {
        return "build_session_invalid".equals(reason);
    }

    // The param must be a Map, or the cast throws ClassCastException; the overload below also
    // passes the event's expression context when there is one.
    public void updateState(Object param) {
        Map<String, Object> extendInfo = (Map<String, Object>) param;
        mistItem.postUpdateState(extendInfo);
    }

    public void updateState(NodeEvent nodeEvent, Object param) {
        Map<String, Object> extendInfo = (Map<String, Object>) param;
        mistItem.postUpdateState(extendInfo,nodeEvent != null ? nodeEvent.expressionContext : null);
    }

    // The URL comes from a String param, from the "url" entry of a Map, or falls back to
    // "about:blank" for other types. Nothing happens when the item, its context or its env is
    // missing.
    public void openUrl(NodeEvent nodeEvent, Object param) {
        String url;
        if (param instanceof String) {
            url = (String) param;
        } else if (param instanceof Map) {
            Map map = (Map) param;
            url = (String) map.get("url");
        } else {
            url = "about:blank";
        }

        if (mistItem == null || mistItem.getMistContext() == null || mistItem.getMistContext().env == null) {
            return;
        }
        mistItem.getMistContext().env.onExecuteUrl(ViewDelegate.from(nodeEvent.view), url, null);
    }

    // A String param names the action and runs it with null params; a Map supplies "name" and
    // "params"; any other type returns false. This path passes the event's view and no callback.
    public boolean runAction(NodeEvent nodeEvent, Object param) {
        if (param instanceof String) {
            mistItem.runAction(nodeEvent.expressionContext, (String) param, null, nodeEvent.view);
            return true;
        } else if (param instanceof Map) {
            Map map = (Map) param;
            String name = (String) map.get("name");
            Object params = map.get("params");
            mistItem.runAction(nodeEvent.expressionContext, name, (Map) params, nodeEvent.view);
            return true;
        }
        return false;
    }

    // Shows a non-cancelable dialog whose single positive button dismisses it; callers switch to
    // the main thread first.
    private static void showAlert(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false).setMessage(msg).
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    // Denies updates for any event whose origin name starts with "on-after-layout", for example
    // "on-after-layout-x"; a null origin name is allowed.
    public boolean isUpdateStateDenied(NodeEvent nodeEvent) {
        // disable update state during on-after-layout execution.
        String originEventName = nodeEvent.getOriginEventName();
        if (originEventName != null && originEventName.startsWith("on-after-layout")) {
            KbdLog.e("updateState is not allowed while on-after-layout execution.");
            return true;
        }
        return false;
    }

    // Reuses a pooled Value when this thread's pool has one and reinitializes it with the new
    // arguments; when the pool is empty, acquire returns null and a fresh Value is built.
    @Override
    public Value createValue(Object object, Class<?> cls, int flag) {
        Value value = requestThreadLocalPool().acquire();
        if (value == null) {
            value = Value.internalCreateValue(object, cls, flag);
        }else {
            Value.internalReuseValue(value, object, cls, flag);
        }
        return value;
    }

    // The pool holds at most MAX_POOL_SIZE values per thread; releases beyond that are dropped by
    // SimplePool.
    static Pools.Pool<Value> requestThreadLocalPool() {
        Pools.Pool<Value> pool = sThreadLocalPool.get();
        if (pool == null) {
            pool = new Pools.SimplePool<>(MAX_POOL_SIZE);
            sThreadLocalPool.set(pool);
        }
        return pool;
    }

    @Override
    public void recycleValue(Value value) {
        // Null and the shared Value.NULL and Value.VOID are kept out of the pool, so createValue
        // cannot hand them out for reinitialization.
        if(value == null || value == Value.NULL || value == Value.VOID){
            return;
        }
        Pools.Pool<Value> pool = requestThreadLocalPool();
        try {
            pool.release(value);
        }catch (Throwable e){
            // SimplePool.release throws when the same instance is already pooled; that failure is
            // logged at level 5 instead of being propagated.
            ExpressionContext.getLogger().log(5, "fail to recycle Value object. value=" + value, e);
        }
    }

    @Override
    public void report(String eventName, Object objectId, Map userArgs, String... metaData) {
        TemplateReporter reporter = getMistItem();
        if (reporter != null) {
            reporter.report(eventName, objectId, userArgs, metaData);
        }
    }

    /**
     * UpdateStateAction
     */
    public class UpdateStateAction implements NodeAction {
        UpdateStateAction() {}

        /**
         * Does nothing when updates are denied for this event. For "on-notify" events with a Map
         * param, it first writes a System.nanoTime() value under "_update_token_" into that same
         * map, then posts the update with the event's context.
         */
        @Override
        public void invoke(NodeEvent event, String type, Object param) {
            if (isUpdateStateDenied(event)) {
                return;
            }
            if ("on-notify".equals(event.eventName) && param instanceof Map) {
                // mark the notified update with a fresh token
                ((Map) param).put("_update_token_", System.nanoTime());
            }
            updateState(event, param);
        }

        @Override
        public String name() {
            return "updateState";
        }
    }


    /**
     * OpenUrlAction
     */
    public class OpenUrlAction implements NodeAction {
        OpenUrlAction() {}

        @Override
        public void invoke(NodeEvent event, String type, Object param) {
            openUrl(event, param);
        }

        @Override
        public String name() {
            return "openUrl";
        }
    }

    /**
     * open page
     */
    public class OpenPageAction implements NodeAction {
        OpenPageAction() {}

        @Override
        public void invoke(NodeEvent event, String type, Object param) {
            // The provider is read before the param is checked. A Map param supplies the page id
            // from "title" and a Serializable from "data", and all of its entries are copied into
            // extInfo; other param types do nothing.
            Config.ClientInfoProvider provider = MistCore.getInstance().getConfig().getClientInfoProvider();
            if (param instanceof Map) {
                Map map = (Map) param;
                String pageId = (String) map.get("title");

                Serializable data = (Serializable) map.get("data");

                Map<String, Object> extInfo = new HashMap<>();
                extInfo.putAll(map);

                provider.openPage(event.context.context, pageId, extInfo, data);
            }
        }

        @Override
        public String name() {
            return "openPage";
        }
    }

    /**
     * AlertAction
     */
    public class AlertAction implements NodeAction {
        AlertAction() {}

        /**
         * A Map param shows its "title" entry, and any other param is shown as text:
         * {"title":"Hi"} shows "Hi", 42 shows "42", and a Map without "title" shows "null".
         */
        @Override
        public void invoke(NodeEvent event, String type, Object param) {
            String msg;
            if (param instanceof Map) {
                Object title = ((Map) param).get("title");
                msg = String.valueOf(title);
            } else {
                msg = String.valueOf(param);
            }

            // Dialogs must be shown on the main thread, so calls from other threads are posted
            // there.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                MistContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAlert(event.context.context, msg);
                    }
                });
            } else {
                showAlert(event.context.context, msg);
            }
        }

        @Override
        public String name() {
            return "alert";
        }
    }

    /**
     * ToastAction
     */
    public static class ToastAction implements NodeAction {
        ToastAction() {}

        @Override
        public void invoke(final NodeEvent event, String type, final Object param) {
            // Off the main thread the toast is posted to the UI thread; on it, the toast is shown
            // at once. In both cases the param is converted with String.valueOf.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                MistContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(event.context.context, String.valueOf(param), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                Toast.makeText(event.context.context, String.valueOf(param), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public String name() {
            return "toast";
        }
    }


    public static class ShowToastAction extends ToastAction {
        @Override
        public void invoke(NodeEvent event, String type, Object param) {
            // Uses the "msg" entry of a Map when it is non-null; otherwise the whole param is
            // stringified, so {"text":"a"} shows the map's own text form.
            if (param instanceof Map) {
                Object obj = ((Map) param).get("msg");
                if (obj != null) {
                    super.invoke(event, type, obj.toString());
                    return;
                }
            }
            super.invoke(event, type, String.valueOf(param));
        }

        @Override
        public String name() {
            return "showToast";
        }
    }

    /**
     * DismissAction
     */
    public class DismissAction implements NodeAction {
        DismissAction() {}

        @Override
        public void invoke(NodeEvent event, String type, final Object param) {
            // Uses the item of the event's context, which shadows this controller's field. A
            // MistDialogInterface dialog gets the param on dismissal, a plain dialog is simply
            // dismissed, and with no dialog the item's dialog children are dismissed.
            final MistItem mistItem = event.context.getMistItem();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DialogInterface dialog = mistItem.getDialogInterface();
                if (dialog != null) {
                    if (dialog instanceof ShowPopupAction.MistDialogInterface) {
                        ((ShowPopupAction.MistDialogInterface) dialog).dismiss(param);
                    } else {
                        dialog.dismiss();
                    }
                } else {
                    mistItem.dismissDialogChildren();
                }
                return;
            }
            // Off the main thread, the same steps are posted to the item's context UI thread.
            mistItem.getMistContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogInterface dialog = mistItem.getDialogInterface();
                    if (dialog != null) {
                        if (dialog instanceof ShowPopupAction.MistDialogInterface) {
                            ((ShowPopupAction.MistDialogInterface) dialog).dismiss(param);
                        } else {
                            dialog.dismiss();
                        }
                    } else {
                        mistItem.dismissDialogChildren();
                    }
                }
            });

        }

        @Override
        public String name() {
            return "dismiss";
        }
    }

    /**
     * ExpressionAction
     */
    public class ExpressionAction implements NodeAction {
        ExpressionAction() {}

        /**
         * The body is empty, but because "expression" is registered, invokeAction still treats
         * this type as found and returns true.
         */
        @Override
        public void invoke(NodeEvent event, String type, Object param) {
            // empty
        }

        @Override
        public String name() {
            return "expression";
        }
    }

    /**
     * PostNotificationAction
     */
    public class PostNotificationAction implements NodeAction {
        PostNotificationAction() {}

        @Override
        public void invoke(NodeEvent event, String type, Object param) {
            // Only a TemplateObject param is handled. "name" is stringified, so a missing name
            // becomes "null". "params" is copied into a new TemplateObject from either a
            // TemplateObject or a Map; any other type is logged and an empty one is sent.
            if (param instanceof TemplateObject) {
                TemplateObject templateObject = (TemplateObject) param;
                String name = String.valueOf(templateObject.getValueAt("name"));
                Object obj = templateObject.getValueAt("params");

                // copy the params into a new TemplateObject
                TemplateObject dataContext = new TemplateObject();
                if (obj instanceof TemplateObject) {
                    dataContext.putAll((TemplateObject) obj);
                } else if (obj instanceof Map) {
                    Map objMap = (Map) obj;
                    Iterator it = objMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Object> item = (Map.Entry<String, Object>) it.next();
                        String key = item.getKey();
                        Object value = item.getValue();
                        dataContext.put(key, value);
                    }
                } else {
                    KbdLog.w("type mismatch for postNotification params.");
                }

                MistContext mistContext = event.context;
                // The intent action is derived from the notification name by the item and sent
                // through LocalBroadcastManager, which reaches only receivers registered in this
                // process.
                Intent intent = new Intent(mistItem.getIntentActionByNotificationName(name));
                intent.putExtra("params", dataContext);
                // The event-chain node is attached only when present, so receivers can continue
                // the chain.
                EventChainNode eventChainContext = event.expressionContext.getEventChainNode();
                if (eventChainContext != null) {
                    intent.putExtra("eventChainContext", eventChainContext);
                }
                LocalBroadcastManager.getInstance(mistContext.context).sendBroadcast(intent);
            }
        }

        @Override
        public String name() {
            return "postNotification";
        }
    }

    /**
     * ExecuteAction
     */
    public class ExecuteAction extends CallbackableNodeAction {
        ExecuteAction() {}

        @Override
        public void invoke(NodeEvent nodeEvent, String type, Object param, NodeActionCallback nodeActionCallback) {
            // Reports success right away with the param itself as the result, so a callback
            // overload binds that param under its callbackKey.
            if (nodeActionCallback != null) {
                nodeActionCallback.success(nodeEvent, param);
            }
        }

        @Override
        public String name() {
            return "execute";
        }
    }

    /**
     * InvokeAction
     */
    public class InvokeAction extends CallbackableNodeAction {
        InvokeAction() {}

        @Override
        public void invoke(NodeEvent nodeEvent, String type, Object param, NodeActionCallback nodeActionCallback) {
            // 动态模板传入参数由 _result_ 接收
            ExpressionContext expressionContext = nodeEvent.expressionContext.snapshot(3);
            // The param is visible to the fired "invoke" event as "_result_" in a snapshot, so the
            // caller's context is not changed. Success is reported only after that event returns,
            // and always with a null result.
            expressionContext.pushVariableWithKey("_result_", param);
            NodeEvent invokeEvent = NodeEvent.builder(nodeEvent.context)
                    .setExpressionContext(expressionContext)
                    .setNode(nodeEvent.node)
                    .setEventObject(param)
                    .setView(nodeEvent.view)
                    .setParent(nodeEvent)
                    .create("invoke");
            invokeEvent.invoke(nodeEvent.sender.get());
            if (nodeActionCallback != null) {
                nodeActionCallback.success(nodeEvent, null);
            }
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String type, Object param) {
            // The plain form has no callback, so only the "invoke" event is fired.
            invoke(nodeEvent, type, param, null);
        }

        @Override
        public String name() {
            return "invoke";
        }
    }

    /**
     * SetTimeoutAction
     */
    public static class SetTimeoutAction extends CallbackableNodeAction {

        @Override
        public void invoke(NodeEvent nodeEvent, String type, Object param, NodeActionCallback nodeActionCallback) {
            // First clears any timer with the same id, so scheduling again under one id replaces
            // the old timer. The delay is read from "interval" or "timeout" and defaults to 100 ms
            // when it is not a Number. For example, {"id":"t","timeout":500} clears "t" and then
            // runs once after 500 ms.
            MistApiContext mistApiContext = nodeEvent.context.getMistItem().getMistApiContext();
            boolean isInterval = "setInterval".equals(type);
            if (param instanceof Map) {
                Map params = (Map) param;
                Object id = params.get("id");

                String name = (id != null) ? String.valueOf(id) : null;
                mistApiContext.clearTimeoutByName(name);

                Object delay = params.get(isInterval ? "interval" : "timeout");
                long delayMs = (delay instanceof Number) ? ((Number) delay).longValue() : 100; // default delay 100 ms

                boolean defaultRunOnMain = MistCore.getInstance().getConfig().isRunTimerOnMain();
                Object runOnMainObj = params.get("runOnMain");
                // A Boolean "runOnMain" in the params overrides the configured default; any other
                // value falls back to the config.
                boolean isRunOnMain = (runOnMainObj instanceof Boolean) ? (Boolean) runOnMainObj : defaultRunOnMain;

                mistApiContext.setTimeout(name, new ActionTimerTask(nodeEvent,nodeActionCallback), delayMs, isInterval, isRunOnMain);
            } else {
                KbdLog.e("illegal params for action:" + type + ".");
            }
        }

        /**
         * Returns null because this class is registered by explicit names in the constructor.
         */
        @Override
        public String name() {
            return null;
        }
    }

    /**
     * ClearTimeoutAction
     */
    public static class ClearTimeoutAction extends CallbackableNodeAction {

        @Override
        public void invoke(NodeEvent nodeEvent, String type, Object param, NodeActionCallback nodeActionCallback) {
            // Returns when the item has no API context. The id is stringified, so 7 clears the
            // timer named "7", and a missing id passes null.
            MistApiContext mistApiContext = nodeEvent.context.getMistItem().getMistApiContext();
            if (mistApiContext == null) {
                return;
            }
            Object id = ((Map) param).get("id");
            String name = (id != null) ? String.valueOf(id) : null;
            mistApiContext.clearTimeoutByName(name);
        }

        @Override
        public String name() {
            return null;
        }
    }

    // Lifecycle hooks below have empty bodies here; subclasses override the ones they need.
    public void destroy() {

    }

    public void onAttachedToWindow(View view) {

    }

    public void onDetachedFromWindow(View view) {

    }

    protected void onReceiveBroadcast(Context context, Intent intent) {

    }

    public void onRenderComplete(View targetView, boolean fromCache) {

    }

    // Does nothing when the chain node is null, which is the case outside debug mode. Otherwise it
    // records a "call" with the param and, when eventParams is a TemplateObject, the entry stored
    // under the action type.
    public static void eventChainProviderRecord(NodeEvent nodeEvent, EventChainNode eventChainContext,String type, Object param){
        if (eventChainContext == null) {
            return;
        }
        Object object = nodeEvent.eventParams;
        ExpressionContext.getEventChainProvider().collectEventChainNode(
                eventChainContext,
                type,
                "call",
                null,
                param,
                (object instanceof TemplateObject) ? ((TemplateObject)object).getValueAt(type) : null);
    }

    /**
     * trigger action callback action.
     */
    public static class TriggerActionCallbackAct implements NodeAction{

        @Override
        public void invoke(NodeEvent event, String type, Object param){
            // Starts at the parent, not at the event itself, and climbs to the nearest event that
            // carries an actionCallback. With none found it returns, logging only in debug mode.
            NodeEvent findEvent = findNodeActionCallback(event.parent);
            if (findEvent == null){
                if (event.context.isDebug()) {
                    KbdLog.d("cant find source action.");
                }
                return;
            }

            if (param instanceof Map){
                 Map inner = (Map)param;
                 String method = (String)inner.get("method");
                 Object nparam = inner.get("params");
                // "method" picks success or error, and "params" is passed to the callback as the
                // result; other method names are ignored and logged only in debug mode, and a
                // non-Map param does nothing.
                if("success".equals(method)){ //success
                    findEvent.actionCallback.success(findEvent,nparam);
                } else if("error".equals(method)){
                    findEvent.actionCallback.error(findEvent,nparam);
                } else {
                   if (findEvent.context.isDebug()) {
                       KbdLog.d("the action callback method '" + method + "' is invalid.");
                   }
               }
            }
        }

        /**
         * Recurses once per ancestor, so the depth equals the length of the parent chain above the
         * start event.
         */
        private NodeEvent findNodeActionCallback(NodeEvent event) {
            if (event == null){
                return null;
            }
           if (event.actionCallback != null){
               return event;
           } else {
               return findNodeActionCallback(event.parent);
           }
        }

        @Override
        public String name() {
            return "triggerActionCallback";
        }
    }

    //for devtool
    @Nullable
    public static Config.DevToolFeatureProvider getEventChainProvider() {
        // Returns null when MistCore has no config; otherwise it returns whatever dev-tool
        // provider the config holds, which may itself be null.
        if (MistCore.getInstance().getConfig() == null) {
            return null;
        }
        return MistCore.getInstance().getConfig().getDevToolFeatureProvider();
    }

    // Empty method in this class; nothing in this file calls it.
    public void testFunc(){

    }

}
