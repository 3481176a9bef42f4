/*
 * Decides inequality by negating EqualsOperator's Object comparison, so every null, identity and
 * type rule comes from the parent and is inverted. Each method first checks the static $ipChange
 * hook. When AndroidInstantRuntime supports that method's key, the method returns the ipc$dispatch
 * result instead.
 */
package com.alibaba.ut.abtest.bucketing.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NotEqualsOperator extends EqualsOperator {

    private static transient IpChange $ipChange;

    @Override
    public boolean apply(Object value1, Object value2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132670")) {
            return ((Boolean) ipChange.ipc$dispatch("132670", new Object[]{this, value1, value2})).booleanValue();
        } else {
            // Whatever EqualsOperator returns for this pair, including its handling of null, is
            // inverted here.
            return !super.apply(value1, value2);
        }
    }

    @Override
    public String getOperatorSymbol() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132682")) {
            // The token that names this operator.
            return "$ne";
        } else {
            return (String) ipChange.ipc$dispatch("132682", new Object[]{this});
        }
    }

}
