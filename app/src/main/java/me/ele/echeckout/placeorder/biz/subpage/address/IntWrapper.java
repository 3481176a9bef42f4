/*
 * Immutable box around a single int, fixed at construction and read through the public value
 * field.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class IntWrapper {
    static {
        ReportUtil.addClassCallTime(-1011462550);
    }

    public final int value;

    public IntWrapper(int value) {
        this.value = value;
    }
}
