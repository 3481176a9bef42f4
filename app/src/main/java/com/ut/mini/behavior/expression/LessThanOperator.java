/*
 * Implements the strict less-than test and reports its symbol as "<". Identical and null operands
 * are resolved in the Object overload, and other pairs go to the parent's shared comparison. The
 * BigDecimal and BigInteger overloads check for a negative compareTo sign, while the primitive and
 * string overloads use < directly. Each method first lets the keyed dispatch hook take the call.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.math.BigInteger;

public class LessThanOperator extends NumberRelationalOperator {
    private static transient IpChange $ipChange;

    LessThanOperator() {
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(Object obj, Object obj2) throws ExpressionException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136017")) {
            return ((Boolean) ipChange.ipc$dispatch("136017", new Object[]{this, obj, obj2})).booleanValue();
        } else if (obj == obj2) {
            return false;
        } else {
            // A single null operand gives false and never reaches the parent's comparison.
            if (obj == null || obj2 == null) {
                return false;
            }
            return super.apply(obj, obj2);
        }
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(BigDecimal bigDecimal, BigDecimal bigDecimal2) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136099") ? ((Boolean) ipChange.ipc$dispatch("136099", new Object[]{this, bigDecimal, bigDecimal2})).booleanValue() : isLess(bigDecimal.compareTo(bigDecimal2));
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(double d, double d2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136038")) {
            return ((Boolean) ipChange.ipc$dispatch("136038", new Object[]{this, Double.valueOf(d), Double.valueOf(d2)})).booleanValue();
        }
        // NaN on either side makes this false.
        return d < d2;
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(long j, long j2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136064")) {
            return ((Boolean) ipChange.ipc$dispatch("136064", new Object[]{this, Long.valueOf(j), Long.valueOf(j2)})).booleanValue();
        }
        return j < j2;
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(BigInteger bigInteger, BigInteger bigInteger2) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136117") ? ((Boolean) ipChange.ipc$dispatch("136117", new Object[]{this, bigInteger, bigInteger2})).booleanValue() : isLess(bigInteger.compareTo(bigInteger2));
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136088")) {
            return ((Boolean) ipChange.ipc$dispatch("136088", new Object[]{this, str, str2})).booleanValue();
        }
        // Strings are ordered by character code: "B" < "a" is true because uppercase letters sort
        // before lowercase ones.
        return str.compareTo(str2) < 0;
    }

    @Override
    public String getOperatorSymbol() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136128") ? (String) ipChange.ipc$dispatch("136128", new Object[]{this}) : "<";
    }
}
