/*
 * Defines expression tree nodes, each evaluating to a Value within an ExpressionContext.
 */
package com.lorrezo.android.mist.core.expression;

public interface ExpressionNode {
    boolean AST_TRACE = true;
    boolean DEBUG = false;
    String DEBUG_PREFIX = "exp$> ";

    Value compute(ExpressionContext expressionContext);
}
