package com.lorrezo.android.mist.core.expression;

public interface PathEvaluator {
    /**
     * for extension
     * <p>
     * can override this interface
     */
    public Object eval(ExpressionContext context, Object data, PathInitializer initializer);
}
