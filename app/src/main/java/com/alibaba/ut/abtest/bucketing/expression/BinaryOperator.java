package com.alibaba.ut.abtest.bucketing.expression;

/**
 * An operator that compares a left and a right operand.
 */
public abstract class BinaryOperator {

    public abstract boolean apply(Object left, Object right) throws ExpressionException;

    /** The symbol the operator has in an expression, such as "$gt". */
    public abstract String getOperatorSymbol();
}
