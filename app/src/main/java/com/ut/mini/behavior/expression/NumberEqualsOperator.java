/*
 * Tests two operands for numeric equality and reports its symbol as "==". The type of the
 * right-hand operand chooses the number form that ExpressionUtils coerces both sides to. The
 * checks run in the order BigDecimal, floating point, BigInteger, integer, and the two coerced
 * values are then compared. Each method first checks the keyed dispatch hook.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.math.BigInteger;

public class NumberEqualsOperator extends BinaryOperator {
    private static transient IpChange $ipChange;

    NumberEqualsOperator() {
    }

    @Override // com.ut.mini.behavior.expression.BinaryOperator
    public boolean apply(Object obj, Object obj2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136034")) {
            return ((Boolean) ipChange.ipc$dispatch("136034", new Object[]{this, obj, obj2})).booleanValue();
        } else if (obj == null || obj2 == null) {
            return false;
        } else {
            if (ExpressionUtils.isBigDecimal(obj2)) {
                // BigDecimal.equals also compares scale, so 2.0 and 2.00 are not equal here.
                return ((BigDecimal) ExpressionUtils.coerceToPrimitiveNumber(obj, BigDecimal.class)).equals((BigDecimal) ExpressionUtils.coerceToPrimitiveNumber(obj2, BigDecimal.class));
            } else if (ExpressionUtils.isFloatingPointType(obj2)) {
                // Double comparison with ==, so a NaN on either side never matches.
                if (ExpressionUtils.coerceToPrimitiveNumber(obj, Double.class).doubleValue() == ExpressionUtils.coerceToPrimitiveNumber(obj2, Double.class).doubleValue()) {
                    return true;
                }
                return false;
            } else if (ExpressionUtils.isBigInteger(obj2)) {
                return ((BigInteger) ExpressionUtils.coerceToPrimitiveNumber(obj, BigInteger.class)).equals((BigInteger) ExpressionUtils.coerceToPrimitiveNumber(obj2, BigInteger.class));
            } else if (!ExpressionUtils.isIntegerType(obj2)) {
                return Boolean.FALSE;
            } else {
                if (ExpressionUtils.coerceToPrimitiveNumber(obj, Long.class).longValue() == ExpressionUtils.coerceToPrimitiveNumber(obj2, Long.class).longValue()) {
                    return true;
                }
                return false;
            }
        }
    }

    @Override
    public String getOperatorSymbol() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136061") ? (String) ipChange.ipc$dispatch("136061", new Object[]{this}) : "==";
    }
}
