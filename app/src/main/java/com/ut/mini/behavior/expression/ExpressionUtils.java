package com.ut.mini.behavior.expression;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Coerces operands to a common type for the expression operators.
 */
class ExpressionUtils {

    private ExpressionUtils() {
    }

    static String coerceToString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    static boolean isBigDecimal(Object value) {
        return value instanceof BigDecimal;
    }

    static boolean isBigInteger(Object value) {
        return value instanceof BigInteger;
    }

    static boolean isFloatingPointType(Object value) {
        return value instanceof Double || value instanceof Float;
    }

    static boolean isIntegerType(Object value) {
        return value instanceof Long || value instanceof Integer || value instanceof Short
            || value instanceof Byte || value instanceof Character;
    }

    /**
     * Converts value to the number class given: Long, Double, BigDecimal or BigInteger. Null and
     * the empty string give zero; a string is read as a number.
     */
    static Number coerceToPrimitiveNumber(Object value, Class<?> type) throws ExpressionException {
        if (value == null || "".equals(value)) {
            return zero(type);
        }
        if (value instanceof Character) {
            value = Integer.valueOf((Character) value);
        }
        try {
            BigDecimal decimal;
            if (value instanceof BigDecimal) {
                decimal = (BigDecimal) value;
            } else if (value instanceof BigInteger) {
                decimal = new BigDecimal((BigInteger) value);
            } else if (isFloatingPointType(value)) {
                if (type == Double.class) {
                    return ((Number) value).doubleValue();
                }
                decimal = BigDecimal.valueOf(((Number) value).doubleValue());
            } else if (value instanceof Number) {
                if (type == Long.class) {
                    return ((Number) value).longValue();
                }
                decimal = BigDecimal.valueOf(((Number) value).longValue());
            } else if (value instanceof String) {
                decimal = new BigDecimal(((String) value).trim());
            } else {
                throw new ExpressionException("Cannot convert " + value.getClass().getName() + " to a number");
            }
            if (type == Long.class) {
                return decimal.longValue();
            }
            if (type == Double.class) {
                return decimal.doubleValue();
            }
            if (type == BigInteger.class) {
                return decimal.toBigInteger();
            }
            return decimal;
        } catch (NumberFormatException e) {
            throw new ExpressionException("Not a number: " + value);
        }
    }

    private static Number zero(Class<?> type) {
        if (type == Long.class) {
            return 0L;
        }
        if (type == Double.class) {
            return 0d;
        }
        if (type == BigInteger.class) {
            return BigInteger.ZERO;
        }
        return BigDecimal.ZERO;
    }

    /**
     * Compares two operands in the widest type either has; two strings compare as strings.
     */
    static boolean applyNumberRelationalOperator(Object left, Object right, NumberRelationalOperator operator)
        throws ExpressionException {
        if (left instanceof String && right instanceof String) {
            return operator.apply((String) left, (String) right);
        }
        if (isBigDecimal(left) || isBigDecimal(right)) {
            return operator.apply((BigDecimal) coerceToPrimitiveNumber(left, BigDecimal.class),
                (BigDecimal) coerceToPrimitiveNumber(right, BigDecimal.class));
        }
        if (isFloatingPointType(left) || isFloatingPointType(right) || left instanceof String || right instanceof String) {
            return operator.apply(coerceToPrimitiveNumber(left, Double.class).doubleValue(),
                coerceToPrimitiveNumber(right, Double.class).doubleValue());
        }
        if (isBigInteger(left) || isBigInteger(right)) {
            return operator.apply((BigInteger) coerceToPrimitiveNumber(left, BigInteger.class),
                (BigInteger) coerceToPrimitiveNumber(right, BigInteger.class));
        }
        return operator.apply(coerceToPrimitiveNumber(left, Long.class).longValue(),
            coerceToPrimitiveNumber(right, Long.class).longValue());
    }
}
