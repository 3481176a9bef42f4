/*
 * Implements the greater-than-or-equal test and reports its symbol as ">=". The Object overload
 * treats identical references as equal and a single null as a failure, and passes all other pairs
 * to the parent's shared comparison. The BigDecimal and BigInteger overloads accept a compareTo
 * sign that is either greater or equal. The primitive and string overloads use >= directly. Each
 * method first offers the call to the keyed dispatch hook.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.math.BigInteger;

public class GreaterThanOrEqualsOperator extends NumberRelationalOperator {
    private static transient IpChange $ipChange;

    GreaterThanOrEqualsOperator() {
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(Object obj, Object obj2) throws ExpressionException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136001")) {
            return ((Boolean) ipChange.ipc$dispatch("136001", new Object[]{this, obj, obj2})).booleanValue();
        } else if (obj == obj2) {
            return true;
        } else {
            // With exactly one null operand there is no order, so the result is false and the
            // parent is not consulted.
            if (obj == null || obj2 == null) {
                return false;
            }
            return super.apply(obj, obj2);
        }
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(BigDecimal bigDecimal, BigDecimal bigDecimal2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136067")) {
            return ((Boolean) ipChange.ipc$dispatch("136067", new Object[]{this, bigDecimal, bigDecimal2})).booleanValue();
        } else if (isGreater(bigDecimal.compareTo(bigDecimal2)) || isEqual(bigDecimal.compareTo(bigDecimal2))) {
            return true;
        } else {
            return false;
        }
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(double d, double d2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136026")) {
            return ((Boolean) ipChange.ipc$dispatch("136026", new Object[]{this, Double.valueOf(d), Double.valueOf(d2)})).booleanValue();
        }
        // If either value is NaN the comparison is false, even when the same NaN is passed twice.
        return d >= d2;
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(long j, long j2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136050")) {
            return ((Boolean) ipChange.ipc$dispatch("136050", new Object[]{this, Long.valueOf(j), Long.valueOf(j2)})).booleanValue();
        }
        return j >= j2;
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(BigInteger bigInteger, BigInteger bigInteger2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136080")) {
            return ((Boolean) ipChange.ipc$dispatch("136080", new Object[]{this, bigInteger, bigInteger2})).booleanValue();
        } else if (isGreater(bigInteger.compareTo(bigInteger2)) || isEqual(bigInteger.compareTo(bigInteger2))) {
            return true;
        } else {
            return false;
        }
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136055")) {
            return ((Boolean) ipChange.ipc$dispatch("136055", new Object[]{this, str, str2})).booleanValue();
        }
        // Strings are compared lexicographically by character: "abc" >= "abd" is false because 'c'
        // comes before 'd'.
        return str.compareTo(str2) >= 0;
    }

    @Override
    public String getOperatorSymbol() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136091") ? (String) ipChange.ipc$dispatch("136091", new Object[]{this}) : ">=";
    }
}
