/*
 * Converts values between the JSI JavaScript engine and Java in both directions. fromJSValue and
 * convertJSValue turn a JSValue into a Java object. JS objects and arrays go out as JSON text from
 * JsonBridge and are parsed by fastjson. toJSValue and toJSValueWithArguments go the other way.
 * Maps, lists and arrays are first reduced by toJsonSafe and rebuilt through JsonBridge.parseJson,
 * while scalars are wrapped in JSString, JSNumber or JSBoolean. All methods are static and keep no
 * state; the conversion methods work against the JSContext passed in.
 */
package me.ele.android.ljsmanager.bridge;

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

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.ljsmanager.utils.JsonBridge;

public class JsValueConverter {

  /**
   * Null and void both give null. JS objects are tested first and become whatever JSON.parse
   * yields for their JSON text. Any JS value that is not an object, string, number, boolean or
   * void raises an exception.
   */
  public static Object fromJSValue(JSValue p, JSContext jsContext) throws Exception {
    if (p == null) {
      return null;
    }
    if (p.isJSObject()) {
      Object o = JSON.parse(JsonBridge.objectToJson((JSObject)p, jsContext));
      return o;
    }
    if (p.isString()) {
      return p.isString() ? p.toString(jsContext) : "";
    }
    if (p.isNumber()) {
      return p.isNumber() ? ((JSNumber)p).valueOf() : 0;
    }
    if (p.isBoolean()) {
      return p.isBoolean() ? ((JSBoolean)p).valueOf() : false;
    }
    if (p.isVoid()) {
      return null;
    }
    throw new Exception("Parameter type not match.");
  }

  @SuppressWarnings("unchecked")
  public static Object convertJSValue(Type parameterType, JSValue p, JSContext jsContext, boolean strict) throws Exception {
    Class<?> clazz = null;
    if (parameterType instanceof Class<?>) {
      clazz = (Class<?>) parameterType;
    }
    if (p == null) {
      return null;
    }

    // Arrays convert element by element, recursing with the component type. For example, a
    // String[] target with JS ["a","b"] and strict true gives {"a","b"}.
    if (clazz.isArray() && p.isArray()) {
      JSArray jsArray = (JSArray) p;
      Object[] array = (Object[]) Array.newInstance(clazz.getComponentType(), jsArray.length(jsContext));
      for (int i = 0; i < jsArray.length(jsContext); i++) {
        JSValue vp = jsArray.get(jsContext, i);
        Object v = convertJSValue(clazz.getComponentType(), vp, jsContext, strict);
        array[i] = v;
      }
      return array;
    }

    if (parameterType == String.class && strict && p.isString()) {
      return p.isString() ? p.toString(jsContext) : "";
    } else if ((parameterType == int.class || parameterType == Integer.class) && strict && p.isNumber()) {
      // Only the int case uses asInteger; the long, double and float cases return the raw valueOf
      // result.
      return p.isNumber() ? ((JSNumber) p).asInteger() : 0;
    } else if ((parameterType == long.class || parameterType == Long.class) && strict && p.isNumber()) {
      return p.isNumber() ? ((JSNumber) p).valueOf() : 0;
    } else if ((parameterType == double.class || parameterType == Double.class) && strict && p.isNumber()) {
      return p.isNumber() ? ((JSNumber) p).valueOf() : 0;
    } else if ((parameterType == float.class || parameterType == Float.class) && strict && p.isNumber()) {
      return p.isNumber() ? ((JSNumber) p).valueOf() : 0;
    } else if ((parameterType == boolean.class || parameterType == Boolean.class) && strict && p.isBoolean()) {
      return p.isBoolean() ? ((JSBoolean) p).valueOf() : false;
    }

    if (p.isVoid()) {
      return null;
    } else if (p.isJSObject() || p.isArray()) {
      // The target class is instantiated only to test whether it is a Map or a List. It therefore
      // needs an accessible no-arg constructor: HashMap works, while the Map interface throws
      // here.
      Object o = clazz.newInstance();
      if (o instanceof Map || o instanceof List) {
        // The returned value is the fastjson parse result, not the instance created above.
        Object value = JSON.parse(JsonBridge.valueToJson(p, jsContext));
        return value;
      } else {
        throw new Exception("Parameter type not match.");
      }
    }

    throw new Exception("Parameter type not match.");
  }

  public static JSValue toJSValue(Object result, JSContext mContext) {
    if (result == null) {
      return new JSVoid();
    }

    // A JSValue is returned unchanged.
    if (result instanceof JSValue) {
      return (JSValue) result;
    }

    Class<?> clazz = result.getClass();
    if (result instanceof Map || result instanceof List || clazz.isArray()) {
      // The cast holds because toJsonSafe returns a JSONObject or JSONArray for maps, lists and
      // arrays.
      JSON json = (JSON) toJsonSafe(result);
      return JsonBridge.parseJson(json.toJSONString(), mContext);
    }

    // Exact class checks mean that Short, Byte or BigDecimal skip these branches and fall to the
    // Serializable path.
    if (clazz == String.class) {
      return new JSString((String) result);
    } else if (clazz == int.class || clazz == Integer.class) {
      return new JSNumber((int) result);
    } else if (clazz == double.class || clazz == Double.class) {
      return new JSNumber((double) result);
    } else if (clazz == float.class || clazz == Float.class) {
      return new JSNumber((float) result);
    } else if (clazz == long.class || clazz == Long.class) {
      return new JSNumber((long) result);
    } else if (clazz == boolean.class || clazz == Boolean.class) {
      return new JSBoolean((boolean) result);
    }

    if (result instanceof Serializable) {
      try {
        // Circular reference detection is off, so an object reached twice is written out in full
        // both times. A failure is printed and the method returns JSVoid.
        String jsonString = JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect);
        JSValue jsValue = JsonBridge.parseJson(jsonString, mContext);
        return jsValue;
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }

    return new JSVoid();
  }

  /**
   * Behaves like toJSValue, with one difference. A result that is neither a container nor a listed
   * scalar returns the call's this value when arguments supplies one, before serialization is
   * tried.
   */
  public static JSValue toJSValueWithArguments(Arguments arguments, Object result, JSContext mContext) {
    if (result == null) {
      return new JSVoid();
    }

    if (result instanceof JSValue) {
      return (JSValue) result;
    }

    Class<?> clazz = result.getClass();
    if (result instanceof Map || result instanceof List || clazz.isArray()) {
      JSON json = (JSON) toJsonSafe(result);
      return JsonBridge.parseJson(json.toJSONString(), mContext);
    }

    if (clazz == String.class) {
      return new JSString((String) result);
    } else if (clazz == int.class || clazz == Integer.class) {
      return new JSNumber((int) result);
    } else if (clazz == double.class || clazz == Double.class) {
      return new JSNumber((double) result);
    } else if (clazz == float.class || clazz == Float.class) {
      return new JSNumber((float) result);
    } else if (clazz == long.class || clazz == Long.class) {
      return new JSNumber((long) result);
    } else if (clazz == boolean.class || clazz == Boolean.class) {
      return new JSBoolean((boolean) result);
    }

    if (arguments != null && arguments.thiz() != null) {
      return arguments.thiz();
    }

    if (result instanceof Serializable) {
      try {
        String jsonString = JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect);
        JSValue jsValue = JsonBridge.parseJson(jsonString, mContext);
        return jsValue;
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }

    return new JSVoid();
  }

  /**
   * Recursively keeps only maps, lists, object arrays, strings, booleans and numbers. Any other
   * value becomes null and is dropped from its parent. For example, {"a":1,"b":new
   * Object(),"c":null} becomes {"a":1}.
   */
  public static Object toJsonSafe(Object value) {
    if (value == null) {
      return null;
    }

    if (value instanceof Map) {
      JSONObject object = new JSONObject();
      // Map keys are iterated as Strings, so a map with non-String keys fails here.
      for (String key : (Set<String>) ((Map)value).keySet()) {
        Object o = toJsonSafe(((Map)value).get(key));
        if (o != null) {
          object.put(key, o);
        }
      }
      return object;
    }

    if (value instanceof List) {
      JSONArray array = new JSONArray();
      for (Object item : (List)value) {
        Object o = toJsonSafe(item);
        if (o != null) {
          array.add(o);
        }
      }
      return array;
    }

    if (value.getClass().isArray()) {
      JSONArray array = new JSONArray();
      // Only object arrays are handled; a primitive array such as int[] raises ClassCastException
      // at this cast.
      for (Object item : (Object[])value) {
        Object o = toJsonSafe(item);
        if (o != null) {
          array.add(o);
        }
      }
      return array;
    }

    if (value instanceof String || value instanceof Boolean || value instanceof Number) {
      return value;
    }

    return null;
  }


}
