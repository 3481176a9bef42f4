/*
 * Carries a title, a fontColor string and a url that Gson binds from the JSON keys named by each
 * @SerializedName; UserHomeData holds one as mineThreeHours. Every accessor takes the same route:
 * when AndroidInstantRuntime.support accepts the accessor's id for $ipChange, ipc$dispatch handles
 * the call, and otherwise the plain field is used.
 */
package me.ele.account.biz.model.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MineThreeHoursInfo {
    private static transient IpChange $ipChange = null;

    /**
     * Kept as the raw JSON string. Nothing here parses or checks it, and an absent key leaves it
     * null.
     */
    @SerializedName("fontColor")
    private String fontColor;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    static {
        ReportUtil.addClassCallTime(1262208252);
    }

    public String getFontColor() {
        IpChange ipChange = $ipChange;
        // The dispatched result is cast to String, so a handler that returns any other type would
        // throw ClassCastException here.
        return (String) (AndroidInstantRuntime.support(ipChange, "25162") ? ipChange.ipc$dispatch("25162", new Object[]{this}) : this.fontColor);
    }

    public void setFontColor(String fontColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25189")) {
            ipChange.ipc$dispatch("25189", new Object[]{this, fontColor});
        } else {
            this.fontColor = fontColor;
        }
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "25169") ? ipChange.ipc$dispatch("25169", new Object[]{this}) : this.title);
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25214")) {
            ipChange.ipc$dispatch("25214", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "25179") ? ipChange.ipc$dispatch("25179", new Object[]{this}) : this.url);
    }

    public void setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25222")) {
            ipChange.ipc$dispatch("25222", new Object[]{this, url});
        } else {
            this.url = url;
        }
    }
}
