/*
 * Negates the parent's membership test and reports its symbol as "!in"; each method first checks
 * the keyed dispatch hook.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NinOperator extends InOperator {
    private static transient IpChange $ipChange;

    NinOperator() {
    }

    @Override
    public boolean apply(Object obj, Object obj2) {
        IpChange ipChange = $ipChange;
        // Whatever the parent decides, including for null operands, is inverted here, so a false
        // membership result becomes true.
        return AndroidInstantRuntime.support(ipChange, "136063") ? ((Boolean) ipChange.ipc$dispatch("136063", new Object[]{this, obj, obj2})).booleanValue() : !super.apply(obj, obj2);
    }

    @Override
    public String getOperatorSymbol() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136086") ? (String) ipChange.ipc$dispatch("136086", new Object[]{this}) : "!in";
    }
}
