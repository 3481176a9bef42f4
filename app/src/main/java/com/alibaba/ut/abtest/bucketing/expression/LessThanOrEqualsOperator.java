/*
 * Decides whether value1 is less than or equal to value2, with apply overloads for Object, String,
 * BigDecimal, BigInteger, double and long operands. The Object overload accepts identical
 * references at once, rejects a lone null, and passes everything else to RelationalOperator. Each
 * method first checks the static $ipChange hook. When AndroidInstantRuntime supports that method's
 * key, the method returns whatever ipc$dispatch produces instead of running its own body.
 */
package com.alibaba.ut.abtest.bucketing.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.math.BigInteger;

public class LessThanOrEqualsOperator extends RelationalOperator {

    /**
     * Static hook shared by all instances; while it is unset, the local comparisons run.
     */
    private static transient IpChange $ipChange;

    @Override
    public boolean apply(Object value1, Object value2) throws ExpressionException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132669")) {
            return ((Boolean) ipChange.ipc$dispatch("132669", new Object[]{this, value1, value2})).booleanValue();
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
        if (!AndroidInstantRuntime.support(ipChange, "132741")) {
            // The order is by code unit: "a" against "b" is negative and passes, while "a" against
            // "B" is positive because lowercase letters sort after uppercase ones.
            return value1.compareTo(value2) <= 0 ? true : false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("132741", new Object[]{this, value1, value2})).booleanValue();
        }
    }

    @Override
    public boolean apply(BigDecimal value1, BigDecimal value2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132769")) {
            // The inherited isLess and isEqual together accept a negative or zero sign from
            // compareTo. Scale is ignored, so 0.10 against 0.1 passes.
            return isLess(value1.compareTo(value2)) || isEqual(value1.compareTo(value2)) ? true : false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("132769", new Object[]{this, value1, value2})).booleanValue();
        }
    }

    @Override
    public boolean apply(BigInteger value1, BigInteger value2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132778")) {
            // BigInteger.compareTo is exact, so very large values compare correctly before the
            // sign is tested.
            return isLess(value1.compareTo(value2)) || isEqual(value1.compareTo(value2)) ? true : false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("132778", new Object[]{this, value1, value2})).booleanValue();
        }
    }

    @Override
    public boolean apply(double value1, double value2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132701")) {
            // NaN fails against any value. Positive and negative zero compare equal, so both
            // directions pass.
            return value1 <= value2 ? true : false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("132701", new Object[]{this, Double.valueOf(value1), Double.valueOf(value2)})).booleanValue();
        }
    }

    @Override
    public boolean apply(long value1, long value2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132713")) {
            return value1 <= value2 ? true : false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("132713", new Object[]{this, Long.valueOf(value1), Long.valueOf(value2)})).booleanValue();
        }
    }

    @Override
    public String getOperatorSymbol() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132792")) {
            // The token that names this operator.
            return "$lte";
        } else {
            return (String) ipChange.ipc$dispatch("132792", new Object[]{this});
        }
    }

}
