/*
 * Converts values in both directions between Java objects and JSI values. castObjectToJSValue
 * wraps strings, booleans and numbers, and passes JSValues through unchanged. castJSValueToObject
 * turns JS strings, booleans and numbers back into boxed Java values, arrays into JSONArray, plain
 * objects into JSONObject recursively, and functions into their source text. It calls delete on
 * each string, boolean, number and function it converts.
 */
package com.taobao.pha.core.appworker.jsi;

import androidx.annotation.VisibleForTesting;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.JSArray;
import com.alibaba.jsi.standard.js.JSBoolean;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSNumber;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.jsi.standard.js.JSVoid;

import java.util.ArrayList;

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class JSTypeUtils {

  /**
   * Returns null, not an empty array, for a null or empty list; otherwise each element is
   * converted in order.
   */
  public static JSValue[] castObjectListToJSValueArray(ArrayList<Object> objects) {
    JSValue[] jsValues = null;
    if (objects != null && objects.size() > 0) {
      jsValues = new JSValue[objects.size()];
      for (int i = 0; i < objects.size(); i++) {
        jsValues[i] = castObjectToJSValue(objects.get(i));
      }
    }

    return jsValues;
  }

  /**
   * Any other type, including null, gives a JSVoid.
   */
  public static JSValue castObjectToJSValue(Object object) {
    if (object instanceof String) {
      return new JSString((String) object);
    } else if (object instanceof Boolean) {
      return new JSBoolean((Boolean) object);
    } else if (object instanceof Integer) {
      return new JSNumber((Integer) object);
    } else if (object instanceof Double) {
      return new JSNumber((Double) object);
    } else if (object instanceof Long) {
      // Longs become doubles, so values beyond 2^53 in size may lose precision; for example,
      // 9007199254740993 becomes 9007199254740992.
      return new JSNumber(((Long) object).doubleValue());
    } else if (object instanceof JSValue) {
      // An existing JSValue is returned as the same instance, not wrapped.
      return (JSValue)object;
    } else {
      // not supported
      return new JSVoid();
    }
  }

  /**
   * Cast the JSValue to Object
   * Make sure the object is neither a JSValue nor a Deletable, otherwise need to delete after read.
   * Have to detect the type by instanceof since sometimes the object is not typed.
   * JSArray, JSFunction and JSObject will be transferred into normal types(Object, String, Array).
   * And JSValue will be deleted after the cast implicitly.
   * @return java object
   */
  public static Object castJSValueToObject(JSValue jsValue, JSContext jsContext) {
    if (jsValue instanceof JSString) {
      JSString jsString = (JSString) jsValue;
      String ret = jsString.valueOf();
      jsString.delete();
      return ret;
    } else if (jsValue instanceof JSBoolean) {
      JSBoolean jsBoolean = (JSBoolean) jsValue;
      Boolean ret = jsBoolean.valueOf();
      jsBoolean.delete();
      return ret;
    } else if (jsValue instanceof JSNumber) {
      JSNumber jsNumber = (JSNumber) jsValue;
      // An integral JS number becomes an Integer and any other becomes a Double, so 3 gives
      // Integer 3 and 3.5 gives Double 3.5.
      Number ret = jsNumber.isInteger() ? (Number) Integer.valueOf(jsNumber.asInteger())
          : Double.valueOf(jsNumber.valueOf());
      jsNumber.delete();
      return ret;
    } else if (jsValue instanceof JSArray) {
      JSArray jsArray = (JSArray) jsValue;
      Object ret = null;
      int length = jsArray.length(jsContext);
      // An empty JS array gives null rather than an empty JSONArray.
      if (length > 0) {
        ret = new JSONArray();
        for (int i = 0; i < length; i++) {
          // Each element goes through the same conversion, so nested arrays and objects are
          // converted all the way down.
          Object itemId = jsArray.get(jsContext, i);
          ((JSONArray)ret).add(castJSValueToObject((JSValue) itemId, jsContext));
        }
      }
      return ret;
    } else if (jsValue instanceof JSFunction) {
      JSFunction jsFunction = (JSFunction) jsValue;
      // A function becomes its source text, not something that can be called.
      String ret = jsFunction.toString(jsContext);
      jsFunction.delete();
      return ret;
    } else if (jsValue instanceof JSObject) {
      // Reached only for values not matched by the array and function checks, because those are
      // tested first.
      JSObject jsObject = (JSObject) jsValue;
      Object ret = null;
      JSArray keys = jsObject.getOwnPropertyNames(jsContext);
      if (keys != null) {
        ret = new JSONObject();
        for (int i = 0; i < keys.length(jsContext); ++i) {
          JSValue key = keys.get(jsContext, i);
          JSValue value = jsObject.get(jsContext, key);
          // Only string property names are kept; each key and value is deleted after use.
          if (key instanceof JSString) {
            ((JSONObject)ret).put(((JSString)key).valueOf(), castJSValueToObject(value, jsContext));
          }
          ((JSValue)key).delete();
          ((JSValue)value).delete();
        }
        keys.delete();
        jsValue.delete();
      }
      return ret;
    } else {
      // Any other value, including JSVoid and null, gives null.
      return null;
    }
  }
}
