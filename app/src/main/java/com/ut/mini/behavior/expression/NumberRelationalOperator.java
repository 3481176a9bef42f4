/*
 * Serves as the base for the ordering operators. It declares one abstract comparison for each kind
 * of value (double, long, String, BigDecimal, BigInteger) for subclasses to supply. Untyped
 * operands are routed to ExpressionUtils.applyNumberRelationalOperator together with this
 * operator. It also provides helpers that read the sign returned by compareTo.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.math.BigInteger;

public abstract class NumberRelationalOperator extends BinaryOperator {
    private static transient IpChange $ipChange;

    NumberRelationalOperator() {
    }

    public abstract boolean apply(double d, double d2);

    public abstract boolean apply(long j, long j2);

    public abstract boolean apply(String str, String str2);

    public abstract boolean apply(BigDecimal bigDecimal, BigDecimal bigDecimal2);

    public abstract boolean apply(BigInteger bigInteger, BigInteger bigInteger2);

    @Override // com.ut.mini.behavior.expression.BinaryOperator
    public boolean apply(Object obj, Object obj2) throws ExpressionException {
        IpChange ipChange = $ipChange;
        // The operator passes itself along with both operands. Each subclass here calls this only
        // after ruling out identical and null operands.
        return AndroidInstantRuntime.support(ipChange, "136009") ? ((Boolean) ipChange.ipc$dispatch("136009", new Object[]{this, obj, obj2})).booleanValue() : ExpressionUtils.applyNumberRelationalOperator(obj, obj2, this);
    }

    protected boolean isEqual(int i) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136024") ? ((Boolean) ipChange.ipc$dispatch("136024", new Object[]{this, Integer.valueOf(i)})).booleanValue() : i == 0;
    }

    /**
     * These helpers test only the sign, so any positive compareTo value counts as greater, not
     * just 1.
     */
    protected boolean isGreater(int i) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136047") ? ((Boolean) ipChange.ipc$dispatch("136047", new Object[]{this, Integer.valueOf(i)})).booleanValue() : i > 0;
    }

    protected boolean isLess(int i) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136074") ? ((Boolean) ipChange.ipc$dispatch("136074", new Object[]{this, Integer.valueOf(i)})).booleanValue() : i < 0;
    }
}
