/*
 * Evaluates a function call or property read from a template expression against a Java object by
 * reflection. invoke hands an ExpressionVisitible target to its visitor's executor with the proxy
 * flag set, sends property requests to accessField, and otherwise computes each argument node,
 * resolves a public method by name and argument classes, adapts the arguments with
 * MethodUtil.argumentAdapter and calls it through PrivacyApi.invoke. Methods and fields found by
 * reflection are kept in two static per-class maps shared by every instance. Most failures are
 * logged, reported through a TemplateReporter taken from the context, and turned into a null
 * result instead of an exception.
 */
package com.lorrezo.android.mist.core.expression.function;

import android.util.Log;

import com.lorrezo.android.mist.TemplateReporter;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionNodeTrace;
import com.lorrezo.android.mist.core.expression.ExpressionVisitible;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Session;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.devtools.ExpressionLifecycle;
import com.lorrezo.android.mist.util.MethodUtil;
import com.lorrezo.android.mist.util.ValueUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import p.r.o.x.y.PrivacyApi;

/**
 * function invoke
 */
public class FunctionExecutor {

    /**
     * Per-class cache of resolved public methods, keyed by method name only; static and
     * concurrent, so every executor and thread shares it.
     */
    static Map<Class, Map<String, Method>> methodsCache = new ConcurrentHashMap<>();
    /**
     * Per-class cache of public fields keyed by name, filled only by accessField.
     */
    static Map<Class, Map<String, Field>> fieldCache = new ConcurrentHashMap<>();
    protected ExpressionContext context;
    protected Object target;
    /**
     * Set only by the no-argument constructor and read back through isNewMethod.
     */
    private boolean newMethod = false;

    public FunctionExecutor() {
        newMethod = true;
    }

    /**
     * Binds the context and target that the deprecated three-argument invoke uses.
     */
    public FunctionExecutor(ExpressionContext context, Object target) {
        this.context = context;
        this.target = target;
    }

    public Object getTarget() {
        return target;
    }

    public boolean isNewMethod() {
        return newMethod;
    }

    /**
     * Support the built-in function, method call or field get on the real class
     *
     * @param methodName  method name or field name
     * @param isPropertyRequest if it's a property request
     * @param listNode    method parameter, will be null if it is a property access
     * @return the computed result, never be null, but the #Value#NULL
     */
    @Deprecated
    public Value invoke(String methodName, boolean isPropertyRequest, final ExpressionListNode listNode) {
        // With the no-argument constructor both bound values are null here.
        return invoke(context, target, methodName, isPropertyRequest, listNode);
    }

    public Value invoke(ExpressionContext context, Object target, String name, boolean isPropertyRequest, final ExpressionListNode listNode) {
        return invoke(context, target, name, isPropertyRequest, listNode, false);
    }

    /**
     * isProxyVisit is true when a visitor's executor is called for an ExpressionVisitible target,
     * which stops that executor from delegating to the visitor again and recursing without end.
     */
    public Value invoke(ExpressionContext context, Object target, String name, boolean isPropertyRequest, final ExpressionListNode listNode, boolean isProxyVisit) {

        TemplateReporter reporter = getReporter(context);

        final Session session = context.getSession(Session.class);
        final ExpressionLifecycle lifecycle = context.getExpressionLifecycle();
        final String traceName = "Function[" + name + "]";
        // Paired with onEndComputeExpression in the outer finally, so every return path below
        // closes this trace.
        lifecycle.onStartComputeExpression(traceName, null, session);

        try {
            if (target instanceof ExpressionVisitible && !isProxyVisit) {
                ExpressionVisitible visitible = (ExpressionVisitible) target;
                return visitible.getVisitor().invoke(context, target, name, isPropertyRequest, listNode, true);
            } else if (isPropertyRequest) {
                return accessField(context, target, name);
            }
            ExpressionNodeTrace.beginSection("Exp#Function.invoke#" + name);
            // A Class target is searched as the class itself, so its static methods and fields can
            // be reached; any other target is searched on its runtime class.
            Class clazz = target instanceof Class ? (Class) target : target.getClass();

            Object[] args;
            Class[] paramClzArray;
            if (listNode != null && !listNode.getExpressionList().isEmpty()) {
                int paramSize = listNode.getExpressionList().size();
                args = new Object[paramSize];
                paramClzArray = new Class[paramSize];
                for (int i = 0; i < paramSize; i++) {
                    ExpressionNode node = listNode.getExpressionList().get(i);
                    // Lambda nodes are passed unevaluated and typed by their node class, so the
                    // called method receives the node itself.
                    if (node instanceof LambdaExpressionNode) {
                        args[i] = node;
                        paramClzArray[i] = node.getClass();
                    } else if (node != null) {
                        Value value = node.compute(context);
                        // A null argument aborts the whole call, because that argument would give
                        // getMethod no parameter class to match.
                        if (value == null || value.getValue() == null) {

                            if (context.isDevTemplate() && context.isDebug()) {
                                ExpressionContext.getLogger().log(Log.ERROR, "the parameter[" + i + "] for method call '" + target.getClass() + "."
                                        + name + "'" + " should not be null", null);
                            }

                            // This return is outside the inner try, so the section begun above has
                            // to be ended here by hand.
                            ExpressionNodeTrace.endSection();
                            return Value.NULL;
                        }

                        args[i] = value.getValue();
                        // The type recorded in the Value, not the runtime class of the argument,
                        // is what the exact getMethod lookup must match.
                        paramClzArray[i] = value.getType();
                    }
                }
            } else {
                // With no arguments a Map target is read by key instead; for example name "size"
                // returns the entry stored under "size", or a null Value, and never calls size().
                if (target instanceof Map) {
                    return Value.createValue(((Map) target).get(name), context);
                } else {
                    args = new Object[]{};
                    paramClzArray = new Class[]{};
                }
            }
            Map<String, Method> methods = methodsCache.get(clazz);
            try {
                Method method = null;
                try {
                    if (methods != null) {
                        method = methods.get(name);
                    }
                    if (method == null) {
                        // getMethod matches declared parameter classes exactly, so a recorded
                        // Integer against a declared int throws NoSuchMethodException and the scan
                        // below takes over.
                        method = clazz.getMethod(name, paramClzArray);
                        if (methods == null) {
                            methods = new ConcurrentHashMap<>();
                            methodsCache.put(clazz, methods);
                            methods.put(name, method);
                        }
                    }

                    Class[] paramClazz = method.getParameterTypes();
                    // The length check matters for a cached method, which was looked up by name
                    // alone and may take a different number of parameters than this call supplies.
                    if (paramClazz.length == args.length) {
                        for (int index = 0; index < args.length; index++) {
                            Object argument = args[index];
                            argument = MethodUtil.argumentAdapter(paramClazz[index], argument, ExpressionContext.getLogger());
                            args[index] = argument;
                        }
                    }
                    Object ret = PrivacyApi.invoke(method, target, args);
                    // The result is wrapped with the method's declared return type rather than the
                    // runtime class of ret.
                    return Value.createValue(ret, method.getReturnType(), context);
                } catch (NoSuchMethodException e) {
                    if (context.isDevTemplate() && context.isDevTemplate()) {
                        ExpressionContext.getLogger().log(Log.WARN, "FunctionExecutor >> getMethod failed with name '" + name + "' for type '" + clazz + "'", null);
                    }

                    // fall back to the first public method with this name whose parameters accept the arguments
                    Method matched = null;
                    try {
                        Method[] allMethods = clazz.getMethods();
                        for (Method temp : allMethods) {
                            Class[] paramTypeArray = temp.getParameterTypes();
                            if (!temp.getName().equals(name) || paramTypeArray.length != args.length) {
                                continue;
                            }

                            // args is adapted in place, so each later candidate sees the values
                            // left by the conversions of earlier attempts.
                            try {
                                for (int index = 0; index < args.length; index++) {
                                    Object argument = args[index];
                                    argument = MethodUtil.argumentAdapter(paramTypeArray[index], argument, ExpressionContext.getLogger());
                                    args[index] = argument;
                                }
                                matched = temp;
                                break;
                            } catch (IllegalArgumentException e1) {
                                if (context.isDevTemplate() && context.isDebug()) {
                                    ExpressionContext.getLogger().log(Log.WARN, "FunctionExecutor >> the arguments dosen't match the method " + temp + " input types.", null);
                                }
                                reportExceptionBreakMethodInvocation(reporter, e1, name, "invoke_method_fail", "fail_find_method_arg_adapter");
                            }
                        }
                    } catch (Throwable throwable) {
                        ExpressionContext.getLogger().log(Log.ERROR, "FunctionExecutor >> error occur while call getMethods().", throwable);
                        reportExceptionBreakMethodInvocation(reporter, throwable, name, "invoke_method_fail", "fail_find_method_arg_adapter");
                    }
                    // Reached when no public method with this name and argument count accepted the
                    // adapted arguments.
                    if (matched == null) {
                        ExpressionContext.getLogger().log(Log.WARN, "FunctionExecutor >> method '" + name + "' not found with type '" + clazz + "'", null);

                        reportExceptionBreakMethodInvocation(reporter, null, name, "invoke_method_fail", "fail_method_not_found");
                        return Value.NULL;
                    }
                    if (methods == null) {
                        methods = new ConcurrentHashMap<>();
                        methodsCache.put(clazz, methods);
                        methods.put(name, matched);
                    }
                    method = matched;
                    try {
                        Object ret = PrivacyApi.invoke(method, target, args);
                        return Value.createValue(ret, method.getReturnType(), context);
                    } catch (Throwable throwable) {
                        ExpressionContext.getLogger().log(Log.ERROR, "FunctionExecutor >> call method " + name + " on " + clazz.getName() + " fail inner.", null);
                        reportExceptionBreakMethodInvocation(reporter, throwable, name, "invoke_method_fail", "exception_break_method_invocation");
                    }
                } catch (Throwable e) {
                    ExpressionContext.getLogger().log(Log.ERROR, "FunctionExecutor >> call method " + name + " on " + clazz.getName() + " fail", e);
                    reportExceptionBreakMethodInvocation(reporter, e, name, "invoke_method_fail", "exception_break_method_invocation");
                }
                return Value.NULL;
            } finally {
                ExpressionNodeTrace.endSection();
            }
        } finally {
            lifecycle.onEndComputeExpression(traceName, null, session);
        }
    }

    /**
     * Sends one mist_runtime_error report and does nothing without a reporter. An
     * InvocationTargetException is unwrapped first, so the report carries the class name of the
     * exception the invoked method threw rather than the reflection wrapper; with a null throwable
     * the class name argument is left out.
     */
    public static void reportExceptionBreakMethodInvocation(TemplateReporter reporter, Throwable throwable, String name, String mistRuntimeErrName, String mistExpressionFailReasonCode) {
        if (reporter == null) {
            return;
        }
        if (throwable instanceof InvocationTargetException) {
            throwable = ((InvocationTargetException) throwable).getTargetException();
            ExpressionContext.getLogger().log(Log.ERROR, "InvocationTargetException.target is " + throwable.getMessage(), throwable);
        }

        Map<String, String> details = new HashMap<>();
        details.put("err_name", mistRuntimeErrName);
        if (throwable != null) {
            reporter.report("mist_runtime_error", "mist_exp_err", details, name, mistExpressionFailReasonCode, ValueUtils.safeSimpleClassName(throwable));
        } else {
            reporter.report("mist_runtime_error", "mist_exp_err", details, name, mistExpressionFailReasonCode);
        }
    }

    /**
     * Reads a public field, instance or static, and caches it per class. Any failure gives a null
     * Value, except the name "count", which yields 1 typed as int when the field cannot be read.
     */
    private Value accessField(ExpressionContext context, Object target, String name) {

        Class clazz = target instanceof Class ? (Class) target : target.getClass();
        Map<String, Field> cache = fieldCache.get(clazz);

        try {
            Field field = null;
            if (cache != null) {
                field = cache.get(name);
            }
            if (field == null) {
                // getField finds public fields only, inherited ones included; a missing one throws
                // NoSuchFieldException into the catch below.
                field = clazz.getField(name);
                if (cache == null) {
                    cache = new ConcurrentHashMap<>();
                    fieldCache.put(clazz, cache);
                }
                cache.put(name, field);
            }
            // For a Class target only a static field can be read, since field.get on an instance
            // field throws with the Class object as receiver and lands in the catch.
            return Value.createValue(field.get(target), field.getType(), context);
        } catch (Exception e) {
            if ("count".equals(name)) {
                if (context.isDebug()) {
                    ExpressionContext.getLogger().log(Log.WARN, "access field " + name + " with valid check.", null);
                }
                return Value.createValue(1, int.class, context);
            } else {
                if (context.isDebug()) {
                    ExpressionContext.getLogger().log(Log.ERROR, "access field " + name + " on " + clazz.getName() + " fail", e);
                }
                TemplateReporter reporter = getReporter(context);
                if (reporter != null) {
                    Map<String, String> details = new HashMap<>();
                    details.put("err_name", "read_field_fail");
                    reporter.report("mist_runtime_error", "mist_exp_err", details, name, "fail_to_read_field", ValueUtils.safeSimpleClassName(e));
                }
            }

            return Value.createValue(null, context);
        }
    }

    /**
     * The reporter is whatever the context holds under "_mistitem_" if it implements
     * TemplateReporter; otherwise null, which makes every report call a no-op.
     */
    protected TemplateReporter getReporter(ExpressionContext context) {
        Value mistItemObject = context.valueForKey("_mistitem_");
        if (mistItemObject != null && (mistItemObject.getValue() instanceof TemplateReporter)) {
            return (TemplateReporter) mistItemObject.getValue();
        }
        return null;
    }
}
