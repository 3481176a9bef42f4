/* Stand-in for the JSI JavaScript engine SDK (com.alibaba.jsi.standard.js): values held on the Java side; no script engine runs here. */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

/** The arguments of one call from JavaScript into a JSCallback. */
public class Arguments {
    private final JSContext context;
    private final JSValue thiz;
    private final String functionName;
    private final JSValue[] values;

    public Arguments(JSContext context, JSValue thiz, String functionName, JSValue[] values) {
        this.context = context;
        this.thiz = thiz;
        this.functionName = functionName;
        this.values = values == null ? new JSValue[0] : values;
    }

    public JSContext getContext() { return context; }

    public JSValue thiz() { return thiz; }

    public String getFunctionName() { return functionName; }

    public int count() { return values.length; }

    public JSValue get(int index) {
        return index >= 0 && index < values.length ? values[index] : new JSVoid();
    }
}
