// Stand-in for the BindingX core library: only the members that the program calls.
package com.alibaba.android.bindingx.core.internal;

/** An expression as written (origin) and in its transformed form. */
public class ExpressionPair {
    public final String origin;
    public final String transformed;

    public ExpressionPair(String origin, String transformed) {
        this.origin = origin;
        this.transformed = transformed;
    }

    public static ExpressionPair create(String origin, String transformed) {
        return new ExpressionPair(origin, transformed);
    }
}
