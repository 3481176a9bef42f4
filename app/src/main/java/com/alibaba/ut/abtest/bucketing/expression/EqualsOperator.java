/*
 * Gives the $eq operator, settling identity and nulls before choosing numeric or string
 * comparison.
 */
package com.alibaba.ut.abtest.bucketing.expression;

/**
 * Equality: numbers compare by value, anything else by its string form.
 */
public class EqualsOperator extends BinaryOperator {

    @Override
    public boolean apply(Object left, Object right) {
        if (left == right) {
            return true;
        }
        // Only one side can be null here, since both null returned above.
        if (left == null || right == null) {
            return false;
        }
        if (left instanceof Number && right instanceof Number) {
            return ExpressionUtils.coerceToBigDecimal(left).compareTo(ExpressionUtils.coerceToBigDecimal(right)) == 0;
        }
        // A Number paired with a non-number, such as 5 and "5", reaches this string comparison.
        return ExpressionUtils.coerceToString(left).equals(ExpressionUtils.coerceToString(right));
    }

    @Override
    public String getOperatorSymbol() {
        return "$eq";
    }
}
