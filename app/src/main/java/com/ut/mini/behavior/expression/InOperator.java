package com.ut.mini.behavior.expression;

import java.lang.reflect.Array;
import java.util.Collection;

/**
 * "in": true when the right operand, a collection, an array or a comma-separated string, holds
 * an element whose text equals the left operand's.
 */
public class InOperator extends BinaryOperator {

    InOperator() {
    }

    @Override
    public boolean apply(Object lhs, Object rhs) {
        if (lhs == null || rhs == null) {
            return false;
        }
        String text = ExpressionUtils.coerceToString(lhs);
        if (rhs instanceof Collection) {
            for (Object item : (Collection<?>) rhs) {
                if (text.equals(ExpressionUtils.coerceToString(item))) {
                    return true;
                }
            }
            return false;
        }
        if (rhs.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(rhs); i++) {
                if (text.equals(ExpressionUtils.coerceToString(Array.get(rhs, i)))) {
                    return true;
                }
            }
            return false;
        }
        for (String item : ExpressionUtils.coerceToString(rhs).split(",")) {
            if (text.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getOperatorSymbol() {
        return "in";
    }
}
