/*
 * Decides whether value1 is strictly greater than value2, with one apply overload for each operand
 * type: Object, String, BigDecimal, BigInteger, double and long. The Object overload handles
 * identical and null operands itself and passes every other pair to RelationalOperator's Object
 * overload. Before running its own body, each method checks the static $ipChange hook. When
 * AndroidInstantRuntime reports support for that method's key, the method returns whatever
 * ipc$dispatch yields instead.
 */
package com.alibaba.ut.abtest.bucketing.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.math.BigInteger;

public class GreaterThanOperator extends RelationalOperator {

    /**
     * Static hook shared by all instances; while it is null or does not support a key, the
     * matching method runs its local comparison.
     */
    private static transient IpChange $ipChange;

    @Override
    public boolean apply(Object value1, Object value2) throws ExpressionException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132667")) {
            return ((Boolean) ipChange.ipc$dispatch("132667", new Object[]{this, value1, value2})).booleanValue();
        } else if (value1 == value2) {
            return false;
        } else if (value1 == null || value2 == null) {
            return false;
        } else {
            return super.apply(value1, value2);
        }
    }

    @Override
    public boolean apply(String value1, String value2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132700")) {
            // Strings compare by UTF-16 code unit, not by number: "10" against "9" compares '1'
            // with '9', gives a negative result, and so returns false.
            return value1.compareTo(value2) > 0 ? true : false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("132700", new Object[]{this, value1, value2})).booleanValue();
        }
    }

    @Override
    public boolean apply(BigDecimal value1, BigDecimal value2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132707")) {
            return ((Boolean) ipChange.ipc$dispatch("132707", new Object[]{this, value1, value2})).booleanValue();
        } else {
            // BigDecimal.compareTo ignores scale, so 2.0 against 2.00 yields 0 and the inherited
            // isGreater rejects it.
            return isGreater(value1.compareTo(value2));
        }
    }

    @Override
    public boolean apply(BigInteger value1, BigInteger value2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132714")) {
            return ((Boolean) ipChange.ipc$dispatch("132714", new Object[]{this, value1, value2})).booleanValue();
        } else {
            return isGreater(value1.compareTo(value2));
        }
    }

    @Override
    public boolean apply(double value1, double value2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132679")) {
            // A NaN on either side makes the primitive comparison false.
            return value1 > value2 ? true : false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("132679", new Object[]{this, Double.valueOf(value1), Double.valueOf(value2)})).booleanValue();
        }
    }

    @Override
    public boolean apply(long value1, long value2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132692")) {
            return value1 > value2 ? true : false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("132692", new Object[]{this, Long.valueOf(value1), Long.valueOf(value2)})).booleanValue();
        }
    }

    @Override
    public String getOperatorSymbol() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132723")) {
            // The token that names this operator.
            return "$gt";
        } else {
            return (String) ipChange.ipc$dispatch("132723", new Object[]{this});
        }
    }

}
