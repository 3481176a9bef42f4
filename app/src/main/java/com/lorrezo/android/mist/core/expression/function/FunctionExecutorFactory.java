package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;

/**
 * Picks the executor that answers function calls made on a given target object.
 */
public interface FunctionExecutorFactory {

    FunctionExecutor getExecutor(ExpressionContext context, Object target);
}
