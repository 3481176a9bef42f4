/*
 * Inverts EkOperator: the inherited result for a pair is flipped, and the operator reports "!ek"
 * as its symbol.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NekOperator extends EkOperator {
    private static transient IpChange $ipChange;

    NekOperator() {
    }

    @Override
    public boolean apply(Object obj, Object obj2) {
        IpChange ipChange = $ipChange;
        // Only the returned value is negated, so a pair the superclass rejects, null cases
        // included, comes out true.
        return AndroidInstantRuntime.support(ipChange, "136003") ? ((Boolean) ipChange.ipc$dispatch("136003", new Object[]{this, obj, obj2})).booleanValue() : !super.apply(obj, obj2);
    }

    @Override
    public String getOperatorSymbol() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136053") ? (String) ipChange.ipc$dispatch("136053", new Object[]{this}) : "!ek";
    }
}
