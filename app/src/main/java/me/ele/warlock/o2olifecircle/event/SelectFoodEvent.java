/*
 * Event payload with a single boxed Boolean flag. Readers must handle null as well as true and
 * false.
 */
package me.ele.warlock.o2olifecircle.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SelectFoodEvent {
    public static transient volatile IpChange $ipChange;
    public Boolean isSelectFood;

    static {
        ReportUtil.addClassCallTime(190765936);
    }
}
