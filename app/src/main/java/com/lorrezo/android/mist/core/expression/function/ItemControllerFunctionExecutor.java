/*
 * Resolves calls and property reads that expressions make on an ItemController. invoke first hands
 * objects implementing ExpressionVisitible to their own visitor. It then maps five fixed method
 * names to controller operations, then tries a public controller method of the same name found
 * through getMethod, and finally falls back to FunctionExecutor. Lookup failures are remembered
 * per controller class in a static cache shared by all instances, so a failed name is not looked
 * up again. Each dispatch step opens an ExpressionNodeTrace section that is ended on its return
 * paths.
 */
package com.lorrezo.android.mist.core.expression.function;

import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionNodeTrace;
import com.lorrezo.android.mist.core.expression.ExpressionVisitible;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistSession;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import p.r.o.x.y.PrivacyApi;

public class ItemControllerFunctionExecutor extends FunctionExecutor{

    private static transient IpChange $ipChange;

    //是否打开trace
    private static final boolean TRACE_ON = true;
    //已查询过的执行不存在的方法记录
    private static final Map<Class<? extends ItemController>, Set<String>> sAdoptedMethodNotExistRecords =
            new ConcurrentHashMap<>();

    /**
     * Returns true only when this exact key was recorded for the class; a class with no record yet
     * gives false.
     */
    private static boolean isAdoptedMethodNotExist(Class<? extends ItemController> clz, String methodKey){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81809")) {
            return ((Boolean)ipChange.ipc$dispatch("81809", new Object[] {clz, methodKey})).booleanValue();
        } 
        if (sAdoptedMethodNotExistRecords.containsKey(clz)){
            return sAdoptedMethodNotExistRecords.get(clz).contains(methodKey);
        }
        return false;
    }

    /**
     * Keeps calls with and without arguments apart, e.g. method "open" gives "open_args" or
     * "open_noargs", so a failure of one form does not block the other.
     */
    private static String getAdoptedMethodKey(String method, boolean hasArg){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81795")) {
            return (String)ipChange.ipc$dispatch("81795", new Object[] {method, Boolean.valueOf(hasArg)});
        } 
        return method + (hasArg ? "_args" : "_noargs");
    }

    private static void appendAdoptedMethodNotExist(Class<? extends ItemController> clz, String methodKey){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81793")) {
            ipChange.ipc$dispatch("81793", new Object[] {clz, methodKey});
            return;
        } 
        Set<String> methodsNotExist;
        // The class's set is created on its first failure; later failures add to the existing set.
        if (!sAdoptedMethodNotExistRecords.containsKey(clz)){
            methodsNotExist = Collections.synchronizedSet(new HashSet<String>());
            sAdoptedMethodNotExistRecords.put(clz, methodsNotExist);
        }else{
            methodsNotExist = sAdoptedMethodNotExistRecords.get(clz);
        }
        methodsNotExist.add(methodKey);
    }

    @Override
    public Value invoke(ExpressionContext ctx, Object object, String key, boolean property, ExpressionListNode exprList, boolean isAdopter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81796")) {
            return (Value)ipChange.ipc$dispatch("81796", new Object[] {this, ctx, object, key, Boolean.valueOf(property), exprList, Boolean.valueOf(isAdopter)});
        } 
        MistSession session = (MistSession)ctx.getSession(MistSession.class);
        // Visitable objects go through their own visitor with isAdopter set to true, so that if
        // the call comes back to this executor it skips this branch and goes on to the controller
        // handling below.
        if (object instanceof ExpressionVisitible && !isAdopter){
            return ((ExpressionVisitible)object).getVisitor().invoke(ctx, object, key, property, exprList, true);
        }
        // Only method calls reach the fixed names and the reflective path; property reads go
        // straight to the superclass.
        if (!property){
            if (TRACE_ON){
                ExpressionNodeTrace.beginSection(true,
                        "Exp#ControllerFunctionExecutor.invoke1#".concat(key));
            }
            ItemController controller = (ItemController)object;
            // Each fixed name runs its helper and ends the trace section opened above before
            // returning; any other name ends the section after the switch and goes on to
            // reflection.
            switch (key){
                case "getValue":{
                    Value rst = invokeGetValue(controller, ctx, exprList);
                    ExpressionNodeTrace.endSection(true);
                    return rst;
                }
                case "setValue":{
                    Value rst = invokeSetValue(controller, ctx, exprList);
                    ExpressionNodeTrace.endSection(true);
                    return rst;
                }
                case "updateState": {
                    Value rst = invokeUpdateState(controller, ctx, exprList);
                    ExpressionNodeTrace.endSection(true);
                    return rst;
                }
                case "dismiss":{
                    Value rst = invokeDismiss(controller, ctx, exprList);
                    ExpressionNodeTrace.endSection(true);
                    return rst;
                }
                case "testFunc":{
                    controller.testFunc();
                    ExpressionNodeTrace.endSection(true);
                    return Value.NULL;
                }
            }
            if (TRACE_ON){
                ExpressionNodeTrace.endSection(true);
            }
            Class controllerClz = controller.getClass();
            //try invoke adopted method
            boolean hasArg = exprList != null && exprList.getExpressionList() != null
                    && exprList.getExpressionList().size() > 0;
            // hasArg is true only for a non-empty argument list. A key already recorded as failed
            // for this class skips reflection and falls through to super.invoke.
            if (!isAdoptedMethodNotExist(controllerClz, getAdoptedMethodKey(key, hasArg))){
                if (TRACE_ON) {
                    ExpressionNodeTrace.beginSection(true,
                            "Exp#ControllerFunctionExecutor.invoke2#".concat(key));
                }
                // Arguments are computed in order into a list of Value objects, which the
                // List-taking controller method receives; with no arguments the list stays empty.
                List<Object> args = new ArrayList<>();
                if (hasArg) {
                    List<ExpressionNode> exprs = exprList.getExpressionList();
                    for (int i = 0; i < exprs.size(); i++) {
                        args.add(exprs.get(i).compute(ctx));
                    }
                }
                try {
                    // The method taking a List is tried first in every case, including the
                    // no-argument case, where it receives an empty list.
                    return Value.createValue(PrivacyApi.invoke(controllerClz.getMethod(key, List.class), object, args), ctx);
                } catch (Throwable e) {
                    //try no arg
                    if (e instanceof NoSuchMethodException && !hasArg){
                        try {
                            return Value.createValue(PrivacyApi.invoke(controllerClz.getMethod(key), object), ctx);
                        } catch (Throwable e1) {
                            // A failure of the parameterless call also records the key, so both
                            // lookups are skipped on later calls.
                            appendAdoptedMethodNotExist(controllerClz, getAdoptedMethodKey(key, hasArg));
                            if (ctx.isDevTemplate() && ctx.isDebug()) {
                                KbdLog.w("can't find invoke controller method '"
                                        + key + "' no args with exp adopted: " + e.getMessage());
                            }
                        }
                    } else {
                        // Any other throwable, whether from the lookup or from the call itself,
                        // also records the key.
                        appendAdoptedMethodNotExist(controllerClz, getAdoptedMethodKey(key, hasArg));
                        // Warnings are logged only when the template is a development template and
                        // the context is in debug mode.
                        if (ctx.isDevTemplate() && ctx.isDebug()) {
                            KbdLog.w("can't find invoke controller method '" + key + "' with exp adopted: " + e.getMessage());
                        }
                    }
                }
                finally {
                    // The finally ends the reflection trace section whether the call returned or
                    // failed.
                    if (TRACE_ON) {
                        ExpressionNodeTrace.endSection(true);
                    }
                }
            }
        }
        // Reached for property reads, recorded failures and failed reflection; a null result from
        // the superclass becomes Value.NULL.
        Value rst = super.invoke(ctx, object, key, property, exprList, isAdopter);
        return rst == null ? Value.NULL : rst;
    }

    private Value invokeSetValue(ItemController controller, ExpressionContext ctx, ExpressionListNode exprList){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81806")) {
            return (Value)ipChange.ipc$dispatch("81806", new Object[] {this, controller, ctx, exprList});
        } 
        // Needs at least two arguments, key then value; fewer gives Value.NULL without computing
        // anything.
        if (exprList != null && exprList.getExpressionList() != null && exprList.getExpressionList().size() >= 2){
            Value keyValue = exprList.getExpressionList().get(0).compute(ctx);
            Value valueValue = exprList.getExpressionList().get(1).compute(ctx);
            // A null key result gives Value.NULL; both computed values are recycled on every path
            // once they are no longer needed.
            if (keyValue == null || keyValue.getValue() == null){
                Value.recycle(keyValue, ctx);
                Value.recycle(valueValue, ctx);
                return Value.NULL;
            }
            // The key is converted with toString, so a number key 3 becomes "3"; the raw value
            // object is handed over before its Value wrapper is recycled.
            controller.setValue(keyValue.getValue().toString(), valueValue.getValue());
            Value.recycle(keyValue, ctx);
            Value.recycle(valueValue, ctx);
            return Value.VOID;
        }
        return Value.NULL;
    }

    private Value invokeGetValue(ItemController controller, ExpressionContext ctx, ExpressionListNode exprList){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81804")) {
            return (Value)ipChange.ipc$dispatch("81804", new Object[] {this, controller, ctx, exprList});
        } 
        // With no argument the result is Value.NULL; only the first argument is used, as the key.
        if (exprList == null || exprList.getExpressionList() == null
                || exprList.getExpressionList().isEmpty()){
            return Value.NULL;
        }
        Value keyValue = exprList.getExpressionList().get(0).compute(ctx);
        if (keyValue == null || keyValue.getValue() == null){
            Value.recycle(keyValue, ctx);
            return Value.NULL;
        }
        // The result is wrapped before the key Value is recycled.
        Value rst = Value.createValue(controller.getValue(keyValue.getValue().toString()), ctx);
        Value.recycle(keyValue, ctx);
        return rst;
    }

    private Value invokeUpdateState(ItemController controller, ExpressionContext ctx, ExpressionListNode exprList){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81807")) {
            return (Value)ipChange.ipc$dispatch("81807", new Object[] {this, controller, ctx, exprList});
        } 
        NodeEvent nodeEvent = null;
        // The event that triggered this expression, if any, is read from the context under
        // "_event_object_"; anything that is not a NodeEvent leaves nodeEvent null.
        Value event = ctx.valueForKey("_event_object_");
        if (event != null && event.getValue() instanceof NodeEvent){
            nodeEvent = (NodeEvent)event.getValue();
        }
        // When the controller denies the update for this event, nothing changes; a null event is
        // never checked for denial.
        if (nodeEvent != null && controller.isUpdateStateDenied(nodeEvent)){
            return Value.VOID;
        }

        // The first argument's entries are copied into a fresh map, so the controller gets its own
        // map; a missing or non-map argument gives an empty state.
        Map newState = new HashMap();
        if (exprList.getExpressionList().size() > 0) {
            Value stateValue = exprList.getExpressionList().get(0).compute(ctx);
            if (stateValue != null && stateValue.getValue() instanceof Map) {
                newState.putAll((Map) stateValue.getValue());
            }
            Value.recycle(stateValue, ctx);
        }
        // nodeEvent is still null here when no NodeEvent was found.
        controller.updateState(nodeEvent, newState);
        return Value.VOID;
    }

    private Value invokeDismiss(final ItemController controller, ExpressionContext ctx, ExpressionListNode exprList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81802")) {
            return (Value)ipChange.ipc$dispatch("81802", new Object[] {this, controller, ctx, exprList});
        } 
        final MistItem item = controller.getMistItem();
        // The dialog is dismissed on the main looper: off that thread the dismissal is posted with
        // MistContext.runOnUiThread, and VOID is returned before the dialog has closed.
        if (Looper.myLooper() != Looper.getMainLooper()){
            //非主线程时切换到主线程关闭弹窗
            MistContext mistContext = controller.getMistItem().getMistContext();
            MistContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "81832")) {
                        ipChange.ipc$dispatch("81832", new Object[] {this});
                        return;
                    }
                    item.getDialogInterface().dismiss();
                }
            });
            return Value.VOID;
        }else{
            item.getDialogInterface().dismiss();
            return Value.VOID;
        }
    }
}
