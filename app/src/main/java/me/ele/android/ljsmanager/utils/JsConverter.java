/*
 * Converts values passing between Java and the JSI JavaScript engine. Strings, numbers and
 * booleans map directly and void becomes null. JS objects and arrays travel as JSON text that
 * JsonBridge produces and fastjson parses. Going the other way, Java maps, lists and arrays are
 * first reduced by toJsonCompatible to fastjson trees, serialized, and rebuilt by
 * JsonBridge.parseJson in the given context.
 */
package me.ele.android.ljsmanager.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSArray;
import com.alibaba.jsi.standard.js.JSBoolean;
import com.alibaba.jsi.standard.js.JSNumber;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.jsi.standard.js.JSVoid;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * JavaValue和JSValue转换辅助类
 */
public class JsConverter {
    private static transient IpChange $ipChange;

    /**
     * Untyped conversion: a JS object becomes whatever fastjson parses from its JSON (a JSONObject
     * for an object) and numbers always come back as Double. Types other than object, string,
     * number, boolean and void throw.
     */
    public static Object toJavaValue(JSValue jsValue, JSContext jsContext) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139922")) {
            return ipChange.ipc$dispatch("139922", new Object[]{jsValue, jsContext});
        } else if (jsValue == null) {
            return null;
        } else {
            if (jsValue.isJSObject()) {
                return JSON.parse(JsonBridge.objectToJson((JSObject) jsValue, jsContext));
            }
            if (jsValue.isString()) {
                return jsValue.isString() ? jsValue.toString(jsContext) : "";
            }
            if (jsValue.isNumber()) {
                return jsValue.isNumber() ? Double.valueOf(((JSNumber) jsValue).valueOf()) : Double.valueOf(0.0d);
            }
            if (jsValue.isBoolean()) {
                return jsValue.isBoolean() ? Boolean.valueOf(((JSBoolean) jsValue).valueOf()) : false;
            }
            if (jsValue.isVoid()) {
                return null;
            }
            throw new Exception("Parameter type not match.");
        }
    }

    /**
     * Converts toward a declared Java parameter type, which is used as a Class. The flag must be
     * true for the string, number and boolean cases; when it is false, such values fall through to
     * the object branch or the exception.
     */
    public static Object toJavaValueTyped(Type type, JSValue jSValue, JSContext jSContext, boolean z) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139907")) {
            return ipChange.ipc$dispatch("139907", new Object[]{type, jSValue, jSContext, Boolean.valueOf(z)});
        } else if (jSValue == null) {
            return null;
        } else {
            Class cls = type instanceof Class ? (Class) type : null;
            // Arrays convert element by element with the component type, recursing with the same
            // flag; a String[] target and JS ["a","b"] give a two-element String[].
            if (cls.isArray() && jSValue.isArray()) {
                JSArray jSArray = (JSArray) jSValue;
                Object[] objArr = (Object[]) Array.newInstance(cls.getComponentType(), jSArray.length(jSContext));
                for (int i = 0; i < jSArray.length(jSContext); i++) {
                    objArr[i] = toJavaValueTyped(cls.getComponentType(), jSArray.get(jSContext, i), jSContext, z);
                }
                return objArr;
            } else if (type == String.class && z && jSValue.isString()) {
                return jSValue.isString() ? jSValue.toString(jSContext) : "";
            } else if ((type == Integer.TYPE || type == Integer.class) && z && jSValue.isNumber()) {
                // Uses the engine's integer conversion; the Long, Double and Float branches below
                // all return a Double built from the number's double value.
                return jSValue.isNumber() ? Integer.valueOf(((JSNumber) jSValue).asInteger()) : 0;
            } else if ((type == Long.TYPE || type == Long.class) && z && jSValue.isNumber()) {
                return jSValue.isNumber() ? Double.valueOf(((JSNumber) jSValue).valueOf()) : Double.valueOf(0.0d);
            } else if ((type == Double.TYPE || type == Double.class) && z && jSValue.isNumber()) {
                return jSValue.isNumber() ? Double.valueOf(((JSNumber) jSValue).valueOf()) : Double.valueOf(0.0d);
            } else if ((type == Float.TYPE || type == Float.class) && z && jSValue.isNumber()) {
                return jSValue.isNumber() ? Double.valueOf(((JSNumber) jSValue).valueOf()) : Double.valueOf(0.0d);
            } else if ((type == Boolean.TYPE || type == Boolean.class) && z && jSValue.isBoolean()) {
                return jSValue.isBoolean() ? Boolean.valueOf(((JSBoolean) jSValue).valueOf()) : false;
            } else if (jSValue.isVoid()) {
                return null;
            } else {
                // The target class is instantiated with its no-arg constructor only to test
                // whether it is a Map or a List. The instance is then discarded and the result is
                // fastjson's parse of the JSON, so the target needs an accessible no-arg
                // constructor, and an interface type throws.
                if (jSValue.isJSObject() || jSValue.isArray()) {
                    Object newInstance = cls.newInstance();
                    if ((newInstance instanceof Map) || (newInstance instanceof List)) {
                        return JSON.parse(JsonBridge.valueToJson(jSValue, jSContext));
                    }
                }
                throw new Exception("Parameter type not match.");
            }
        }
    }

    /**
     * Null becomes JSVoid, JS values pass through, and boxed numbers and booleans are matched by
     * exact class. Other Number types such as Short fall to the Serializable path, where fastjson
     * writes 5 as the text 5 before parsing. That path turns off circular-reference detection, so
     * shared sub-objects are written out in full. An error there, or a type that is not
     * Serializable, yields JSVoid.
     */
    public static JSValue toJSValue(Object obj, JSContext jSContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139926")) {
            return (JSValue) ipChange.ipc$dispatch("139926", new Object[]{obj, jSContext});
        } else if (obj == null) {
            return new JSVoid();
        } else {
            if (obj instanceof JSValue) {
                return (JSValue) obj;
            }
            Class<?> cls = obj.getClass();
            if ((obj instanceof Map) || (obj instanceof List) || cls.isArray()) {
                // The cast holds because toJsonCompatible turns a Map into a JSONObject and a List
                // or array into a JSONArray.
                return JsonBridge.parseJson(((JSON) toJsonCompatible(obj)).toJSONString(), jSContext);
            }
            if (cls == String.class) {
                return new JSString((String) obj);
            }
            if (cls == Integer.TYPE || cls == Integer.class) {
                return new JSNumber(((Integer) obj).intValue());
            }
            if (cls == Double.TYPE || cls == Double.class) {
                return new JSNumber(((Double) obj).doubleValue());
            }
            if (cls == Float.TYPE || cls == Float.class) {
                return new JSNumber(((Float) obj).floatValue());
            }
            if (cls == Long.TYPE || cls == Long.class) {
                return new JSNumber(((Long) obj).longValue());
            }
            if (cls == Boolean.TYPE || cls == Boolean.class) {
                return new JSBoolean(((Boolean) obj).booleanValue());
            }
            if (obj instanceof Serializable) {
                try {
                    return JsonBridge.parseJson(JSON.toJSONString(obj, SerializerFeature.DisableCircularReferenceDetect), jSContext);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            return new JSVoid();
        }
    }

    /**
     * Same mapping as toJSValue, except that an object the scalar and collection cases do not
     * handle returns the call's JS receiver when there is one, before Serializable serialization
     * is tried.
     */
    public static JSValue toJSValueWithArguments(Arguments arguments, Object obj, JSContext jSContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139931")) {
            return (JSValue) ipChange.ipc$dispatch("139931", new Object[]{arguments, obj, jSContext});
        } else if (obj == null) {
            return new JSVoid();
        } else {
            if (obj instanceof JSValue) {
                return (JSValue) obj;
            }
            Class<?> cls = obj.getClass();
            if ((obj instanceof Map) || (obj instanceof List) || cls.isArray()) {
                return JsonBridge.parseJson(((JSON) toJsonCompatible(obj)).toJSONString(), jSContext);
            }
            if (cls == String.class) {
                return new JSString((String) obj);
            }
            if (cls == Integer.TYPE || cls == Integer.class) {
                return new JSNumber(((Integer) obj).intValue());
            }
            if (cls == Double.TYPE || cls == Double.class) {
                return new JSNumber(((Double) obj).doubleValue());
            }
            if (cls == Float.TYPE || cls == Float.class) {
                return new JSNumber(((Float) obj).floatValue());
            }
            if (cls == Long.TYPE || cls == Long.class) {
                return new JSNumber(((Long) obj).longValue());
            }
            if (cls == Boolean.TYPE || cls == Boolean.class) {
                return new JSBoolean(((Boolean) obj).booleanValue());
            }
            // So a non-basic result returned from a call made on a JS object gives back that JS
            // object rather than the result's JSON.
            if (arguments != null && arguments.thiz() != null) {
                return arguments.thiz();
            }
            if (obj instanceof Serializable) {
                try {
                    return JsonBridge.parseJson(JSON.toJSONString(obj, SerializerFeature.DisableCircularReferenceDetect), jSContext);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            return new JSVoid();
        }
    }

    /**
     * Recursively reduces maps, lists and object arrays to JSONObject and JSONArray trees that
     * hold only strings, booleans and numbers. Anything else becomes null, and null results are
     * dropped from their container: {a:1, b:null, c:[date, "s"]}, holding a Date, becomes {a:1,
     * c:["s"]}.
     */
    public static Object toJsonCompatible(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139895")) {
            return ipChange.ipc$dispatch("139895", new Object[]{obj});
        } else if (obj == null) {
            return null;
        } else {
            if (obj instanceof Map) {
                JSONObject jSONObject = new JSONObject();
                Map map = (Map) obj;
                // Keys are read as String, so a non-String key throws ClassCastException here.
                for (String key : (Set<String>) map.keySet()) {
                    Object jsonCompatible = toJsonCompatible(map.get(key));
                    if (jsonCompatible != null) {
                        jSONObject.put(key, jsonCompatible);
                    }
                }
                return jSONObject;
            } else if (obj instanceof List) {
                JSONArray jSONArray = new JSONArray();
                List<Object> list = (List) obj;
                for (Object obj3 : list) {
                    Object jsonCompatible2 = toJsonCompatible(obj3);
                    if (jsonCompatible2 != null) {
                        jSONArray.add(jsonCompatible2);
                    }
                }
                return jSONArray;
            } else if (!obj.getClass().isArray()) {
                if ((obj instanceof String) || (obj instanceof Boolean) || (obj instanceof Number)) {
                    return obj;
                }
                return null;
            } else {
                JSONArray jSONArray2 = new JSONArray();
                // Arrays are read as Object[]; order is kept and null results dropped, as for
                // lists.
                for (Object obj4 : (Object[]) obj) {
                    Object jsonCompatible3 = toJsonCompatible(obj4);
                    if (jsonCompatible3 != null) {
                        jSONArray2.add(jsonCompatible3);
                    }
                }
                return jSONArray2;
            }
        }
    }
}
