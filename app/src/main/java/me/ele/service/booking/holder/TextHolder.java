/*
 * Stores one string passed to the constructor and returns it unchanged from getText, unless
 * $ipChange takes the call.
 */
package me.ele.service.booking.holder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TextHolder {
    private String text;
    private static transient IpChange $ipChange;

    static {
         ReportUtil.addClassCallTime(-468412340);
    }

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        // When support accepts this key, ipc$dispatch receives this and its result is returned in
        // place of text.
        if (AndroidInstantRuntime.support(ipChange, "60504")) {
            return (String) ipChange.ipc$dispatch("60504", new Object[]{this});
        } else {
            return text;
        }
    }
}
