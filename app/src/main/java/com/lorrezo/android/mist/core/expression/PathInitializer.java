package com.lorrezo.android.mist.core.expression;

public interface PathInitializer {
    /**
     * for extension
     * <p>
     * can override this interface
     */
    public Object prepare(ExpressionContext context);
}
