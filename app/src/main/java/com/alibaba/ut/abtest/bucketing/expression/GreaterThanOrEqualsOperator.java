/*
 * Decides whether value1 is greater than or equal to value2, with one apply overload each for
 * Object, String, BigDecimal, BigInteger, double and long operands. The Object overload settles
 * identical and null pairs itself and leaves every other pair to RelationalOperator. Before
 * running its own body, each method consults the static $ipChange hook. When AndroidInstantRuntime
 * supports that method's key, the method returns the ipc$dispatch result instead.
 */
package com.alibaba.ut.abtest.bucketing.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.math.BigInteger;

public class GreaterThanOrEqualsOperator extends RelationalOperator {

    /**
     * Shared static hook; while it is unset, every method here uses its own comparison.
     */
    private static transient IpChange $ipChange;

    @Override
    public boolean apply(Object value1, Object value2) throws ExpressionException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132660")) {
            return ((Boolean) ipChange.ipc$dispatch("132660", new Object[]{this, value1, value2})).booleanValue();
        } else if (value1 == value2) {
            return true;
        } else if (value1 == null || value2 == null) {
            return false;
        } else {
            return super.apply(value1, value2);
        }
    }

    @Override
    public boolean apply(String value1, String value2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132718")) {
            // The order is by code unit: "abc" against "abc" gives 0 and passes, while "Z" against
            // "a" is negative because 'Z' sorts before 'a', so it fails.
            return value1.compareTo(value2) >= 0 ? true : false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("132718", new Object[]{this, value1, value2})).booleanValue();
        }
    }

    @Override
    public boolean apply(BigDecimal value1, BigDecimal value2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132734")) {
            // The inherited isGreater and isEqual together accept a positive or zero sign. Because
            // compareTo ignores scale, 1.50 against 1.5 counts as equal and passes.
            return isGreater(value1.compareTo(value2)) || isEqual(value1.compareTo(value2)) ? true : false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("132734", new Object[]{this, value1, value2})).booleanValue();
        }
    }

    @Override
    public boolean apply(BigInteger value1, BigInteger value2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132756")) {
            // BigInteger.compareTo is exact at any magnitude, so no precision is lost before the
            // sign test.
            return isGreater(value1.compareTo(value2)) || isEqual(value1.compareTo(value2)) ? true : false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("132756", new Object[]{this, value1, value2})).booleanValue();
        }
    }

    @Override
    public boolean apply(double value1, double value2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132676")) {
            // NaN fails against everything, itself included. -0.0 >= 0.0 is true, because
            // primitive comparison treats the two zeros as equal.
            return value1 >= value2 ? true : false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("132676", new Object[]{this, Double.valueOf(value1), Double.valueOf(value2)})).booleanValue();
        }
    }

    @Override
    public boolean apply(long value1, long value2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132693")) {
            return value1 >= value2 ? true : false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("132693", new Object[]{this, Long.valueOf(value1), Long.valueOf(value2)})).booleanValue();
        }
    }

    @Override
    public String getOperatorSymbol() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132775")) {
            // The token that names this operator.
            return "$gte";
        } else {
            return (String) ipChange.ipc$dispatch("132775", new Object[]{this});
        }
    }

}
