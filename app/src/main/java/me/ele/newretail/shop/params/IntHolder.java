/*
 * Holds one int in a public, mutable field set first by the constructor.
 */
package me.ele.newretail.shop.params;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class IntHolder {
    public int value;

    static {
        ReportUtil.addClassCallTime(222836736);
    }

    public IntHolder(int i) {
        this.value = i;
    }
}
