package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;

/**
 * Provides template functions by name.
 */
public interface FunctionHost {
    LambdaExpressionNode getTemplateFunction(String name);
}
