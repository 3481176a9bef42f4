/*
 * Wraps one selected flag that, unlike the other holders here, can be changed after construction
 * through setSelected and read through getSelected, starting from the value given to the
 * constructor.
 */
package me.ele.service.shopping.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SelectionFlag {
    private static transient IpChange $ipChange;
    private boolean selected;

    public boolean getSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61156")) {
            return ((Boolean) ipChange.ipc$dispatch("61156", new Object[]{this})).booleanValue();
        }
        return this.selected;
    }

    public void setSelected(boolean selected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61163")) {
            // A forwarded call returns at once, so this field is left untouched; the boolean is
            // boxed to fit the Object argument array.
            ipChange.ipc$dispatch("61163", new Object[]{this, Boolean.valueOf(selected)});
            return;
        }
        this.selected = selected;
    }

    public SelectionFlag(boolean selected) {
        this.selected = selected;
    }

    static {
        ReportUtil.addClassCallTime(-1632648267);
    }
}
