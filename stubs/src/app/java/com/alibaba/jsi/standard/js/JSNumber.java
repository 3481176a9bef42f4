/* Stand-in for the JSI JavaScript engine SDK (com.alibaba.jsi.standard.js): values held on the Java side; no script engine runs here. */
package com.alibaba.jsi.standard.js;

/** A JavaScript number: a double, with integer views. */
public class JSNumber extends JSValue {
    private final double value;

    public JSNumber(int value) { this.value = value; }
    public JSNumber(long value) { this.value = value; }
    public JSNumber(double value) { this.value = value; }

    public double valueOf() { return value; }
    public int asInteger() { return (int) value; }
    public boolean isInteger() { return value == Math.rint(value) && !Double.isInfinite(value); }

    @Override
    public boolean isNumber() { return true; }

    @Override
    public String toString() { return isInteger() ? String.valueOf((long) value) : String.valueOf(value); }
}
