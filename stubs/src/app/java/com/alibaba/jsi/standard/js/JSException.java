/* Stand-in for the JSI JavaScript engine SDK (com.alibaba.jsi.standard.js): values held on the Java side; no script engine runs here. */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

/** A JavaScript Error, with its name, message and stack. */
public class JSException extends JSObject {
    private final String name;
    private final String message;
    private final String stack;

    public JSException(JSContext context, String message) {
        this(context, "Error", message, null);
    }

    public JSException(JSContext context, String name, String message, String stack) {
        super(context);
        this.name = name;
        this.message = message;
        this.stack = stack;
    }

    public String getName() { return name; }
    public String getName(JSContext context) { return name; }
    public String getMessage(JSContext context) { return message; }
    public String getStack(JSContext context) { return stack; }

    public String getMessage() { return message; }

    public String getStack() { return stack; }

    @Override
    public String toString() { return name + ": " + message; }
}
