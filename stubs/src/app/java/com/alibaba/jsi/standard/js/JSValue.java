/* Stand-in for the JSI JavaScript engine SDK (com.alibaba.jsi.standard.js): values held on the Java side; no script engine runs here. */
package com.alibaba.jsi.standard.js;

/** A JavaScript value. Each kind answers its own is...() check; delete() releases it. */
public abstract class JSValue implements Deletable {
    private boolean deleted;

    public boolean isBoolean() { return false; }
    public boolean isNumber() { return false; }
    public boolean isString() { return false; }
    public boolean isVoid() { return false; }
    public boolean isJSObject() { return false; }
    public boolean isArray() { return false; }
    public boolean isFunction() { return false; }

    public boolean isDeleted() { return deleted; }

    /** The value as text in the given context. */
    public String toString(com.alibaba.jsi.standard.JSContext context) { return toString(); }

    @Override
    public void delete() { deleted = true; }
}
