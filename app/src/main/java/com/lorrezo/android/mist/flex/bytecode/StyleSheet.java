/*
 * Maps selector strings to Pair arrays. getClassItem is a plain map lookup, so an unknown selector
 * gives null.
 */
package com.lorrezo.android.mist.flex.bytecode;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class StyleSheet extends HashMap<String, Pair[]> {
    private static transient IpChange $ipChange;

    /**
     * The argument is the HashMap's initial capacity.
     */
    StyleSheet(int i) {
        super(i);
    }

    public Pair[] getClassItem(String selector) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82004")) {
            return (Pair[]) ipChange.ipc$dispatch("82004", new Object[]{this, selector});
        }
        return this.get(selector);
    }
}
