/*
 * Implements the "$re" operator, which tests whether a string operand fully matches the right
 * operand read as a regular expression. Each method first offers the call to a replacement looked
 * up in $ipChange by its key.
 */
package com.alibaba.ut.abtest.bucketing.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 正则匹配表达式
 */
public class RegularExpressionOperator extends BinaryOperator {

    private static transient  IpChange $ipChange;
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean apply(Object left, Object right) {
        if (AndroidInstantRuntime.support($ipChange,"132662")) {
            return (boolean) $ipChange.ipc$dispatch("132662", new Object[]{this, left, right});
        }else {
            if (left == null || right == null) {
                return false;
            } else if (left instanceof String) {
                // String.matches must match the whole left string, so "abc" with "a.c" is true but
                // with "b" is false.
                return ExpressionUtils.coerceToString(left).matches(ExpressionUtils.coerceToString(right));
            } else {
                // Non-string left operands such as Integer 5 never match, even against the pattern
                // "5".
                return false;
            }

        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getOperatorSymbol() {
        if (AndroidInstantRuntime.support($ipChange,"132686")) {
            return (String) $ipChange.ipc$dispatch("132686", new Object[]{this});
        }else {
            // The textual symbol that identifies this operator.
            return "$re";
        }
    }

}
