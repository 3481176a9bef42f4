/*
 * Holds one notification switch as four public strings (title, description, status, name), shared
 * by both message-setting responses and kept through shrinking.
 */
package me.ele.account.biz.model;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.performance.core.AppMethodBeat;

@Keep
public class NotifySwitch {
    public String switchTitle;
    public String switchDesc;
    public String switchStatus;
    public String switchName;

    static {
        AppMethodBeat.i(34620);
        ReportUtil.addClassCallTime(260600105);
        AppMethodBeat.o(34620);
    }
}
