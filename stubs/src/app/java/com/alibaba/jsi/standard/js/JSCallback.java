/* Stand-in for the JSI JavaScript engine SDK (com.alibaba.jsi.standard.js): values held on the Java side; no script engine runs here. */
package com.alibaba.jsi.standard.js;

/** Java code that a JSFunction or a template object runs when JavaScript calls it. */
public abstract class JSCallback {
    public abstract JSValue onCallFunction(Arguments arguments);
}
