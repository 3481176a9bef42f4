/*
 * Bridges Java-side objects to script expressions. Field reads and method calls by name go to a
 * function executor that the expression runtime supplies for the wrapped object. When it has none,
 * they are resolved by reflection and cached per class in sReflectCache. Results pass through
 * makeReturnValue, so plain values stay as they are and other objects come back wrapped again. The
 * convertList and convertMap helpers work the other way: in nested collections they replace
 * holders named AndroidObjectBridgedModel with the Java objects they wrap.
 */
package me.ele.dynamic.mistx.bridge;

import android.view.View;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNodeFactory;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutorFactoryManager;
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

public class BridgedReflectionWrapper extends BridgedModelWrapper {
    /**
     * Shared by all wrappers and keyed by the wrapped object's class. Each entry caches Field and
     * Method lookups by name, so a successful lookup is paid once per class and name. A concurrent
     * map allows access without external locking.
     */
    static Map<Class, ReflectCacheEntry> sReflectCache = new ConcurrentHashMap<>();

    /**
     * Shared converter instance used to turn Java objects into bridged wrappers.
     */
    public static BridgedConvertAdaptor BRIDGED_CONVERT_ADAPTOR = new ViewAwareBridgedConverter();

    public static class ViewAwareBridgedConverter implements BridgedConvertAdaptor {

        /**
         * Package-private, so outside code uses the shared BRIDGED_CONVERT_ADAPTOR rather than new
         * instances.
         */
        ViewAwareBridgedConverter() {
        }

        @Override
        public BridgedModelWrapper convert(Object instance) {
            // Views are checked first so they get the View-specific wrapper. Everything else, null
            // included, falls through to the reflection wrapper.
            if (instance instanceof View) {
                return new ViewBridgedModelWrapper(instance);
            }
            return new BridgedReflectionWrapper(instance);
        }
    }

    public BridgedReflectionWrapper(Object instance) {
        super(instance);
    }

    @Override
    public Object dispatchFieldRead(MistItemApi item, String field) {
        // With no class to inspect there is nothing to read, so the script sees null.
        if (clazz == null) {
            return null;
        }
        // The item must be a CoreMistItem, or this cast throws ClassCastException. Its expression
        // context is the one the executor runs in.
        CoreMistItem coreMistItem = (CoreMistItem) item;
        ExpressionContext expression = coreMistItem.getExpressionContext();
        // A non-null executor handles the whole read. Reflection is used only when the factory has
        // no executor for this object.
        FunctionExecutor fast = FunctionExecutorFactoryManager.getInstance().getFactory().getExecutor(expression, wrapped);
        if (fast != null) {
            // The field name is passed as the member name with the flag true, where method calls
            // pass false and an argument list. A null Value becomes null.
            Value value = fast.invoke(expression, wrapped, field, true, null);
            return value != null ? makeReturnValue(value.getValue()) : null;
        } else {
            // The first use of a class stores a fresh entry. Otherwise the name is looked up in
            // that entry's field cache.
            ReflectCacheEntry rce = sReflectCache.get(clazz);
            Field reflectedField = null;
            if (rce == null) {
                rce = new ReflectCacheEntry();
                sReflectCache.put(clazz, rce);
            } else {
                reflectedField = rce.fieldCache.get(field);
            }
            if (reflectedField == null) {
                try {
                    // Only fields declared on the class itself are found, not inherited ones. A
                    // miss throws and is logged at level 3, and it is not cached, so the lookup
                    // runs again on every later read of that name.
                    reflectedField = clazz.getDeclaredField(field);
                    if (rce.fieldCache == null) {
                        rce.fieldCache = new ConcurrentHashMap<>();
                    }
                    rce.fieldCache.put(field, reflectedField);
                } catch (Throwable t) {
                    AppAdapter.instance().printLog(3, "error while find field '" + field + "'.", t);
                }

            }
            if (reflectedField != null) {
                try {
                    // Access is opened for this one read of the wrapped instance and closed again
                    // afterwards.
                    reflectedField.setAccessible(true);
                    Object ret = reflectedField.get(wrapped);
                    reflectedField.setAccessible(false);
                    return makeReturnValue(ret);
                } catch (Throwable t) {
                    AppAdapter.instance().printLog(3, "error while read field '" + field + "'.", t);
                }
            }
        }
        // Reached when the field could not be found or read, or when the executor path was not
        // taken.
        return null;
    }

    @Override
    public Object dispatchMethodInvocation(MistItemApi item, String method, List<Object> parameters) {
        if (clazz == null) {
            return null;
        }
        CoreMistItem coreMistItem = (CoreMistItem) item;
        ExpressionContext expression = coreMistItem.getExpressionContext();
        FunctionExecutor fast = FunctionExecutorFactoryManager.getInstance().getFactory().getExecutor(expression, wrapped);
        if (fast != null) {
            // Arguments are copied into an array of the same size and order, so parameters must
            // not be null.
            Object[] params = new Object[parameters.size()];
            for (int i = 0; i < parameters.size(); i++) {
                Object object = parameters.get(i);
                // A holder named exp is wrapped in a NativeLambdaNode so the executor can call it
                // like a lambda; every other argument passes unchanged. Example: arguments [1,
                // holder named exp] become [1, NativeLambdaNode].
                if (object instanceof NativeBridgedModelHolder && "exp".equals(((NativeBridgedModelHolder) object).name)) {
                    NativeBridgedModelHolder modelHolder = (NativeBridgedModelHolder) object;
                    params[i] = new NativeLambdaNode(expression, modelHolder);
                } else {
                    params[i] = object;
                }
            }

            // The prepared arguments reach the executor wrapped as a literal expression list node.
            ExpressionListNode expressionListNode = ExpressionNodeFactory.createLiteralExpressionListNode(params);
            Value value = fast.invoke(expression, wrapped, method, false, expressionListNode);
            return value != null ? makeReturnValue(value.getValue()) : null;
        } else {
            ReflectCacheEntry rce = sReflectCache.get(clazz);
            Method reflectedMethod = null;
            if (rce == null) {
                rce = new ReflectCacheEntry();
                sReflectCache.put(clazz, rce);
            } else {
                reflectedMethod = rce.methodCache.get(method);
            }
            if (reflectedMethod == null) {
                try {
                    // Reflection looks up a method by name with an empty parameter list, declared
                    // on the class itself. It is then invoked on the wrapped object with no
                    // arguments, so parameters is not read on this path. Lookup failures are
                    // logged and not cached.
                    reflectedMethod = clazz.getDeclaredMethod(method);
                    if (rce.methodCache == null) {
                        rce.methodCache = new ConcurrentHashMap<>();
                    }
                    rce.methodCache.put(method, reflectedMethod);
                } catch (Throwable t) {
                    AppAdapter.instance().printLog(3, "error while find method '" + method + "'.", t);
                }

            }
            if (reflectedMethod != null) {
                try {
                    reflectedMethod.setAccessible(true);
                    // The call goes through PrivacyApi.invoke with the method and the wrapped
                    // object as receiver. Its result is converted the same way as a field value.
                    Object ret = PrivacyApi.invoke(reflectedMethod, wrapped);
                    reflectedMethod.setAccessible(false);
                    return makeReturnValue(ret);
                } catch (Throwable t) {
                    AppAdapter.instance().printLog(3, "error while invoke method '" + method + "'.", t);
                }
            }
        }
        return null;
    }

    /**
     * Numbers, strings, booleans, lists and maps reach the script as they are, and null stays
     * null. Any other object, a View included, is wrapped in a new BridgedReflectionWrapper so
     * later reads and calls can reach its members. Example: an Integer 5 returns 5, while a custom
     * model object returns a wrapper around it.
     */
    public static Object makeReturnValue(Object ret) {
        if (ret == null) {
            return null;
        } else if (ret instanceof Number ||
                ret instanceof String ||
                ret instanceof Boolean ||
                ret instanceof List || ret instanceof Map) {
            return ret;
        } else {
            return new BridgedReflectionWrapper(ret);
        }
    }

    /**
     * Per-class cache of reflective lookups. Both maps are created in the constructor, so cache
     * lookups do not meet a null map.
     */
    static class ReflectCacheEntry {
        Map<String, Field> fieldCache;
        Map<String, Method> methodCache;

        ReflectCacheEntry() {
            fieldCache = new ConcurrentHashMap<>();
            methodCache = new ConcurrentHashMap<>();
        }
    }

    /**
     * Null or empty input comes back as the same instance. Otherwise a new ArrayList is built in
     * the same order, recursing into nested lists and maps.
     */
    public static List<Object> convertList(List<Object> origin) {
        if (origin == null || origin.isEmpty()) {
            return origin;
        }
        List<Object> newList = new ArrayList<>();
        for (Object object : origin) {
            if (object instanceof List) {
                newList.add(convertList((List<Object>) object));
            } else if (object instanceof Map) {
                newList.add(convertMap((Map<String, Object>) object));
            } else if (object instanceof NativeBridgedModelHolder) {
                NativeBridgedModelHolder modelHolder = (NativeBridgedModelHolder) object;
                // A holder named AndroidObjectBridgedModel is resolved through its handle to a
                // BridgedReflectionWrapper, and the raw object it wraps is stored in its place.
                // Other holders and plain values are kept as they are.
                if ("AndroidObjectBridgedModel".equals(modelHolder.name)) {
                    BridgedReflectionWrapper wrapper = (BridgedReflectionWrapper) MistNative.jni_GetWrappedAndroidBridgedObject(
                            modelHolder.getHandle(), false);
                    newList.add(wrapper.object());
                } else {
                    newList.add(object);
                }
            } else {
                newList.add(object);
            }
        }

        return newList;
    }

    /**
     * Same conversion as convertList, applied to map values with keys copied unchanged. The result
     * is a HashMap, so the source map's iteration order is not kept.
     */
    public static Map<String, Object> convertMap(Map<String, Object> origin) {
        if (origin == null || origin.isEmpty()) {
            return origin;
        }

        Map<String, Object> newMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : origin.entrySet()) {
            String key = entry.getKey();
            Object object = entry.getValue();
            if (object instanceof List) {
                newMap.put(key, convertList((List<Object>) object));
            } else if (object instanceof Map) {
                newMap.put(key, convertMap((Map<String, Object>) object));
            } else if (object instanceof NativeBridgedModelHolder) {
                NativeBridgedModelHolder holder = (NativeBridgedModelHolder) object;
                if ("AndroidObjectBridgedModel".equals(holder.name)) {
                    // The cast requires the native lookup to return a BridgedReflectionWrapper for
                    // this handle.
                    BridgedReflectionWrapper wrapper = (BridgedReflectionWrapper) MistNative.jni_GetWrappedAndroidBridgedObject(
                            holder.getHandle(), false);
                    newMap.put(key, wrapper.object());
                } else {
                    newMap.put(key, object);
                }
            } else {
                newMap.put(key, object);
            }
        }
        return newMap;
    }

}
