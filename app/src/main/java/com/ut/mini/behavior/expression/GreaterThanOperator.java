/*
 * Implements the strict greater-than test for the expression evaluator and reports its symbol as
 * ">". The Object overload settles identical and null operands itself and passes every other pair
 * to the parent's shared comparison. The typed overloads each compare one kind of value: they read
 * the compareTo sign for BigDecimal and BigInteger, and use plain > for primitives and compareTo
 * for strings. Every method first checks a hook keyed by a string, and when the hook supports that
 * key it returns the dispatched result instead.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.math.BigInteger;

public class GreaterThanOperator extends NumberRelationalOperator {
    /**
     * Hook consulted at the start of every method; a call is dispatched through it only when
     * support accepts that method's key.
     */
    private static transient IpChange $ipChange;

    GreaterThanOperator() {
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(Object obj, Object obj2) throws ExpressionException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136014")) {
            return ((Boolean) ipChange.ipc$dispatch("136014", new Object[]{this, obj, obj2})).booleanValue();
        } else if (obj == obj2) {
            return false;
        } else {
            // A single null operand never compares as greater, and this check also keeps null out
            // of the parent's comparison.
            if (obj == null || obj2 == null) {
                return false;
            }
            return super.apply(obj, obj2);
        }
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(BigDecimal bigDecimal, BigDecimal bigDecimal2) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136097") ? ((Boolean) ipChange.ipc$dispatch("136097", new Object[]{this, bigDecimal, bigDecimal2})).booleanValue() : isGreater(bigDecimal.compareTo(bigDecimal2));
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(double d, double d2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136032")) {
            return ((Boolean) ipChange.ipc$dispatch("136032", new Object[]{this, Double.valueOf(d), Double.valueOf(d2)})).booleanValue();
        }
        // If either value is NaN the result is false.
        return d > d2;
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(long j, long j2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136057")) {
            return ((Boolean) ipChange.ipc$dispatch("136057", new Object[]{this, Long.valueOf(j), Long.valueOf(j2)})).booleanValue();
        }
        return j > j2;
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(BigInteger bigInteger, BigInteger bigInteger2) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136101") ? ((Boolean) ipChange.ipc$dispatch("136101", new Object[]{this, bigInteger, bigInteger2})).booleanValue() : isGreater(bigInteger.compareTo(bigInteger2));
    }

    @Override // com.ut.mini.behavior.expression.NumberRelationalOperator
    public boolean apply(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136081")) {
            return ((Boolean) ipChange.ipc$dispatch("136081", new Object[]{this, str, str2})).booleanValue();
        }
        // The order is lexicographic, not numeric: "10" against "9" compares '1' with '9', gets a
        // negative value, and returns false.
        return str.compareTo(str2) > 0;
    }

    @Override
    public String getOperatorSymbol() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136115") ? (String) ipChange.ipc$dispatch("136115", new Object[]{this}) : ">";
    }
}
