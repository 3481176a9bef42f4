/*
 * Keeps the Java objects that one script context exposes by name, plus registered classes and an
 * import switch, and converts values in both directions. addJavaObject records a binding in two
 * maps and puts a placeholder JSObject on the global object; removeJavaObject undoes all three,
 * and detachJavaObject first finds the name by object identity. The mutators synchronize on this
 * helper. The two conversion methods touch no shared state and recurse through lists and maps.
 */
package com.alibaba.jsi.standard;

import com.alibaba.jsi.standard.js.JSArray;
import com.alibaba.jsi.standard.js.JSBoolean;
import com.alibaba.jsi.standard.js.JSNumber;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.jsi.standard.js.JSVoid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The Java-to-JS bridge of one context: the Java objects and classes it shows to scripts, and value conversion. */
public class J2JHelper {
    private final JSContext context;
    /**
     * Kept in step with names: each name here maps back to its instance there. names compares by
     * identity, so equal but distinct objects keep separate entries. One instance added under a
     * second name maps back only to that second name.
     */
    private final Map<String, Object> objects = new HashMap<>();
    private final Map<Object, String> names = new IdentityHashMap<>();
    /**
     * Keyed by the given class name, or by clazz.getName() when that is null. A later class under
     * the same key replaces the earlier one.
     */
    private final Map<String, Class> classes = new HashMap<>();
    private boolean importClassEnabled;

    public J2JHelper(JSContext context) {
        this.context = context;
    }

    public synchronized boolean addJavaObject(String name, Object object) {
        // Refuses null arguments and a name already in use, so an existing binding is never
        // replaced. On success the global property is an empty JSObject, not the Java object
        // itself.
        if (name == null || object == null || objects.containsKey(name)) {
            return false;
        }
        objects.put(name, object);
        names.put(object, name);
        context.globalObject().set(context, name, new JSObject(context));
        return true;
    }

    public synchronized boolean removeJavaObject(String name) {
        Object o = objects.remove(name);
        if (o == null) {
            return false;
        }
        names.remove(o);
        // The global name is overwritten with a JSVoid rather than deleted from the global object.
        context.globalObject().set(context, name, new JSVoid());
        return true;
    }

    /** Detaches a Java object from scripts, whatever name it was added under. */
    public synchronized boolean detachJavaObject(Object object) {
        String name = names.get(object);
        // Returns false when the instance was never added. Otherwise the name goes through
        // removeJavaObject, which also clears the identity entry; the nested call re-enters the
        // same monitor.
        return name != null && removeJavaObject(name);
    }

    public synchronized boolean addJavaClass(Class clazz, String className) {
        if (clazz == null) {
            return false;
        }
        classes.put(className == null ? clazz.getName() : className, clazz);
        return true;
    }

    public synchronized void enableImportClass() {
        importClassEnabled = true;
    }

    public synchronized boolean isImportClassEnabled() {
        return importClassEnabled;
    }

    public synchronized Object getJavaObject(String name) {
        return objects.get(name);
    }

    /**
     * Maps null and void to null, strings and booleans to their Java values, numbers to Integer or
     * Double, arrays to a List and other objects to a LinkedHashMap of their own properties,
     * converting each element recursively. Any other JSValue gives null.
     */
    public Object jsToJava(JSContext ctx, JSValue value) {
        if (value == null || value.isVoid()) {
            return null;
        }
        if (value instanceof JSString) {
            return ((JSString) value).valueOf();
        }
        if (value instanceof JSBoolean) {
            return ((JSBoolean) value).valueOf();
        }
        if (value instanceof JSNumber) {
            JSNumber n = (JSNumber) value;
            // A whole number within the int range becomes an Integer, and anything else a Double:
            // 42 gives Integer 42, while 3.5 and 3e10 give Doubles. The bound is checked on the
            // absolute value, so -2147483648 (absolute value one above Integer.MAX_VALUE) also
            // comes back as a Double. The casts to Object stop the ternary from promoting the int
            // branch to double.
            return n.isInteger() && Math.abs(n.valueOf()) <= Integer.MAX_VALUE ? (Object) n.asInteger() : (Object) n.valueOf();
        }
        // Tested ahead of the JSObject case, so a value that matched both would become a List
        // rather than a property map.
        if (value instanceof JSArray) {
            JSArray array = (JSArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(ctx); i++) {
                list.add(jsToJava(ctx, array.get(ctx, i)));
            }
            return list;
        }
        if (value instanceof JSObject) {
            JSObject object = (JSObject) value;
            JSArray keys = object.getOwnPropertyNames(ctx);
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < keys.length(ctx); i++) {
                // Each key is turned into text with String.valueOf and then used to read the
                // property. The LinkedHashMap keeps the order in which getOwnPropertyNames lists
                // the keys.
                String key = String.valueOf(keys.get(ctx, i));
                map.put(key, jsToJava(ctx, object.get(ctx, key)));
            }
            return map;
        }
        return null;
    }

    /**
     * Works as the reverse of jsToJava. null becomes JSVoid, and a JSValue passes through
     * unchanged. String and Character become a JSString, Boolean a JSBoolean, every Number a
     * JSNumber, a List a JSArray and a Map a JSObject. Anything else becomes JSVoid.
     */
    public JSValue javaToJS(JSContext ctx, Object object) {
        if (object == null) {
            return new JSVoid();
        }
        if (object instanceof JSValue) {
            return (JSValue) object;
        }
        if (object instanceof String || object instanceof Character) {
            return new JSString(object.toString());
        }
        if (object instanceof Boolean) {
            return new JSBoolean((Boolean) object);
        }
        if (object instanceof Number) {
            // Goes through double, so a long above 2^53 loses precision: 9007199254740993L arrives
            // as 9007199254740992.
            return new JSNumber(((Number) object).doubleValue());
        }
        if (object instanceof List) {
            JSArray array = new JSArray(ctx);
            List<?> list = (List<?>) object;
            for (int i = 0; i < list.size(); i++) {
                array.set(ctx, i, javaToJS(ctx, list.get(i)));
            }
            return array;
        }
        if (object instanceof Map) {
            JSObject result = new JSObject(ctx);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) object).entrySet()) {
                // Keys go through String.valueOf, so a null key becomes the property "null". Keys
                // 1 and "1" land on the same property, and the later entry in iteration order
                // wins.
                result.set(ctx, String.valueOf(e.getKey()), javaToJS(ctx, e.getValue()));
            }
            return result;
        }
        return new JSVoid();
    }
}
