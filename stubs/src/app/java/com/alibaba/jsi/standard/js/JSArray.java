/* Stand-in for the JSI JavaScript engine SDK (com.alibaba.jsi.standard.js): values held on the Java side; no script engine runs here. */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import java.util.ArrayList;
import java.util.List;

/** A JavaScript array; reads past its end give undefined, writes past it grow it. */
public class JSArray extends JSObject {
    private final List<JSValue> items = new ArrayList<>();

    public JSArray(JSContext context) {
        super(context);
    }

    public int length(JSContext context) {
        return items.size();
    }

    public JSValue get(JSContext context, int index) {
        return index >= 0 && index < items.size() && items.get(index) != null ? items.get(index) : new JSVoid();
    }

    public boolean set(JSContext context, int index, JSValue value) {
        if (index < 0) {
            return false;
        }
        while (items.size() <= index) {
            items.add(null);
        }
        items.set(index, value);
        return true;
    }

    void add(JSValue value) {
        items.add(value);
    }

    @Override
    public boolean isArray() { return true; }
}
