/* Stand-in for the JSI JavaScript engine SDK (com.alibaba.jsi.standard.js): values held on the Java side; no script engine runs here. */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import java.util.LinkedHashMap;
import java.util.Map;

/** A JavaScript object: its own properties by name, in insertion order. */
public class JSObject extends JSValue {
    final Map<String, JSValue> properties = new LinkedHashMap<>();

    public JSObject() {
    }

    public JSObject(JSContext context) {
    }

    public JSValue get(JSContext context, String key) {
        JSValue v = properties.get(key);
        return v == null ? new JSVoid() : v;
    }

    public JSValue get(JSContext context, JSValue key) {
        return get(context, String.valueOf(key));
    }

    public boolean set(JSContext context, String key, JSValue value) {
        properties.put(key, value);
        return true;
    }

    public boolean set(JSContext context, JSValue key, JSValue value) {
        return set(context, String.valueOf(key), value);
    }

    public boolean has(JSContext context, String key) {
        return properties.containsKey(key);
    }

    public JSArray getOwnPropertyNames(JSContext context) {
        JSArray names = new JSArray(context);
        for (String k : properties.keySet()) {
            names.add(new JSString(k));
        }
        return names;
    }

    @Override
    public boolean isJSObject() { return true; }

    @Override
    public String toString() { return "[object Object]"; }
}
