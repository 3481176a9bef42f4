/*
 * Gson-mapped chat settings: an integer enable switch and a display text, read through two
 * getters.
 */
package me.ele.order.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChatInfo {
    private static transient IpChange $ipChange;

    /**
     * The initializer keeps 1 when Gson builds the object and the JSON omits the field, so chat
     * counts as enabled by default. Only exactly 1 enables chat, so 0 or 2 both disable it.
     */
    @SerializedName("enable_chat")
    private int enableChat = 1;

    @SerializedName("text")
    private String text;

    static {
        ReportUtil.addClassCallTime(2068204853);
    }

    public boolean isEnableChat() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38395")) {
            return (Boolean) change.ipc$dispatch("38395", new Object[]{this});
        }
        return enableChat == 1;
    }

    public String getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38382")) {
            return (String) change.ipc$dispatch("38382", new Object[]{this});
        }
        // Null when the JSON has no text field.
        return text;
    }
}
