package me.ele.android.ljsmanager.utils;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.JSArray;
import com.alibaba.jsi.standard.js.JSBoolean;
import com.alibaba.jsi.standard.js.JSNumber;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.jsi.standard.js.JSVoid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

/**
 * JSON text to and from script values of a context, as JSON.stringify and JSON.parse would give.
 */
public final class JsonBridge {

    private JsonBridge() {
    }

    public static String objectToJson(JSObject object, JSContext context) {
        return valueToJson(object, context);
    }

    /** The JSON text of a value; undefined gives "null". */
    public static String valueToJson(JSValue value, JSContext context) {
        Object json = toJson(value, context);
        return json == null || json == JSONObject.NULL ? "null"
                : json instanceof String ? JSONObject.quote((String) json) : json.toString();
    }

    private static Object toJson(JSValue value, JSContext context) {
        if (value == null || value.isVoid()) {
            return JSONObject.NULL;
        }
        if (value.isString()) {
            return value.toString(context);
        }
        if (value.isNumber()) {
            JSNumber number = (JSNumber) value;
            return number.isInteger() ? (Object) (long) number.valueOf() : (Object) number.valueOf();
        }
        if (value.isBoolean()) {
            return ((JSBoolean) value).valueOf();
        }
        if (value.isArray()) {
            JSArray array = (JSArray) value;
            JSONArray json = new JSONArray();
            for (int i = 0; i < array.length(context); i++) {
                json.put(toJson(array.get(context, i), context));
            }
            return json;
        }
        if (value.isJSObject() && !value.isFunction()) {
            JSObject object = (JSObject) value;
            JSONObject json = new JSONObject();
            JSArray names = object.getOwnPropertyNames(context);
            for (int i = 0; i < names.length(context); i++) {
                String name = names.get(context, i).toString(context);
                JSValue item = object.get(context, name);
                if (!item.isVoid() && !item.isFunction()) {
                    try {
                        json.put(name, toJson(item, context));
                    } catch (JSONException e) {
                        // a name JSON can't hold is left out, as JSON.stringify leaves out what it can't write
                    }
                }
            }
            return json;
        }
        return JSONObject.NULL;
    }

    /** The value that JSON text stands for; text that is not JSON gives undefined. */
    public static JSValue parseJson(String text, JSContext context) {
        if (text == null) {
            return new JSVoid();
        }
        try {
            return toValue(new JSONTokener(text).nextValue(), context);
        } catch (JSONException e) {
            return new JSVoid();
        }
    }

    private static JSValue toValue(Object json, JSContext context) {
        if (json == null || json == JSONObject.NULL) {
            return new JSVoid();
        }
        if (json instanceof String) {
            return new JSString((String) json);
        }
        if (json instanceof Boolean) {
            return new JSBoolean((Boolean) json);
        }
        if (json instanceof Number) {
            return new JSNumber(((Number) json).doubleValue());
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            JSArray result = new JSArray(context);
            for (int i = 0; i < array.length(); i++) {
                result.set(context, i, toValue(array.opt(i), context));
            }
            return result;
        }
        JSONObject object = (JSONObject) json;
        JSObject result = new JSObject(context);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            result.set(context, key, toValue(object.opt(key), context));
        }
        return result;
    }
}
