/* Stand-in for the JSI JavaScript engine SDK (com.alibaba.jsi.standard.js): values held on the Java side; no script engine runs here. */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import java.util.ArrayList;
import java.util.List;

/** An object template: named functions, each called through one callback with its name. */
public class Template implements Deletable {
    private final List<String> functions = new ArrayList<>();

    public static Template create() {
        return new Template();
    }

    public void addFunction(String name) {
        functions.add(name);
    }

    /** Adds a function; the flags (property attributes in the engine) make no difference here. */
    public void addFunction(String name, int flags) {
        addFunction(name);
    }

    public JSObject newJSObject(JSContext context, JSCallback callback) {
        JSObject object = new JSObject(context);
        for (String name : functions) {
            object.set(context, name, new JSFunction(context, callback, name));
        }
        return object;
    }

    @Override
    public void delete() {
        functions.clear();
    }
}
