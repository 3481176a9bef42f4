/* Stand-in for the JSI JavaScript engine SDK (com.alibaba.jsi.standard.js): values held on the Java side; no script engine runs here. */
package com.alibaba.jsi.standard.js;

public class JSBoolean extends JSValue {
    private final boolean value;

    public JSBoolean(boolean value) { this.value = value; }

    public boolean valueOf() { return value; }

    @Override
    public boolean isBoolean() { return true; }

    @Override
    public String toString() { return String.valueOf(value); }
}
