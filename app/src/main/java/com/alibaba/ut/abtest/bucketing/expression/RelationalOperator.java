/*
 * Base class for comparison operators that turns a generic two-operand check into typed
 * comparisons. The untyped apply delegates to ExpressionUtils.applyRelationalOperator, passing
 * both operands and this operator. Subclasses supply the five typed apply overloads. The protected
 * helpers turn a compareTo-style integer into a boolean for a subclass to use.
 */
package com.alibaba.ut.abtest.bucketing.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * 关系表达式
 */
public abstract class RelationalOperator extends BinaryOperator {

    /**
     * Static, so every instance and method of this class consults the same hook.
     */
    private static transient  IpChange $ipChange;
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean apply(Object left, Object right) throws ExpressionException {
        // When $ipChange supports this key, the receiver and operands are handed to it and its
        // boolean is returned unchanged.
        if (AndroidInstantRuntime.support($ipChange,"132664")) {
            return (boolean) $ipChange.ipc$dispatch("132664", new Object[]{this, left, right});
        } else {
            // Any ExpressionException raised during the delegated comparison propagates to the
            // caller.
            return ExpressionUtils.applyRelationalOperator(left, right, this);
        }
    }

    /**
     * 比较2个字符串
     */
    public abstract boolean apply(String left0, String right0);

    /**
     * 比较2个长整型
     */
    public abstract boolean apply(long left0, long right0);

    /**
     * 比较2个浮点数
     */
    public abstract boolean apply(double left0, double right0);

    /**
     * 比较2个大数
     */
    public abstract boolean apply(BigDecimal left0, BigDecimal right0);


    /**
     * 比较2个大整型
     */
    public abstract boolean apply(BigInteger left0, BigInteger right0);

    /**
     * True only for exactly 0, as compareTo returns for equal values.
     */
    protected boolean isEqual(int comparison) {
        if (AndroidInstantRuntime.support($ipChange,"132685")) {
            return (boolean) $ipChange.ipc$dispatch("132685", new Object[]{this, comparison});
        }else {
            return comparison == 0;
        }
    }

    /**
     * Only the sign counts, so both 7 and 1 give true.
     */
    protected boolean isGreater(int comparison) {
        if (AndroidInstantRuntime.support($ipChange,"132694")) {
            return (boolean) $ipChange.ipc$dispatch("132694", new Object[]{this, comparison});
        }else {
            return comparison > 0;
        }
    }

    /**
     * True for any negative result, such as -3 when the left operand sorts first.
     */
    protected boolean isLess(int comparison) {
        if (AndroidInstantRuntime.support($ipChange,"132715")) {
            return (boolean) $ipChange.ipc$dispatch("132715", new Object[]{this, comparison});
        }else {
            return comparison < 0;
        }
    }

}
