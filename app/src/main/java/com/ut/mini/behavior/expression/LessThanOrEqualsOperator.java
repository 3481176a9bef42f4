/*
 * Implements the less-than-or-equal test and reports its symbol as "<=". The Object overload
 * accepts identical references, including two nulls, and rejects a single null. All remaining
 * pairs go to the parent's shared comparison. The big-number overloads accept a compareTo sign
 * that is either less or equal, and the primitive and string overloads use <= directly. Each
 * method first checks the keyed dispatch hook.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.math.BigInteger;

public class LessThanOrEqualsOperator extends NumberRelationalOperator {
    private static transient IpChange $ipChange;

    LessThanOrEqualsOperator() {
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(Object obj, Object obj2) throws ExpressionException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136025")) {
            return ((Boolean) ipChange.ipc$dispatch("136025", new Object[]{this, obj, obj2})).booleanValue();
        } else if (obj == obj2) {
            return true;
        } else {
            // Exactly one null operand has no order, so the result is false.
            if (obj == null || obj2 == null) {
                return false;
            }
            return super.apply(obj, obj2);
        }
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(BigDecimal bigDecimal, BigDecimal bigDecimal2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136104")) {
            return ((Boolean) ipChange.ipc$dispatch("136104", new Object[]{this, bigDecimal, bigDecimal2})).booleanValue();
        } else if (isLess(bigDecimal.compareTo(bigDecimal2)) || isEqual(bigDecimal.compareTo(bigDecimal2))) {
            return true;
        } else {
            return false;
        }
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(double d, double d2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136037")) {
            return ((Boolean) ipChange.ipc$dispatch("136037", new Object[]{this, Double.valueOf(d), Double.valueOf(d2)})).booleanValue();
        }
        // NaN on either side gives false.
        return d <= d2;
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(long j, long j2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136054")) {
            return ((Boolean) ipChange.ipc$dispatch("136054", new Object[]{this, Long.valueOf(j), Long.valueOf(j2)})).booleanValue();
        }
        return j <= j2;
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(BigInteger bigInteger, BigInteger bigInteger2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136119")) {
            return ((Boolean) ipChange.ipc$dispatch("136119", new Object[]{this, bigInteger, bigInteger2})).booleanValue();
        } else if (isLess(bigInteger.compareTo(bigInteger2)) || isEqual(bigInteger.compareTo(bigInteger2))) {
            return true;
        } else {
            return false;
        }
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136083")) {
            return ((Boolean) ipChange.ipc$dispatch("136083", new Object[]{this, str, str2})).booleanValue();
        }
        // The order is lexicographic: "abc" <= "ab" is false because the longer string with an
        // equal prefix sorts after the shorter one.
        return str.compareTo(str2) <= 0;
    }

    @Override
    public String getOperatorSymbol() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136139") ? (String) ipChange.ipc$dispatch("136139", new Object[]{this}) : "<=";
    }
}
