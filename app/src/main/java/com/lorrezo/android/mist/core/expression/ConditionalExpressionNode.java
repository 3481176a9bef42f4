/*
 * Evaluates a ternary expression. The condition is computed and tested with
 * ExpressionUtils.booleanValue, and then only the chosen branch is computed. With no positive
 * branch, a truthy condition value is itself the result, like a shorthand "a ?: b". equals
 * compares the three parts structurally instead of by identity.
 */
package com.lorrezo.android.mist.core.expression;

import java.util.Locale;

public class ConditionalExpressionNode extends AbsExpressionNode {
    ExpressionNode condition;
    ExpressionNode positiveExpression;
    ExpressionNode negativeExpression;

    ConditionalExpressionNode(ExpressionNode condition, ExpressionNode positiveExpression, ExpressionNode negativeExpression) {
        this.condition = condition;
        this.positiveExpression = positiveExpression;
        this.negativeExpression = negativeExpression;
    }

    @Override
    protected Value computeImpl(ExpressionContext ctx) {
        Value value = condition.compute(ctx);
        // The condition value is recycled only when a branch result replaces it; when it is
        // returned as the result it must stay alive.
        if (ExpressionUtils.booleanValue(value)) {
            if (positiveExpression != null) {
                Value.recycle(value, ctx);
                return positiveExpression.compute(ctx);
            } else {
                return value;
            }
        }
        // Reached when the condition is falsy, so negativeExpression must be non-null here.
        Value ret = negativeExpression.compute(ctx);
        Value.recycle(value, ctx);
        return ret;
    }

    @Override
    public String toString() {
        // A missing positive branch prints as null, e.g. "(a ? null : b)".
        return String.format(Locale.US, "(%s ? %s : %s)", condition, positiveExpression, negativeExpression);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ConditionalExpressionNode) {
            ConditionalExpressionNode conditional = (ConditionalExpressionNode) o;
            // With no condition or no negative branch, equality falls back to object identity.
            if (condition == null || negativeExpression == null) {
                return super.equals(o);
            }

            if (positiveExpression != null) {
                return condition.equals(conditional.condition) &&
                        positiveExpression.equals(conditional.positiveExpression) &&
                        negativeExpression.equals(conditional.negativeExpression);
            }

            // Without a positive branch here, the other node must also lack one, so "(a ?: b)"
            // never equals "(a ? c : b)".
            return conditional.positiveExpression == null &&
                    condition.equals(conditional.condition) &&
                    negativeExpression.equals(conditional.negativeExpression);
        }

        return super.equals(o);
    }

    @Override
    protected String getName() {
        return "Exp#Conditional#compute";
    }
}
