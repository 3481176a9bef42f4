/* Stand-in for the JSI JavaScript engine SDK (com.alibaba.jsi.standard.js): values held on the Java side; no script engine runs here. */
package com.alibaba.jsi.standard.js;

/** JavaScript undefined. */
public class JSVoid extends JSValue {
    @Override
    public boolean isVoid() { return true; }

    @Override
    public String toString() { return "undefined"; }
}
