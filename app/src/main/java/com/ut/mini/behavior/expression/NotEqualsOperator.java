/*
 * Negates the parent's equality test and reports its symbol as "!eq"; each method first checks the
 * keyed dispatch hook.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NotEqualsOperator extends EqualsOperator {
    private static transient IpChange $ipChange;

    NotEqualsOperator() {
    }

    @Override
    public boolean apply(Object obj, Object obj2) {
        IpChange ipChange = $ipChange;
        // The parent's result is inverted for every input, null operands included, so any pair the
        // parent calls unequal gives true.
        return AndroidInstantRuntime.support(ipChange, "136002") ? ((Boolean) ipChange.ipc$dispatch("136002", new Object[]{this, obj, obj2})).booleanValue() : !super.apply(obj, obj2);
    }

    @Override
    public String getOperatorSymbol() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136040") ? (String) ipChange.ipc$dispatch("136040", new Object[]{this}) : "!eq";
    }
}
