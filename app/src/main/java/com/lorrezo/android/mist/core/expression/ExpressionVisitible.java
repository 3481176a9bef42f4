package com.lorrezo.android.mist.core.expression;

import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;

/**
 * An object that expressions may call into: its executor answers the functions and properties
 * that an expression asks of it.
 */
public interface ExpressionVisitible {

    FunctionExecutor getVisitor();
}
