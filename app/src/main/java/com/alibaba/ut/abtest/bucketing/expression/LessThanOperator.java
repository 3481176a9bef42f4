/*
 * Decides whether value1 is strictly less than value2, with one apply overload for each of the
 * Object, String, BigDecimal, BigInteger, double and long operand types. The Object overload
 * returns early for identical or null operands and sends the remaining pairs to
 * RelationalOperator's Object overload. Each method first checks the static $ipChange hook. When
 * AndroidInstantRuntime supports that method's key, the method returns the ipc$dispatch result and
 * skips its own comparison.
 */
package com.alibaba.ut.abtest.bucketing.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.math.BigInteger;

public class LessThanOperator extends RelationalOperator {

    /**
     * Static hook common to all instances; while it is null, every method runs its local body.
     */
    private static transient IpChange $ipChange;

    @Override
    public boolean apply(Object value1, Object value2) throws ExpressionException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132634")) {
            return ((Boolean) ipChange.ipc$dispatch("132634", new Object[]{this, value1, value2})).booleanValue();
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
        if (!AndroidInstantRuntime.support(ipChange, "132658")) {
            // The order is lexicographic by code unit: "9" against "10" compares '9' with '1',
            // gives a positive result, and so returns false.
            return value1.compareTo(value2) < 0 ? true : false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("132658", new Object[]{this, value1, value2})).booleanValue();
        }
    }

    @Override
    public boolean apply(BigDecimal value1, BigDecimal value2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132661")) {
            return ((Boolean) ipChange.ipc$dispatch("132661", new Object[]{this, value1, value2})).booleanValue();
        } else {
            // The inherited isLess is applied to the compareTo sign; scale is ignored, so 3.0
            // against 3.00 is not less.
            return isLess(value1.compareTo(value2));
        }
    }

    @Override
    public boolean apply(BigInteger value1, BigInteger value2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132673")) {
            return ((Boolean) ipChange.ipc$dispatch("132673", new Object[]{this, value1, value2})).booleanValue();
        } else {
            return isLess(value1.compareTo(value2));
        }
    }

    @Override
    public boolean apply(double value1, double value2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132644")) {
            // NaN on either side makes this false.
            return value1 < value2 ? true : false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("132644", new Object[]{this, Double.valueOf(value1), Double.valueOf(value2)})).booleanValue();
        }
    }

    @Override
    public boolean apply(long value1, long value2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132654")) {
            return value1 < value2 ? true : false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("132654", new Object[]{this, Long.valueOf(value1), Long.valueOf(value2)})).booleanValue();
        }
    }

    @Override
    public String getOperatorSymbol() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132680")) {
            // The token that names this operator.
            return "$lt";
        } else {
            return (String) ipChange.ipc$dispatch("132680", new Object[]{this});
        }
    }

}
