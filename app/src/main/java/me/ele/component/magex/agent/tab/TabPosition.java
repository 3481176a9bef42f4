/*
 * Wraps one tab index as a value that cannot change after construction: the constructor stores it
 * and getIndex returns it. There is no range check, so negative or out-of-range indexes pass
 * through unchanged.
 */
package me.ele.component.magex.agent.tab;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TabPosition{
    private static transient /* synthetic */ IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(797276284);
    }

    private int index;

    public TabPosition(int idx){
        this.index = idx;
    }

    public int getIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47670")) {
            return (int) ipChange.ipc$dispatch("47670", new Object[]{this});
        }
        return index;
    }
}
