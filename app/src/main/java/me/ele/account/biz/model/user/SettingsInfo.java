/*
 * Describes the settings entry of UserHomeData: icon, title, subTitle and url strings plus a
 * nested DateRangeInfo redBadge, all bound by Gson from the keys in the @SerializedName
 * annotations. redBadge has the same type as RedPacketInfo's redBadge, so both parse the same
 * date-range shape. Every accessor checks AndroidInstantRuntime.support for its own id and hands
 * the call to $ipChange.ipc$dispatch when it is supported, falling back to the field otherwise.
 */
package me.ele.account.biz.model.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SettingsInfo {
    private static transient IpChange $ipChange = null;

    /**
     * The icon is kept as the raw JSON string. Nothing here loads or validates it.
     */
    @SerializedName("icon")
    private String icon;

    /**
     * Null when the response has no redBadge key, because Gson fills it only when the key is
     * present.
     */
    @SerializedName("redBadge")
    private DateRangeInfo redBadge;

    @SerializedName("subTitle")
    private String subTitle;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    static {
        ReportUtil.addClassCallTime(-1594355109);
    }

    public String getIcon() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "25209") ? ipChange.ipc$dispatch("25209", new Object[]{this}) : this.icon);
    }

    public void setIcon(String icon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25282")) {
            ipChange.ipc$dispatch("25282", new Object[]{this, icon});
        } else {
            this.icon = icon;
        }
    }

    /**
     * Returns the stored DateRangeInfo reference itself, so changes made through its setters are
     * visible from this SettingsInfo.
     */
    public DateRangeInfo getRedBadge() {
        IpChange ipChange = $ipChange;
        return (DateRangeInfo) (AndroidInstantRuntime.support(ipChange, "25223") ? ipChange.ipc$dispatch("25223", new Object[]{this}) : this.redBadge);
    }

    public void setRedBadge(DateRangeInfo redBadge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25307")) {
            ipChange.ipc$dispatch("25307", new Object[]{this, redBadge});
        } else {
            this.redBadge = redBadge;
        }
    }

    public String getSubTitle() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "25250") ? ipChange.ipc$dispatch("25250", new Object[]{this}) : this.subTitle);
    }

    public void setSubTitle(String subTitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25311")) {
            ipChange.ipc$dispatch("25311", new Object[]{this, subTitle});
        } else {
            this.subTitle = subTitle;
        }
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "25263") ? ipChange.ipc$dispatch("25263", new Object[]{this}) : this.title);
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25319")) {
            ipChange.ipc$dispatch("25319", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "25271") ? ipChange.ipc$dispatch("25271", new Object[]{this}) : this.url);
    }

    /**
     * Does no validation, so null or empty strings are stored unchanged.
     */
    public void setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25338")) {
            ipChange.ipc$dispatch("25338", new Object[]{this, url});
        } else {
            this.url = url;
        }
    }
}
