/*
 * Collects function names and lengths, then builds native objects whose properties are JSFunctions
 * that all share one callback.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

import java.util.HashMap;
import java.util.Map;

public class Template extends JSValue {

    /**
     * Maps each function name to its length, and adding a name again replaces its length;
     * newJSObject reads only the names.
     */
    private HashMap<String, Integer> mFunctions;

    public Template() {
        mFunctions = new HashMap<String, Integer>();
    }

    public static Template create() {
        return new Template();
    }

    public void addFunction(String name, int length) {
        mFunctions.put(name, length);
    }

    public JSObject newJSObject(JSContext context, JSCallback callback) {
        JSObject object = new JSObject(context, QuickJS.createValueObject(context.getPtr()));
        for (Map.Entry<String, Integer> it : mFunctions.entrySet()) {
            JSFunction fun = new JSFunction(context, callback, it.getKey());
            QuickJS.setValueProperty(context.getPtr(), object.getPtr(), it.getKey(), fun.getPtr());
            // The Java wrapper is released right after assignment, so afterwards the function is
            // reached only through the object's property.
            fun.delete();
        }
        return object;
    }

    @Override
    public void delete() {
        // Does not release a native value.
    }
}
