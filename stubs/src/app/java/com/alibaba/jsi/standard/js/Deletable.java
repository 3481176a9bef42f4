/* Stand-in for the JSI JavaScript engine SDK (com.alibaba.jsi.standard.js): values held on the Java side; no script engine runs here. */
package com.alibaba.jsi.standard.js;

/** A value whose engine-side handle is released by delete(). */
public interface Deletable {
    void delete();
}
