/*
 * Puts two operands into one numeric or string type and passes them to the matching overload of a
 * RelationalOperator; applyRelationalOperator picks the type in a fixed order and
 * coerceToBigDecimal does the numeric conversion.
 */
package com.alibaba.ut.abtest.bucketing.expression;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Coerces operands to a common type and hands them to an operator.
 */
public class ExpressionUtils {

    public static String coerceToString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Doubles and floats go through their decimal text, so 0.1 stays 0.1; other Number kinds go
     * through longValue; anything else is parsed from its trimmed text, which throws
     * NumberFormatException for text such as "abc" and for null's "".
     */
    static BigDecimal coerceToBigDecimal(Object value) {
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof BigInteger) {
            return new BigDecimal((BigInteger) value);
        }
        if (value instanceof Double || value instanceof Float) {
            return BigDecimal.valueOf(((Number) value).doubleValue());
        }
        if (value instanceof Number) {
            return BigDecimal.valueOf(((Number) value).longValue());
        }
        return new BigDecimal(coerceToString(value).trim());
    }

    /**
     * Compares two numbers in the widest type either has; when one side is a string and the other
     * a number, the string is read as a number; two strings compare as strings.
     */
    public static boolean applyRelationalOperator(Object left, Object right, RelationalOperator operator)
            throws ExpressionException {
        // A null on either side is false without asking the operator.
        if (left == null || right == null) {
            return false;
        }
        try {
            if (left instanceof String && right instanceof String) {
                return operator.apply((String) left, (String) right);
            }
            // A Boolean or any other operand that is neither a number nor a string is an error,
            // not false.
            if (!(left instanceof Number || left instanceof String) || !(right instanceof Number || right instanceof String)) {
                throw new ExpressionException("Cannot compare " + left.getClass().getName() + " with "
                        + right.getClass().getName() + " by " + operator.getOperatorSymbol());
            }
            // Any string or BigDecimal makes both sides BigDecimal: Integer 3 against "2.5"
            // compares 3 with 2.5.
            if (left instanceof BigDecimal || right instanceof BigDecimal || left instanceof String || right instanceof String) {
                return operator.apply(coerceToBigDecimal(left), coerceToBigDecimal(right));
            }
            // Otherwise a float or double side makes both doubles: Long 5 against Double 2.0
            // compares 5.0 with 2.0.
            if (isFloating(left) || isFloating(right)) {
                return operator.apply(((Number) left).doubleValue(), ((Number) right).doubleValue());
            }
            if (left instanceof BigInteger || right instanceof BigInteger) {
                return operator.apply(coerceToBigDecimal(left).toBigInteger(), coerceToBigDecimal(right).toBigInteger());
            }
            // Any remaining numbers compare as long.
            return operator.apply(((Number) left).longValue(), ((Number) right).longValue());
        } catch (NumberFormatException e) {
            // A string that is not a number comes out as an ExpressionException naming both
            // operands.
            throw new ExpressionException("Not a number: " + left + ", " + right, e);
        }
    }

    private static boolean isFloating(Object value) {
        return value instanceof Double || value instanceof Float;
    }
}
