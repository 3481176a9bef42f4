/*
 * Lets template expressions call a set of runtime functions: invokeAction, setTimeout,
 * setInterval, clearTimeout, createProgressContext and createTextLayout. The expression engine
 * gets the one shared MistApiFunctionExecutor through getVisitor, and that executor sends each
 * function name to a method of the MistApiContext passed as target. invokeAction hands registered
 * actions to the NodeActionManager with an ActionLambdaCallback, which runs the template's
 * success, error and finish lambdas later; other action names go to the item's controller. Timers
 * are tracked twice, by id in a SparseArray and by name in a map, and clear() cancels them
 * together. The MistItem is held weakly, so item lookups can yield null once it is collected.
 */
package com.lorrezo.android.mist.core.expression.vistible;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.IMistItemRuntimeLifecycle;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionVisitible;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;
import com.lorrezo.android.mist.core.timer.LambdaTimerTask;
import com.lorrezo.android.mist.core.timer.MistTimer;
import com.lorrezo.android.mist.devtools.EventChainNode;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistSession;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.action.NodeActionManager;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.progress.MistProgressView;
import com.lorrezo.android.mist.flex.node.text.MistTextLayout;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;
import com.lorrezo.android.mist.util.ValueUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;
import me.ele.base.log.LogUtil2;

/**
 * 模板api生成的访问器
 */
public class MistApiContext implements ExpressionVisitible {
    /**
     * When AndroidInstantRuntime.support accepts this field for a method's id, the call and its
     * arguments go to ipc$dispatch and the rest of that method is skipped; every method here, and
     * in both nested classes through their own field, opens with this check.
     */
    private static transient IpChange $ipChange;
    private static final boolean PRINT_UPDATE_STATE_STACK = true;
    /**
     * One stateless executor is shared by all instances, because it gets the MistApiContext to act
     * on as the target argument of each call.
     */
    private static final FunctionExecutor VISITOR = new MistApiFunctionExecutor();
    /**
     * Must be set through setNodeActionManager before invokeControllerAction gets past its
     * argument check, since that path calls isActionRegistered on it without a null test.
     */
    private NodeActionManager mNodeActionManager;
    /**
     * Weak, so this context does not keep the item alive; getMistItem returns null after the item
     * is collected.
     */
    private WeakReference<MistItem> mistItem;

    /**
     * Live timers keyed by the id each MistTimer reports; entries are added in setTimeout and
     * removed in clearTimeout and clear.
     */
    private SparseArray<MistTimer> mTimerArrays = new SparseArray();
    /**
     * Maps a timer name to the id of the newest timer that registered that name, so a later timer
     * with the same name replaces the entry.
     */
    private Map<String, Integer> mTimerMap = new ConcurrentHashMap();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives the outcome of a NodeActionManager action and runs the matching template lambdas
     * against a snapshot of the calling expression context. Success and error each trigger the
     * finish lambda too, and finishFinally picks whether finish runs before or after them.
     */
    public class ActionLambdaCallback implements NodeActionCallback {
        private static transient IpChange $ipChange;
        String actionName;
        ExpressionContext context;
        LambdaExpressionNode error;
        LambdaExpressionNode finish;
        /**
         * False by default, so finish runs before success or error unless the action parameter map
         * sets "finishFinally" to true.
         */
        boolean finishFinally = false;
        /**
         * When true, callbacks are dropped once the owning item reports itself invalid.
         */
        boolean ignoreCallbackAfterDestroy;
        LambdaExpressionNode success;

        ActionLambdaCallback(ExpressionContext context, String actionName, LambdaExpressionNode success, LambdaExpressionNode error, LambdaExpressionNode finish, boolean ignoreCallbackAfterDestroy) {
            this.context = context;
            this.actionName = actionName;
            this.success = success;
            this.error = error;
            this.finish = finish;
            this.ignoreCallbackAfterDestroy = ignoreCallbackAfterDestroy;
        }

        @Override
        public void success(NodeEvent event, Object paramValue) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81625")) {
                ipChange.ipc$dispatch("81625", new Object[]{this, event, paramValue});
            } else if (this.finishFinally) {
                if (this.success == null) {
                    finish(event, paramValue);
                    return;
                }
                invokeAction(event, "success", this.success, paramValue);
                finish(event, paramValue);
            } else {
                finish(event, paramValue);
                if (this.success != null) {
                    invokeAction(event, "success", this.success, paramValue);
                }
            }
        }

        @Override
        public void error(NodeEvent event, Object paramValue) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81606")) {
                ipChange.ipc$dispatch("81606", new Object[]{this, event, paramValue});
            } else if (this.finishFinally) {
                if (this.error == null) {
                    finish(event, paramValue);
                    return;
                }
                invokeAction(event, "error", this.error, paramValue);
                finish(event, paramValue);
            } else {
                finish(event, paramValue);
                if (this.error != null) {
                    invokeAction(event, "error", this.error, paramValue);
                }
            }
        }

        /**
         * Skips silently when no finish lambda was given.
         */
        private void finish(NodeEvent event, Object paramValue) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81612")) {
                ipChange.ipc$dispatch("81612", new Object[]{this, event, paramValue});
            } else if (this.finish != null) {
                invokeAction(event, "finish", this.finish, paramValue);
            }
        }

        private void invokeAction(NodeEvent event, String flag, LambdaExpressionNode expressionNode, Object paramValue) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81618")) {
                ipChange.ipc$dispatch("81618", new Object[]{this, event, flag, expressionNode, paramValue});
                return;
            }
            ExpressionContext prev;
            // The flag is only a log label: "success", "error" or "finish".
            if (this.context.isDebug() && this.context.isDevTemplate()) {
                KbdLog.d("invoke action callback:" + flag);
            }
            // Without the ignore flag the lambda always runs; with it, the lambda runs only while
            // the item is still valid, otherwise a debug line is logged and nothing runs.
            if (!this.ignoreCallbackAfterDestroy || MistApiContext.this.getMistItem().getIsValid()) {
                // Refreshes the snapshot with the item's current state, so a lambda that fires
                // after the action completes sees state as it is now, not as it was when
                // invokeAction was called.
                this.context.copyState(MistApiContext.this.getMistItem().getExpressionContext());
                IMistItemRuntimeLifecycle runtimeLifecycle = null;
                MistSession session = null;
                // Before and After hooks wrap the lambda only when the runtime lifecycle is an
                // IMistItemRuntimeLifecycle; the session is looked up only in that case and stays
                // null otherwise.
                if (this.context.getExpRuntimeLifecycle() instanceof IMistItemRuntimeLifecycle) {
                    prev = this.context;
                    session = (MistSession) prev.getSession(MistSession.class);
                    runtimeLifecycle = (IMistItemRuntimeLifecycle) this.context.getExpRuntimeLifecycle();
                    runtimeLifecycle.onTriggerItemAction(IMistItemRuntimeLifecycle.Point.Before, session, "node-action-callback", flag, this.context);
                }
                // The log tag is the action name joined to the flag, for example "foosuccess" for
                // action "foo", and is reset by LogUtil2.init once the lambda returns.
                LogUtil2.setTag("" + this.actionName + "" + flag);
                // The action's result value is passed as the lambda's single argument.
                expressionNode.callAsLambda(this.context, Collections.singletonList(paramValue));
                LogUtil2.init();
                if (runtimeLifecycle != null) {
                    runtimeLifecycle.onTriggerItemAction(IMistItemRuntimeLifecycle.Point.After, session, "node-action-callback", flag, this.context);
                    return;
                }
                return;
            }
            KbdLog.d("invoke action callback ignored cause mistItem is not valid and ignoreCallbackAfterDestroy flag is true.");
        }
    }

    /**
     * Routes template function names to the matching methods of the MistApiContext supplied as
     * target; unknown names return VOID.
     */
    public static class MistApiFunctionExecutor extends FunctionExecutor {
        private static transient IpChange $ipChange;

        /**
         * Private, so instances are only created inside MistApiContext, as VISITOR is.
         */
        private MistApiFunctionExecutor() {
        }

        @Override
        public Value invoke(ExpressionContext expressionContext, Object target, String functionName, boolean plainFunction, ExpressionListNode listNode, boolean isFormatFunction) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "81661")) {
                return (Value) ipChange.ipc$dispatch("81661", new Object[]{this, expressionContext, target, functionName, Boolean.valueOf(plainFunction), listNode, Boolean.valueOf(isFormatFunction)});
            }
            // The engine must pass a MistApiContext here; any other target fails this cast.
            MistApiContext apiContext = (MistApiContext) target;
            // Only calls made on the api object are handled; a plain function call with the same
            // name returns VOID.
            if (!plainFunction) {
                switch (functionName) {
                    case "invokeAction":
                        return apiContext.invokeControllerAction(expressionContext, listNode);
                    case "setInterval":
                        // setInterval and setTimeout share one method and differ only in the
                        // interval flag.
                        return apiContext.invokeSetTimeoutMethod(expressionContext, listNode, true);
                    case "setTimeout":
                        return apiContext.invokeSetTimeoutMethod(expressionContext, listNode, false);
                    case "clearTimeout":
                        return apiContext.invokeClearTimeoutMethod(expressionContext, listNode);
                    case "createProgressContext":
                        return apiContext.invokeCreateProgressContextMethod(expressionContext, listNode);
                    case "createTextLayout":
                        return apiContext.invokeCreateTextLayout(expressionContext, listNode);
                    default:
                        return Value.VOID;
                }
            }
            return Value.VOID;
        }
    }

    /**
     * Keeps only a weak reference; the NodeActionManager is supplied later through
     * setNodeActionManager.
     */
    public MistApiContext(MistItem mistItem) {
        this.mistItem = new WeakReference(mistItem);
    }

    @Override
    public FunctionExecutor getVisitor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81700")) {
            return (FunctionExecutor) ipChange.ipc$dispatch("81700", new Object[]{this});
        }
        return VISITOR;
    }

    public MistItem getMistItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81694")) {
            return (MistItem) ipChange.ipc$dispatch("81694", new Object[]{this});
        }
        // Null once the item has been garbage collected.
        return (MistItem) this.mistItem.get();
    }

    public void setNodeActionManager(NodeActionManager manager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81732")) {
            ipChange.ipc$dispatch("81732", new Object[]{this, manager});
            return;
        }
        this.mNodeActionManager = manager;
    }

    public Handler getTimerHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81695")) {
            return (Handler) ipChange.ipc$dispatch("81695", new Object[]{this});
        }
        // Chooses the timer handler from the global run-timer-on-main setting; a timer's own
        // main-thread choice in setTimeout can differ from this.
        return MistTimer.getTimerHandler(MistCore.getInstance().getConfig().isRunTimerOnMain());
    }

    @SneakyThrows
    public Value invokeControllerAction(ExpressionContext ctx, ExpressionListNode listNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81705")) {
            return (Value) ipChange.ipc$dispatch("81705", new Object[]{this, ctx, listNode});
        }
        // True when no arguments were passed, despite its name; the call then logs in debug dev
        // templates and returns VOID.
        boolean enoughParams = listNode == null || listNode.getExpressionList() == null || listNode.getExpressionList().size() < 1;
        if (enoughParams) {
            if (ctx.isDevTemplate() && ctx.isDebug()) {
                KbdLog.e("invoke need 1 argument at least.");
            }
            return Value.VOID;
        }
        EventChainNode eventChainNode = null;
        // In debug builds a new chain node is linked under the context's current one, so this
        // action appears as a child step in the event chain.
        if (MistCore.getInstance().isDebug()) {
            eventChainNode = ctx.getEventChainNode();
            eventChainNode = new EventChainNode(eventChainNode);
        }
        List<ExpressionNode> expressionList = listNode.getExpressionList();
        // Argument 0 is evaluated and cast to String, so a non-string action name throws
        // ClassCastException here.
        String controllerAction = (String) TemplateExpressionUtil.computeExpression((ExpressionNode) expressionList.get(0), ctx);
        String moniterName = "Action[" + controllerAction + "]";
        MistSession session = (MistSession) ctx.getSession(MistSession.class);
        // Start and end monitoring are paired through the outer finally, so onEndComputeExpression
        // runs on every exit, including early returns and exceptions.
        ctx.getExpressionLifecycle().onStartComputeExpression(moniterName, null, session);
        try {
            Object param = null;
            boolean ignore = false;
            // Argument 1 is the action parameter; when it is a map, its
            // "_ignoreCallbackAfterDestroy_" and "finishFinally" entries also configure the
            // callback.
            if (expressionList.size() > 1) {
                param = TemplateExpressionUtil.computeExpression((ExpressionNode) expressionList.get(1), ctx);
                if (param instanceof Map) {
                    // Only Boolean.TRUE enables the flag; a string "true" or a missing key leaves
                    // it false.
                    ignore = Boolean.TRUE.equals(((Map) param).get("_ignoreCallbackAfterDestroy_"));
                }
            }
            // Arguments 2, 3 and 4 are the success, error and finish lambdas; any that are missing
            // or evaluate to something other than a lambda become null and are skipped.
            LambdaExpressionNode successNode = null;
            if (expressionList.size() > 2) {
                Object target = TemplateExpressionUtil.computeExpression((ExpressionNode) expressionList.get(2), ctx);
                if (target instanceof LambdaExpressionNode) {
                    successNode = (LambdaExpressionNode) target;
                }
            }
            LambdaExpressionNode errorNode = null;
            if (expressionList.size() > 3) {
                Object error = TemplateExpressionUtil.computeExpression((ExpressionNode) expressionList.get(3), ctx);
                if (error instanceof LambdaExpressionNode) {
                    errorNode = (LambdaExpressionNode) error;
                }
            }
            LambdaExpressionNode finishNode = null;
            if (expressionList.size() > 4) {
                Object finish = TemplateExpressionUtil.computeExpression((ExpressionNode) expressionList.get(4), ctx);
                if (finish instanceof LambdaExpressionNode) {
                    finishNode = (LambdaExpressionNode) finish;
                }
            }
            if (eventChainNode != null) {
                ExpressionContext.getEventChainProvider().collectEventChainNode(eventChainNode, controllerAction, "action", null, null, param);
            }
            // Empty or unregistered action names bypass the action manager and go to the item's
            // controller, with no callback lambdas run.
            if (TextUtils.isEmpty(controllerAction) || !this.mNodeActionManager.isActionRegistered(controllerAction)) {
                NodeEvent event;
                // Reuses the event that triggered the expression if the context holds one under
                // "_event_object_"; otherwise a "runAction" event is built from the current
                // context.
                Value value = ctx.valueForKey("_event_object_");
                if (value == null || !(value.getValue() instanceof NodeEvent)) {
                    event = NodeEvent.builder(getMistItem().getMistContext()).setExpressionContext(ctx).setEventObject("mist.invoke").create("runAction");
                } else {
                    event = (NodeEvent) value.getValue();
                }
                if (ctx.isDebug()) {
                    KbdLog.d("mist.invokeAction() event.name = " + event.eventName);
                }
                LogUtil2.setTag("" + controllerAction);
                // The name "runAction" calls the controller directly; any other name is passed to
                // reflectInvoke together with the event and parameter.
                switch (controllerAction) {
                    case "runAction":
                        getMistItem().getController().runAction(event, param);
                        break;
                    default:
                        getMistItem().getController().reflectInvoke(event, controllerAction, param);
                        break;
                }
                LogUtil2.init();
                return Value.VOID;
            }
            NodeEvent event2;
            Value value = ctx.valueForKey("_event_object_");
            if (value == null || !(value.getValue() instanceof NodeEvent)) {
                // Registered actions get a "mist-api-invoke" event built on a context snapshot;
                // when a triggering event exists, the new event is created from it.
                event2 = NodeEvent.builder(getMistItem().getMistContext()).setExpressionContext(ctx.snapshot()).setEventObject("mist.invoke").create("mist-api-invoke");
            } else {
                event2 = NodeEvent.builder(getMistItem().getMistContext()).create("mist-api-invoke", (NodeEvent) value.getValue(), ctx.snapshot());
            }
            if (ctx.isDebug()) {
                KbdLog.d("mist.invokeAction() event.name = " + event2.eventName);
            }
            try {
                try {
                    LogUtil2.setTag("" + controllerAction);
                    // The callback holds its own snapshot, separate from the event's, and
                    // refreshes it with copyState before each lambda runs.
                    ExpressionContext ctxSnapshot = ctx.snapshot();
                    ActionLambdaCallback callback = new ActionLambdaCallback(ctxSnapshot, controllerAction, successNode, errorNode, finishNode, ignore);
                    // The flag changes only when the key exists; for example {finishFinally: true}
                    // makes finish run after success or error.
                    if ((param instanceof Map) && ((Map) param).containsKey("finishFinally")) {
                        callback.finishFinally = Boolean.TRUE.equals(((Map) param).get("finishFinally"));
                    }
                    // The callback may be called later, after this method has returned VOID.
                    this.mNodeActionManager.invoke(event2, controllerAction, param, callback);
                } catch (Throwable th) {
                    // report the real cause of reflective failures
                    Map extra = new HashMap<>();
                    // Failures are reported and logged, not rethrown; for an
                    // InvocationTargetException the wrapped cause is named, so the report shows
                    // the action's own exception class.
                    extra.put("err_name", "invoke_action_fail");
                    getMistItem().report("mist_runtime_error", "mist_exp_err", extra, "mistapi", controllerAction,
                            ValueUtils.safeSimpleClassName(th instanceof InvocationTargetException ? th.getCause() : th));
                    // The parameter is logged as JSON through createObjectJson, which cannot
                    // throw.
                    KbdLog.e("error occur while invoke event.\ntype:" + controllerAction + "\nparam:" + createObjectJson(param),
                            th instanceof InvocationTargetException ? th.getCause() : th);
                }
            } finally {
                // Resets the tag whether or not the invoke threw.
                LogUtil2.init();
            }
            return Value.VOID;
        } finally {
            ctx.getExpressionLifecycle().onEndComputeExpression(moniterName, null, session);
        }
    }

    public Value invokeSetTimeoutMethod(ExpressionContext ctx, ExpressionListNode listNode, boolean interval) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81726")) {
            return (Value) ipChange.ipc$dispatch("81726", new Object[]{this, ctx, listNode, Boolean.valueOf(interval)});
        }
        // True when fewer than two arguments (callback and delay) were given; the call then
        // returns NULL.
        boolean enoughParams = listNode == null || listNode.getExpressionList() == null || listNode.getExpressionList().size() < 2;
        if (enoughParams) {
            if (ctx.isDevTemplate() && ctx.isDebug()) {
                KbdLog.e("setInterval need 2 arguments.");
            }
            return Value.NULL;
        }
        // 300 ms is used when argument 1 does not evaluate to a Number.
        long delay = 300;
        String timerName = null;
        // Argument 3, when it is a Boolean, overrides the global main-thread setting for this
        // timer only.
        boolean isOnMainThread = MistCore.getInstance().getConfig().isRunTimerOnMain();
        if (listNode.getExpressionList().size() > 3) {
            Object useMainThread = TemplateExpressionUtil.computeExpression((ExpressionNode) listNode.getExpressionList().get(3), ctx);
            if (useMainThread instanceof Boolean) {
                isOnMainThread = ((Boolean) useMainThread).booleanValue();
            }
        }
        // Argument 2 names the timer, and any live timer with that name is cancelled first, so
        // scheduling "poll" twice leaves only the second timer. A null or empty name leaves the
        // timer unnamed.
        if (listNode.getExpressionList().size() > 2) {
            Object id = TemplateExpressionUtil.computeExpression((ExpressionNode) listNode.getExpressionList().get(2), ctx);
            timerName = id != null ? String.valueOf(id) : null;
            if (!TextUtils.isEmpty(timerName)) {
                clearTimeoutByName(timerName);
            } else {
                timerName = null;
            }
        }
        Object timerDelay = TemplateExpressionUtil.computeExpression((ExpressionNode) listNode.getExpressionList().get(1), ctx);
        if (timerDelay instanceof Number) {
            // Fractional delays are truncated, so 1.9 becomes 1 ms.
            delay = ((Number) timerDelay).longValue();
        }
        // Argument 0 is taken as written and not evaluated, so only an inline lambda works; a
        // variable that holds a lambda is not accepted here.
        ExpressionNode expr = (ExpressionNode) listNode.getExpressionList().get(0);
        LambdaExpressionNode lambda = null;
        if (expr instanceof LambdaExpressionNode) {
            lambda = (LambdaExpressionNode) expr;
        }
        // A missing lambda or a delay of zero or less, for example setTimeout(fn, 0), schedules
        // nothing and returns NULL.
        if (lambda == null || delay <= 0) {
            return Value.NULL;
        }
        // The snapshot, with copied state, keeps the values the lambda sees when it fires.
        ExpressionContext snapshot = ctx.snapshot();
        snapshot.copyState(ctx);
        // Returns the MistTimer itself as a template value, so the template can pass it back to
        // clearTimeout.
        return Value.createValue(setTimeout(timerName, new LambdaTimerTask(snapshot, lambda), delay, interval, isOnMainThread), ctx);
    }

    public MistTimer setTimeout(String timerName, MistTimer.TimerTask timerTask, long delay, boolean interval, boolean isOnMainThread) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81735")) {
            return (MistTimer) ipChange.ipc$dispatch("81735", new Object[]{this, timerName, timerTask, Long.valueOf(delay), Boolean.valueOf(interval), Boolean.valueOf(isOnMainThread)});
        }
        // Both registries are updated before posting, so the timer can be cleared by name or id as
        // soon as it is returned.
        MistTimer timer = new MistTimer(this, delay, interval, isOnMainThread, timerTask);
        timer.setName(timerName);
        this.mTimerMap.put(timer.getName(), Integer.valueOf(timer.getId()));
        this.mTimerArrays.append(timer.getId(), timer);
        // The first run is posted after delay ms on the handler for the chosen thread; repeating
        // for setInterval is left to MistTimer with the interval flag.
        MistTimer.getTimerHandler(isOnMainThread).postDelayed(timer, delay);
        return timer;
    }

    public Value invokeClearTimeoutMethod(ExpressionContext ctx, ExpressionListNode listNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81703")) {
            return (Value) ipChange.ipc$dispatch("81703", new Object[]{this, ctx, listNode});
        }
        // An argument-less call logs in debug dev templates and returns VOID.
        if (listNode == null || listNode.getExpressionList() == null || listNode.getExpressionList().isEmpty()) {
            if (ctx.isDevTemplate() && ctx.isDebug()) {
                KbdLog.e("setInterval need 1 arguments.");
            }
            return Value.VOID;
        }
        // Argument 0 may be a timer returned by setTimeout or a timer name; any other type is
        // ignored.
        Object timer = TemplateExpressionUtil.computeExpression((ExpressionNode) listNode.getExpressionList().get(0), ctx);
        if (timer instanceof MistTimer) {
            clearTimeout((MistTimer) timer);
        } else if (timer instanceof String) {
            clearTimeoutByName((String) timer);
        }
        return Value.VOID;
    }

    public void clearTimeout(MistTimer timer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81676")) {
            ipChange.ipc$dispatch("81676", new Object[]{this, timer});
        } else if (timer != null) {
            timer.clear();
            // The name entry is removed only if it still points to this timer. For example, with
            // timer 3 and then timer 5 both named "x", clearing timer 3 leaves "x" mapped to 5.
            this.mTimerArrays.remove(timer.getId());
            Integer id = (Integer) this.mTimerMap.get(timer.getName());
            if (id != null && id.intValue() == timer.getId()) {
                this.mTimerMap.remove(timer.getName());
            }
        }
    }

    public void clearTimeoutByName(String timerName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81680")) {
            ipChange.ipc$dispatch("81680", new Object[]{this, timerName});
        } else if (TextUtils.isEmpty(timerName) || !this.mTimerMap.containsKey(timerName)) {
            if (MistCore.getInstance().isDebug() && getMistItem() != null && getMistItem().getMistContext().env.devTemplate) {
                KbdLog.e("timer for id '" + timerName + "' does not exist.");
            }
        } else {
            Integer id = (Integer) this.mTimerMap.get(timerName);
            if (id != null) {
                // A stale id yields null from the SparseArray, which clearTimeout ignores.
                clearTimeout((MistTimer) this.mTimerArrays.get(id.intValue(), null));
            }
        }
    }

    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81673")) {
            ipChange.ipc$dispatch("81673", new Object[]{this});
            return;
        }
        // Stops every timer reached through a name entry, then empties both registries.
        for (Map.Entry<String, Integer> e : this.mTimerMap.entrySet()) {
            MistTimer timer = (MistTimer) this.mTimerArrays.get(((Integer) e.getValue()).intValue());
            if (timer != null) {
                timer.clear();
            }
        }
        this.mTimerArrays.clear();
        this.mTimerMap.clear();
    }

    public Value invokeCreateProgressContextMethod(ExpressionContext ctx, ExpressionListNode listNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81717")) {
            return (Value) ipChange.ipc$dispatch("81717", new Object[]{this, ctx, listNode});
        }
        String nodeId = null;
        // The first argument is the id of a view in the item; without it the context wraps no
        // view.
        if (listNode == null || listNode.getExpressionList() == null || listNode.getExpressionList().isEmpty()) {
            if (ctx.isDebug() && getMistItem() != null && getMistItem().getMistContext().env.devTemplate) {
                KbdLog.e("setInterval need 1 arguments.");
            }
        } else {
            Object id = TemplateExpressionUtil.computeExpression((ExpressionNode) listNode.getExpressionList().get(0), ctx);
            if (id instanceof String) {
                nodeId = (String) id;
            }
        }
        MistProgressView node = null;
        // The node stays null when the id is empty or the view is missing or not a
        // MistProgressView, and a ProgressContext around null is still returned.
        if (!TextUtils.isEmpty(nodeId)) {
            View view = ((MistItem) this.mistItem.get()).getViewById(nodeId);
            if (view instanceof MistProgressView) {
                node = (MistProgressView) view;
            }
        }
        return Value.createValue(new ProgressContext(node), ctx);
    }

    public Value invokeCreateTextLayout(ExpressionContext ctx, ExpressionListNode listNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81721")) {
            return (Value) ipChange.ipc$dispatch("81721", new Object[]{this, ctx, listNode});
        }
        String text = null;
        // Text stays null when no argument is given or it does not evaluate to a String; a layout
        // is created either way.
        if (listNode == null || listNode.getExpressionList() == null || listNode.getExpressionList().isEmpty()) {
            if (ctx.isDebug() && getMistItem() != null && getMistItem().getMistContext().env.devTemplate) {
                KbdLog.e("setInterval need 1 arguments.");
            }
        } else {
            Object computeExpression = TemplateExpressionUtil.computeExpression((ExpressionNode) listNode.getExpressionList().get(0), ctx);
            if (computeExpression instanceof String) {
                text = (String) computeExpression;
            }
        }
        return Value.createValue(createTextLayout(getMistItem(), text), ctx);
    }

    public MistTextLayout createTextLayout(MistItem mistItem, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81689")) {
            return (MistTextLayout) ipChange.ipc$dispatch("81689", new Object[]{this, mistItem, str});
        }
        return new MistTextLayout(mistItem, str);
    }

    private String createObjectJson(Object args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81686")) {
            return (String) ipChange.ipc$dispatch("81686", new Object[]{this, args});
        }
        try {
            // Serializes with fastjson; any failure is logged and the placeholder "{ obj }" is
            // returned, so error logging itself never throws.
            return JSON.toJSONString(args);
        } catch (Throwable th) {
            KbdLog.e("create object json fail!.", th);
            return "{ obj }";
        }
    }
}
