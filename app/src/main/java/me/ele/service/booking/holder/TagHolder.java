/*
 * Holds a single text string, fixed at construction and returned by getText, with the usual
 * $ipChange redirect.
 */
package me.ele.service.booking.holder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TagHolder {
    private String text;
    private static transient IpChange $ipChange;

    static {
         ReportUtil.addClassCallTime(1014824215);
    }

    public TagHolder(String text) {
        this.text = text;
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        // A dispatched call returns the result of ipc$dispatch cast to String, bypassing the
        // field.
        if (AndroidInstantRuntime.support(ipChange, "60498")) {
            return (String) ipChange.ipc$dispatch("60498", new Object[]{this});
        } else {
            return text;
        }
    }
}
