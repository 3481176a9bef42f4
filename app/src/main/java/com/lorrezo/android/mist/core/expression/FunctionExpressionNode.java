/*
 * Evaluates a call or member access in a template expression, in one of three forms:
 * `target.action(parameters)`, `action(parameters)`, or the field form `target.action` built by
 * the two-argument constructor. When there is no target, computeImpl tries each way of resolving
 * the call in a fixed order and returns the first match. The order is: a lambda stored under the
 * name in the context, a template function of a FunctionHost default target, a global function, a
 * built-in value conversion, and finally a FunctionExecutor from the factory manager. In debug
 * mode with an existing event chain node, the steps record the call on a child node and then
 * restore the parent. eval and assign walk the target path for reads and writes into Maps or
 * public fields, and prepare supplies the missing intermediate objects.
 */
package com.lorrezo.android.mist.core.expression;

import android.text.TextUtils;
import android.util.Log;

import com.lorrezo.android.mist.TemplateReporter;
import com.lorrezo.android.mist.core.expression.function.BaseValueFunction;
import com.lorrezo.android.mist.core.expression.function.Function;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutorFactory;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutorFactoryManager;
import com.lorrezo.android.mist.core.expression.function.FunctionHost;
import com.lorrezo.android.mist.core.expression.function.GlobalFunctionManager;
import com.lorrezo.android.mist.devtools.EventChainNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.log.LogUtil2;

import p.r.o.x.y.PrivacyApi;

public class FunctionExpressionNode extends AbsExpressionNode implements PathAssignable, PathEvaluator, PathInitializer {
    /**
     * Conversion functions applied to the receiver outside AppX when the context version is 1 or
     * lower; boolValue and booleanValue share one function.
     */
    private static final HashMap<String, Function> sBaseValueFunctionMap = new HashMap<String, Function>() {
        {
            put("intValue", new BaseValueFunction.intValue());
            put("longValue", new BaseValueFunction.longValue());
            put("floatValue", new BaseValueFunction.floatValue());
            put("numberValue", new BaseValueFunction.numberValue());
            put("boolValue", new BaseValueFunction.boolValue());
            put("booleanValue", new BaseValueFunction.boolValue());

            put("length", new BaseValueFunction.lengthValue());
        }
    };

    /**
     * Copy of the map above without length, used for versions above 1; it relies on
     * sBaseValueFunctionMap being declared and filled first.
     */
    private static final HashMap<String, Function> sBaseValueFunctionMapV2 = new HashMap<String, Function>(sBaseValueFunctionMap) {
        {
            remove("length");
        }
    };

    /**
     * Expression that produces the receiver; when null, the call is resolved against the context
     * and its default target.
     */
    ExpressionNode target;

    IdentifierNode action;

    /**
     * Argument list; null for the field form, and a null list reaches lambdas as an empty list.
     */
    ExpressionListNode parameters;

    /**
     * Set only by the two-argument constructor. With no target the field reads as a null value,
     * and a field named count on a null receiver reads as 0.
     */
    boolean isField = false;
    
    /**
     * Cached result of needLifecycleReport, null until first asked; volatile so the double-checked
     * initialisation publishes it across threads.
     */
    private volatile Boolean needReport = null;

    public FunctionExpressionNode(ExpressionNode target, IdentifierNode action, ExpressionListNode parameters) {
        this.target = target;
        this.action = action;
        this.parameters = parameters;
    }

    public IdentifierNode getAction() {
        return action;
    }

    public FunctionExpressionNode(ExpressionNode target, IdentifierNode action) {
        this(target, action, null);
        isField = true;
    }

    @Override
    protected String getName() {
        return isField ? "Exp#Fields#" + action : "Function[" + action + "]";
    }

    @Override
    protected boolean needLifecycleReport() {
        // Computed once, lazily: lifecycle reporting is wanted only when the action is __preS.
        if(needReport==null){
            synchronized (FunctionExpressionNode.class){
                if(needReport==null){
                    needReport="__preS".equals(action.identifier);
                }
            }
        }
        return needReport;
    }

    @Override
    protected Value computeImpl(ExpressionContext ctx) {
        // In debug mode an __preS call is skipped and yields Value.VOID before any log tag or
        // event chain setup.
        if (ctx.isDebug() && TextUtils.equals(action.identifier, "__preS")) {
            return Value.VOID;
        }
        // The log tag names this node while it computes and is reset with LogUtil2.init() before
        // returning.
        if(isField){
            LogUtil2.setTag("Exp#Field["+action+"]#compute");
        }else{
            LogUtil2.setTag("Exp#Function["+action+"]#compute");
        }
        EventChainNode parentNode = null;
        EventChainNode diagnoseEventChainNode = null;
        // A child EventChainNode becomes current only in debug mode with a parent.
        // diagnoseEventChainNode otherwise stays null, and every later collect-and-restore block
        // checks for that.
        if(ctx.isDebug()){
            parentNode = ctx.getEventChainNode();
            if(null != parentNode){
                diagnoseEventChainNode = new EventChainNode(parentNode);
                ctx.setEventChainNode(diagnoseEventChainNode);
            }
        }
        Object target = null;
        if (this.target != null) {
            // The receiver Value is unwrapped and recycled at once, so only the raw object is
            // kept.
            Value targetValue = this.target.compute(ctx);
            target = targetValue != null ? targetValue.value : null;
            Value.recycle(targetValue, ctx);
        } else {
            if(isField){
                return Value.createValue(null,ctx);
            }
            // First choice: a lambda stored in the context under the action name, called with the
            // evaluated arguments after ContextCapturedLambdaNode replaces lambdas inside the
            // argument array.
            Value valueForName = ctx.valueForKey(action.identifier);
            if (valueForName != null && valueForName.value instanceof LambdaExpressionNode) {
                LambdaExpressionNode exp = (LambdaExpressionNode) valueForName.value;
                Value.recycle(valueForName, ctx);

                List params = null;
                if (parameters != null) {
                    Value v = this.parameters.compute(ctx);

                    // Arguments are used only when the list node computes to a List; otherwise the
                    // lambda gets an empty list.
                    if (v != null && v.value instanceof List) {
                        params = ContextCapturedLambdaNode.replaceLambdaInArrayParams(ctx, (List) v.value);
                    }

                    Value.recycle(v, ctx);
                }
                if (null != parentNode) {
                    diagnoseEventChainNode = new EventChainNode(parentNode);
                    ctx.setEventChainNode(diagnoseEventChainNode);
                }
                Value rv = exp.callAsFunction(ctx, action.identifier, params == null ? Collections.emptyList() : params);
                if (diagnoseEventChainNode != null) {
                    ctx.returnCurrentEventChainNode();
                    ExpressionContext.getEventChainProvider().collectEventChainNode(diagnoseEventChainNode, this.action.toString(), "call", rv, null, parameters);
                }
                LogUtil2.init();
                return rv;
            }
            // Second choice: the context's default target becomes the receiver, and a FunctionHost
            // with a template function of this name runs that function.
            target = ctx.getDefaultTarget();

            if (target instanceof FunctionHost) {
                FunctionHost host = (FunctionHost) target;

                LambdaExpressionNode exp = host.getTemplateFunction(action.identifier);

                if (exp != null) {

                    List params = null;
                    if (parameters != null) {
                        Value v = this.parameters.compute(ctx);

                        if (v != null && v.value instanceof List) {
                            params = ContextCapturedLambdaNode.replaceLambdaInArrayParams(ctx, (List) v.value);
                        }

                        Value.recycle(v, ctx);
                    }
                    Value rv = exp.callAsFunction(ctx, action.identifier, params == null ? Collections.emptyList() : params);
                    LogUtil2.init();
                    return rv;
                }
            }

            Function customizedFunc = null;
            // Third choice: a globally registered function. __assign and __declare receive this
            // node in place of the receiver object.
            if ((customizedFunc = GlobalFunctionManager.getInstance().get(action.identifier)) != null) {
                Value rv;
                if ("__assign".equals(action.identifier) || "__declare".equals(action.identifier)) {
                    rv = customizedFunc.invoke(ctx, this, parameters);
                } else {
                    rv = customizedFunc.invoke(ctx, target, parameters);
                }
                LogUtil2.init();
                if(diagnoseEventChainNode != null){
                    ExpressionContext.getEventChainProvider().collectEventChainNode(diagnoseEventChainNode, this.action.toString(), "call",rv, null, parameters);
                    ctx.returnCurrentEventChainNode();
                }
                return rv;
            }
        }

        // Outside AppX a built-in conversion is tried on the receiver. For example, at version 2
        // length is absent from sBaseValueFunctionMapV2, so a length call continues to the
        // executor lookup.
        if (!ctx.isAppX()) {
            Function baseFunc;
            if (ctx.getVersion() > 1) {
                baseFunc = sBaseValueFunctionMapV2.get(action.identifier);
            } else {
                baseFunc = sBaseValueFunctionMap.get(action.identifier);
            }
            if (baseFunc != null) {
                Value v = baseFunc.invoke(ctx, target, parameters);
                LogUtil2.init();
                if(diagnoseEventChainNode != null){
                    ExpressionContext.getEventChainProvider().collectEventChainNode(diagnoseEventChainNode, this.action.toString(), "call", v, null, parameters);
                    ctx.returnCurrentEventChainNode();
                }
                return v;
            }
        }

        // Last choice: a FunctionExecutor for the receiver. It comes from the factory named by a
        // non-empty string under _$$_func_exec_factory_key_$$_ in the context, otherwise from the
        // default factory.
        if (target != null) {
            Value funcExecFacKey = ctx.valueForKey("_$$_func_exec_factory_key_$$_");

             String factoryKey=null;

             if(funcExecFacKey != null && funcExecFacKey.value instanceof String){
                 factoryKey =(String) funcExecFacKey.value;
             }

            FunctionExecutorFactory executorFactory = null;

            if (!TextUtils.isEmpty(factoryKey)) {
                executorFactory = FunctionExecutorFactoryManager.getInstance().getFactory(factoryKey);
            } else {
                executorFactory = FunctionExecutorFactoryManager.getInstance().getFactory();
            }

            if (executorFactory != null) {
                FunctionExecutor executor = executorFactory.getExecutor(ctx, target);

                if (executor != null) {
                    // stays null when the invocation fails
                    Value v = null;
                    try {
                        // AppX executors not marked as new methods use the older invoke form,
                        // which takes neither the context nor the receiver.
                        if (ctx.isAppX() && !executor.isNewMethod()) {
                            v = executor.invoke(action.identifier, isField, parameters);
                        } else {
                            v = executor.invoke(ctx, target, action.identifier, isField, parameters);
                        }
                    } catch (Throwable throwable) {

                        // Any throwable is logged and swallowed, so v stays null and null is
                        // returned.
                        ExpressionContext.getLogger().log(Log.ERROR, "error occur while invoke '" + action.identifier + "'.", throwable);
                        Value reporter = ctx.valueForKey("_mistitem_");
                        if (reporter instanceof TemplateReporter) {
                            FunctionExecutor.reportExceptionBreakMethodInvocation((TemplateReporter) reporter, throwable, action.identifier, "invoke_method_fail", "exception_in_executor_invoke");
                        }
                    }finally {
                        // The finally block resets the log tag and closes the event chain node
                        // whether the invocation returned or threw.
                        LogUtil2.init();
                        if(diagnoseEventChainNode != null){
                            ExpressionContext.getEventChainProvider().collectEventChainNode(diagnoseEventChainNode, action.identifier, "call", v,null, parameters);
                            ctx.returnCurrentEventChainNode();
                        }
                    }
                    return v;
                }
            }
            // Without a factory or executor, the call resolves to a null Object value.
            if(diagnoseEventChainNode != null){
                ExpressionContext.getEventChainProvider().collectEventChainNode(diagnoseEventChainNode, action.identifier, "call",null, null, parameters);
                ctx.returnCurrentEventChainNode();
            }
            LogUtil2.init();
            return Value.createValue(null, Object.class, ctx);
        }
        if(diagnoseEventChainNode != null){
            ExpressionContext.getEventChainProvider().collectEventChainNode(diagnoseEventChainNode, action.identifier, "call",null, null, parameters);
            ctx.returnCurrentEventChainNode();
        }
        // Reached only when the target expression computed to null, e.g. x.count with x null gives
        // int 0.
        if (isField && "count".equals(action.identifier)) {
            LogUtil2.init();
            return Value.createValue(0, int.class, ctx);
        }
        LogUtil2.init();
        return Value.createValue(null, Object.class, ctx);
    }

    @Override
    public String toString() {
        // Rebuilds source-like text: name(args), target.name or target.name(args).
        if (target == null) {
            if (action != null) {
                return String.format("%s(%s)", action, parameters);
            } else {
                return "(null)";
            }
        } else if (action != null) {
            if (isField) {
                // 字段
                return String.format("%s.%s", target, action);
            } else {
                // 函数
                return String.format("%s.%s(%s)", target, action, parameters);
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FunctionExpressionNode) {
            FunctionExpressionNode node = (FunctionExpressionNode) obj;
            // Equality needs the same field flag and action, targets both null or equal, and
            // parameters both null or equal. super.equals decides only when the flags differ or
            // action is null.
            if (isField == node.isField && action != null) {
                if (target != null) {
                    // 有 target
                    if ((target.equals(node.target) && action.equals(node.action))) {
                        return (parameters != null && parameters.equals(node.parameters)) || parameters == node.parameters;
                    }
                } else {
                    // 无 target
                    if (node.target == null && action.equals(node.action)) {
                        return (parameters != null && parameters.equals(node.parameters)) || parameters == node.parameters;
                    }
                }
                return false;
            }
        }
        return super.equals(obj);
    }

    @Override
    public String targetIdentifier() {
        // Only the field form on a plain identifier exposes that name, e.g. a.b gives a; calls
        // give null.
        return target instanceof IdentifierNode && isField ? ((IdentifierNode) target).identifier : null;
    }

    @Override
    public Object eval(ExpressionContext ctx, Object context, PathInitializer via) {
        // The target is resolved first with this node as initializer, so a missing parent entry in
        // a Map is created through prepare before this level is read.
        if (target instanceof PathEvaluator) {
            context = ((PathEvaluator) target).eval(ctx, context, this);
        }

        // From a Map the entry is read, or created with via.prepare(ctx) and stored when absent or
        // null.
        if (context instanceof Map) {
            Map map = (Map) context;
            Object v = map.get(action.identifier);
            if (v == null) {
                map.put(action.identifier, v = via.prepare(ctx));
            }
            return v;
        } else if (context != null) {
            Class<?> clazz = context.getClass();
            try {
                Field field = clazz.getField(action.identifier);
                try {
                    return field.get(context);
                } catch (Throwable e) {
                    // A failing field read yields null and is logged only for dev templates in
                    // debug mode.
                    if (ctx.isDevTemplate() && ctx.isDebug()) {
                        ExpressionContext.getLogger().log(Log.ERROR, "error occur while get from field.", e);
                    }
                    return null;
                }
            } catch (NoSuchFieldException e) {
                // A missing public field falls back to a getter built from the name, e.g. name
                // becomes getName, invoked through PrivacyApi.invoke; any failure there gives
                // null.
                ExpressionContext.getLogger().log(Log.ERROR, "error occur while get from field.", e);
                try {
                    Method method = clazz.getMethod("get"
                            + Character.toUpperCase(action.identifier.charAt(0))
                            + action.identifier.substring(1));
                    return PrivacyApi.invoke(method, context);
                } catch (Throwable ex) {
                    ExpressionContext.getLogger().log(Log.ERROR, "error occur while get from method.", ex);
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public Object prepare(ExpressionContext ctx) {
        // Missing path entries are filled with new empty TemplateObject instances.
        return new TemplateObject();
    }

    @Override
    public void assign(ExpressionContext ctx, Object context, Object value) {
        Object owner = null;

        // The owner is found by walking the target path and creating missing Map entries; without
        // a PathEvaluator target, owner stays null and nothing is written.
        if (target instanceof PathEvaluator) {
            owner = ((PathEvaluator) target).eval(ctx, context, this);
        }

        // A Map owner stores the value under the action name, other owners need a public field,
        // and failures are only logged; unlike eval, there is no getter or setter fallback.
        if (owner instanceof Map) {
            Map map = (Map) owner;
            map.put(action.identifier, value);
        } else if (owner != null) {
            Class<?> clazz = owner.getClass();
            try {
                Field field = clazz.getField(action.identifier);
                try {
                    field.set(owner, value);
                } catch (Throwable e) {
                    ExpressionContext.getLogger().log(Log.ERROR, "error occur while set to field.", e);
                }
            } catch (NoSuchFieldException e) {
                ExpressionContext.getLogger().log(Log.ERROR, "error occur while set to field.", e);
            }
        }
    }
}
