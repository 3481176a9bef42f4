/*
 * Lets script code read fields and call methods on a wrapped Java object. It first tries a
 * FunctionExecutor that the executor factory supplies for that object, and otherwise falls back to
 * reflection on its class, keeping found Field and Method objects per class in a shared static
 * cache. Results go through makeReturnValue, so numbers, strings, booleans, lists and maps come
 * back as they are, while other objects come back wrapped again. The jsRender_ variants also
 * accept a null item and hand View method calls made off the main thread to the UI thread.
 * convertList and convertMap rebuild nested collections, replacing native holders with Java
 * objects or expression nodes.
 */
package me.ele.dynamic.mistx.bridge;

import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNodeFactory;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutorFactoryManager;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.dynamic.mistx.AppAdapter;
import com.lorrezo.dynamic.mistx.MistItemApi;
import com.lorrezo.dynamic.mistx.MistNative;
import com.lorrezo.dynamic.mistx.bridged.BridgedConvertAdaptor;
import com.lorrezo.dynamic.mistx.bridged.BridgedModelWrapper;
import com.lorrezo.dynamic.mistx.bridged.NativeBridgedModelHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.dynamic.mistx.CoreMistItem;
import p.r.o.x.y.PrivacyApi;

public class BridgedObjectWrapper extends BridgedModelWrapper {

    /**
     * Shared by every instance and keyed by the wrapped object's class; ConcurrentHashMap lets
     * lookups from several threads use it. Entries are created lazily on the first field read or
     * method call for a class.
     */
    static Map<Class, ReflectCache> sReflectCache = new ConcurrentHashMap<>();

    public BridgedObjectWrapper(Object o) {
        super(o);
    }

    /**
     * Precondition: mistItemApi is a non-null CoreMistItem, since it is cast without a check to
     * get the expression context. A null result means one of four things: there is no clazz, an
     * executor gave no value, there is no such declared field, or the read threw. Failures are
     * only logged at debug level.
     */
    @Override
    public Object dispatchFieldRead(MistItemApi mistItemApi, String fieldName) {
        if (clazz == null) {
            return null;
        }
        ExpressionContext expCtx = ((CoreMistItem) mistItemApi).getExpressionContext();
        FunctionExecutor executor = FunctionExecutorFactoryManager.getInstance().getFactory().getExecutor(expCtx, wrapped);
        // An executor for the wrapped object takes precedence, and the reflection path below is
        // not tried even when the executor returns null.
        if (executor != null) {
            // The field name is passed with the flag true and no argument list, unlike method
            // calls, which pass false and a list.
            Value value = executor.invoke(expCtx, wrapped, fieldName, true, null);
            if (value != null) {
                return makeReturnValue(value.getValue());
            }
            return null;
        }
        Field field;
        ReflectCache reflectCache = sReflectCache.get(clazz);
        // First access for this class: a fresh cache is stored and the field is known to be
        // absent, so the lookup below runs.
        if (reflectCache == null) {
            reflectCache = new ReflectCache();
            sReflectCache.put(clazz, reflectCache);
            field = null;
        } else {
            field = reflectCache.fieldCache.get(fieldName);
        }
        if (field == null) {
            try {
                // getDeclaredField finds only fields declared on clazz itself, not inherited ones.
                // A failed lookup is not cached, so each later read of the same missing name
                // repeats the lookup and logs again.
                field = clazz.getDeclaredField(fieldName);
                if (reflectCache.fieldCache == null) {
                    reflectCache.fieldCache = new ConcurrentHashMap<>();
                }
                reflectCache.fieldCache.put(fieldName, field);
            } catch (Throwable e) {
                AppAdapter.instance().printLog(Log.DEBUG, "error while find field '" + fieldName + "'.", e);
            }
        }
        if (field == null) {
            return null;
        }
        try {
            // Access is opened so private fields can be read, and closed again after a successful
            // read.
            field.setAccessible(true);
            Object val = field.get(wrapped);
            field.setAccessible(false);
            return makeReturnValue(val);
        } catch (Throwable e) {
            AppAdapter.instance().printLog(Log.DEBUG, "error while read field '" + fieldName + "'.", e);
        }
        return null;
    }

    /**
     * Same order as dispatchFieldRead: executor first, reflection as fallback, and every failure
     * logged and returned as null. Precondition: mistItemApi is a non-null CoreMistItem and args
     * is non-null, since its size is read when an executor exists.
     */
    @Override
    public Object dispatchMethodInvocation(MistItemApi mistItemApi, String methodName, List<Object> args) {
        if (clazz == null) {
            return null;
        }
        ExpressionContext expCtx = ((CoreMistItem) mistItemApi).getExpressionContext();
        FunctionExecutor executor = FunctionExecutorFactoryManager.getInstance().getFactory().getExecutor(expCtx, wrapped);
        if (executor != null) {
            Object[] argsx = new Object[args.size()];
            for (int i = 0; i < args.size(); i++) {
                Object arg = args.get(i);
                // Holders named exp are turned into NativeExpressionNode objects bound to this
                // context, so the executor can call them back as lambdas; every other argument is
                // passed unchanged. For example [5, holder named exp] becomes [5,
                // NativeExpressionNode].
                if (arg instanceof NativeBridgedModelHolder) {
                    NativeBridgedModelHolder holder = (NativeBridgedModelHolder) arg;
                    if ("exp".equals(holder.name)) {
                        argsx[i] = new NativeExpressionNode(expCtx, holder);
                    } else {
                        argsx[i] = arg;
                    }
                } else {
                    argsx[i] = arg;
                }
            }
            // The converted arguments are packed as literal nodes so the executor receives an
            // ExpressionListNode rather than a raw array.
            ExpressionListNode argsListNode = ExpressionNodeFactory.createLiteralExpressionListNode(argsx);
            Value value = executor.invoke(expCtx, wrapped, methodName, false, argsListNode);
            if (value != null) {
                return makeReturnValue(value.getValue());
            }
            return null;
        }
        Method method;
        ReflectCache reflectCache = sReflectCache.get(clazz);
        if (reflectCache == null) {
            reflectCache = new ReflectCache();
            sReflectCache.put(clazz, reflectCache);
            method = null;
        } else {
            method = reflectCache.methodCache.get(methodName);
        }
        if (method == null) {
            try {
                // The lookup passes no parameter types, so it resolves only a method declared on
                // clazz that takes no arguments. args are not used on this path, and a cached
                // method is found by name alone.
                method = clazz.getDeclaredMethod(methodName);
                if (reflectCache.methodCache == null) {
                    reflectCache.methodCache = new ConcurrentHashMap<>();
                }
                reflectCache.methodCache.put(methodName, method);
            } catch (Throwable e) {
                AppAdapter.instance().printLog(Log.DEBUG, "error while find method '" + methodName + "'.", e);
            }
        }
        if (method == null) {
            return null;
        }
        try {
            method.setAccessible(true);
            // The result of PrivacyApi.invoke with the method and the wrapped object becomes the
            // return value.
            Object val = PrivacyApi.invoke(method, wrapped);
            method.setAccessible(false);
            return makeReturnValue(val);
        } catch (Throwable e) {
            AppAdapter.instance().printLog(Log.DEBUG, "error while invoke method '" + methodName + "'.", e);
        }
        return null;
    }

    /**
     * Same as dispatchFieldRead, except that a null mistItemApi is allowed and a newly constructed
     * ExpressionContext is used in its place.
     */
    @Override
    public Object jsRender_dispatchFieldRead(MistItemApi mistItemApi, String fieldName) {
        if (clazz == null) {
            return null;
        }
        ExpressionContext expCtx = mistItemApi != null ? ((CoreMistItem) mistItemApi).getExpressionContext() : new ExpressionContext();
        FunctionExecutor executor = FunctionExecutorFactoryManager.getInstance().getFactory().getExecutor(expCtx, wrapped);
        if (executor != null) {
            Value value = executor.invoke(expCtx, wrapped, fieldName, true, null);
            if (value != null) {
                return makeReturnValue(value.getValue());
            }
            return null;
        }
        Field field;
        ReflectCache reflectCache = sReflectCache.get(clazz);
        if (reflectCache == null) {
            reflectCache = new ReflectCache();
            sReflectCache.put(clazz, reflectCache);
            field = null;
        } else {
            field = reflectCache.fieldCache.get(fieldName);
        }
        if (field == null) {
            try {
                field = clazz.getDeclaredField(fieldName);
                if (reflectCache.fieldCache == null) {
                    reflectCache.fieldCache = new ConcurrentHashMap<>();
                }
                reflectCache.fieldCache.put(fieldName, field);
            } catch (Throwable e) {
                AppAdapter.instance().printLog(Log.DEBUG, "error while find field '" + fieldName + "'.", e);
            }
        }
        if (field == null) {
            return null;
        }
        try {
            field.setAccessible(true);
            Object val = field.get(wrapped);
            field.setAccessible(false);
            return makeReturnValue(val);
        } catch (Throwable e) {
            AppAdapter.instance().printLog(Log.DEBUG, "error while read field '" + fieldName + "'.", e);
        }
        return null;
    }

    /**
     * Same as dispatchMethodInvocation, except that a null mistItemApi is allowed and there is one
     * extra case for View targets reached from a thread other than the main one.
     */
    @Override
    public Object jsRender_dispatchMethodInvocation(MistItemApi mistItemApi, final String methodName, List<Object> args) {
        if (clazz == null) {
            return null;
        }
        ExpressionContext expCtx = mistItemApi != null ? ((CoreMistItem) mistItemApi).getExpressionContext() : new ExpressionContext();
        final FunctionExecutor executor = FunctionExecutorFactoryManager.getInstance().getFactory().getExecutor(expCtx, wrapped);
        if (executor != null) {
            Object[] argsx = new Object[args.size()];
            for (int i = 0; i < args.size(); i++) {
                Object arg = args.get(i);
                if (arg instanceof NativeBridgedModelHolder) {
                    NativeBridgedModelHolder holder = (NativeBridgedModelHolder) arg;
                    if ("exp".equals(holder.name)) {
                        argsx[i] = new NativeExpressionNode(expCtx, holder);
                    } else {
                        argsx[i] = arg;
                    }
                } else {
                    argsx[i] = arg;
                }
            }

            final ExpressionListNode argsListNode = ExpressionNodeFactory.createLiteralExpressionListNode(argsx);
            // calls on a View from a background thread are posted to the UI thread
            if (Looper.getMainLooper() != Looper.myLooper() && wrapped instanceof View) {
                // The posted call runs later on the UI thread with the context returned by
                // snapshot() at call time, not with expCtx itself.
                final ExpressionContext snapshot = expCtx.snapshot();
                MistContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        executor.invoke(snapshot, wrapped, methodName, false, argsListNode);
                    }
                });
                // The caller gets the wrapped view back as a Value at once, without waiting, and
                // the result of the posted call is dropped. Unlike the other paths, this value
                // does not go through makeReturnValue.
                return Value.createValue(wrapped, expCtx);
            } else {
                Value value = executor.invoke(expCtx, wrapped, methodName, false, argsListNode);
                if (value != null) {
                    return makeReturnValue(value.getValue());
                }
                return null;
            }
        }
        Method method;
        ReflectCache reflectCache = sReflectCache.get(clazz);
        if (reflectCache == null) {
            reflectCache = new ReflectCache();
            sReflectCache.put(clazz, reflectCache);
            method = null;
        } else {
            method = reflectCache.methodCache.get(methodName);
        }
        if (method == null) {
            try {
                method = clazz.getDeclaredMethod(methodName);
                if (reflectCache.methodCache == null) {
                    reflectCache.methodCache = new ConcurrentHashMap<>();
                }
                reflectCache.methodCache.put(methodName, method);
            } catch (Throwable e) {
                AppAdapter.instance().printLog(Log.DEBUG, "error while find method '" + methodName + "'.", e);
            }
        }
        if (method == null) {
            return null;
        }
        try {
            method.setAccessible(true);
            Object val = PrivacyApi.invoke(method, wrapped);
            method.setAccessible(false);
            return makeReturnValue(val);
        } catch (Throwable e) {
            AppAdapter.instance().printLog(Log.DEBUG, "error while invoke method '" + methodName + "'.", e);
        }
        return null;
    }

    /**
     * Numbers, strings, booleans, lists and maps pass through unchanged, and null stays null.
     * Anything else is wrapped in a new BridgedObjectWrapper, even a View, which the adaptor would
     * wrap as a ViewBridgedWrapper. For example an Integer 3 returns 3, while a Date returns a
     * wrapper around it.
     */
    public static Object makeReturnValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number
                || value instanceof String
                || value instanceof Boolean
                || value instanceof List
                || value instanceof Map) {
            return value;
        }
        return new BridgedObjectWrapper(value);
    }

    /**
     * Returns a null or empty input list itself; otherwise it builds a new list, recursing into
     * nested lists and maps. Holders named AndroidObjectBridgedModel are resolved through
     * MistNative and replaced by wrapper.object(). Holders named exp become NativeExpressionNode
     * objects bound to expressionContext, and all other elements are copied as they are.
     */
    public static List<Object> convertList(List<Object> list, ExpressionContext expressionContext) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        List<Object> list2 = new ArrayList<>();
        for (Object o : list) {
            if (o instanceof List) {
                List o2 = convertList((List) o, expressionContext);
                list2.add(o2);
            } else if (o instanceof Map) {
                Map map2 = convertMap((Map) o, expressionContext);
                list2.add(map2);
            } else if (o instanceof NativeBridgedModelHolder) {
                NativeBridgedModelHolder holder = (NativeBridgedModelHolder) o;
                if ("AndroidObjectBridgedModel".equals(holder.name)) {
                    // The returned object is cast to BridgedObjectWrapper without a check, so it
                    // must be one.
                    BridgedObjectWrapper wrapper = (BridgedObjectWrapper) MistNative.jni_GetWrappedAndroidBridgedObject(holder.getHandle(), false);
                    list2.add(wrapper.object());
                } else if ("exp".equals(holder.name)) {
                    NativeExpressionNode expressionNode = new NativeExpressionNode(expressionContext, holder);
                    list2.add(expressionNode);
                } else {
                    list2.add(o);
                }
            } else {
                list2.add(o);
            }
        }
        return list2;
    }

    /**
     * Mirrors convertList for map values, keeping the keys, and returns a null or empty map
     * itself. Only AndroidObjectBridgedModel holders are resolved here; other holders, including
     * ones named exp, stay as they are.
     */
    public static Map<String, Object> convertMap(Map<String, Object> map, ExpressionContext expressionContext) {
        if (map == null || map.isEmpty()) {
            return map;
        }
        // The result is a new HashMap, so the input map's entry order is not kept.
        Map<String, Object> map2 = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof List) {
                map2.put(key, convertList((List) value, expressionContext));
            } else if (value instanceof Map) {
                map2.put(key, convertMap((Map) value, expressionContext));
            } else if (value instanceof NativeBridgedModelHolder) {
                NativeBridgedModelHolder holder = (NativeBridgedModelHolder) value;
                if ("AndroidObjectBridgedModel".equals(holder.name)) {
                    BridgedObjectWrapper wrapper = (BridgedObjectWrapper) MistNative.jni_GetWrappedAndroidBridgedObject(holder.getHandle(), false);
                    map2.put(key, wrapper.object());
                } else {
                    map2.put(key, value);
                }
            } else {
                map2.put(key, value);
            }
        }
        return map2;
    }

    /**
     * Per-class lookup results: one map for fields and one for methods, each keyed by member name.
     */
    static class ReflectCache {
        Map<String, Field> fieldCache;
        Map<String, Method> methodCache;

        public ReflectCache() {
            fieldCache = new ConcurrentHashMap<>();
            methodCache = new ConcurrentHashMap<>();
        }
    }

    /**
     * Shared adaptor instance; WrapperConvertAdaptor's constructor is package-private, so code
     * outside this package uses this field.
     */
    public static BridgedConvertAdaptor BRIDGED_CONVERT_ADAPTOR = new WrapperConvertAdaptor();

    public static class WrapperConvertAdaptor implements BridgedConvertAdaptor {

        WrapperConvertAdaptor() {
        }

        @Override
        public BridgedModelWrapper convert(Object o) {
            if (o instanceof View) {
                return new ViewBridgedWrapper(o);
            }
            return new BridgedObjectWrapper(o);
        }
    }

}
