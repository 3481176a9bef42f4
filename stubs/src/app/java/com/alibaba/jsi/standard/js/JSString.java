/* Stand-in for the JSI JavaScript engine SDK (com.alibaba.jsi.standard.js): values held on the Java side; no script engine runs here. */
package com.alibaba.jsi.standard.js;

public class JSString extends JSValue {
    private final String value;

    public JSString(String value) { this.value = value; }

    public String valueOf() { return value; }

    @Override
    public boolean isString() { return true; }

    @Override
    public String toString() { return value; }
}
