/*
 * Stores a single title string passed to the constructor and returns it from getTitle; there is no
 * setter.
 */
package me.ele.service.shopping.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TitleHolder {
    private static transient IpChange $ipChange;
    private String title;

    public String getTitle() {
        IpChange ipChange = $ipChange;
        // With a supported key, the call goes to ipc$dispatch and its result is cast back to
        // String.
        if (AndroidInstantRuntime.support(ipChange, "61167")) {
            return (String) ipChange.ipc$dispatch("61167", new Object[]{this});
        }
        return this.title;
    }

    public TitleHolder(String title) {
        this.title = title;
    }

    static {
        ReportUtil.addClassCallTime(-66745580);
    }
}
