/*
 * Holds four strings, companyName, fontColor, title and url, bound by Gson from the matching JSON
 * keys and held by UserHomeData as qualification. Like the other models here, each accessor checks
 * AndroidInstantRuntime.support for its own string id before touching a field. A handler placed in
 * $ipChange can therefore take over any single getter or setter while the others keep direct field
 * access.
 */
package me.ele.account.biz.model.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QualificationInfo {
    private static transient IpChange $ipChange = null;

    /**
     * Has no default value, so a response without companyName leaves this null.
     */
    @SerializedName("companyName")
    private String companyName;

    @SerializedName("fontColor")
    private String fontColor;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    static {
        // Runs once when the class is initialized, before any accessor can be called. It only
        // reports the class to ReportUtil and sets no field.
        ReportUtil.addClassCallTime(-1872860489);
    }

    public String getCompanyName() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "25140") ? ipChange.ipc$dispatch("25140", new Object[]{this}) : this.companyName);
    }

    public void setCompanyName(String companyName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25171")) {
            ipChange.ipc$dispatch("25171", new Object[]{this, companyName});
        } else {
            this.companyName = companyName;
        }
    }

    public String getFontColor() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "25144") ? ipChange.ipc$dispatch("25144", new Object[]{this}) : this.fontColor);
    }

    public void setFontColor(String fontColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25180")) {
            ipChange.ipc$dispatch("25180", new Object[]{this, fontColor});
        } else {
            this.fontColor = fontColor;
        }
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "25154") ? ipChange.ipc$dispatch("25154", new Object[]{this}) : this.title);
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25186")) {
            ipChange.ipc$dispatch("25186", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "25164") ? ipChange.ipc$dispatch("25164", new Object[]{this}) : this.url);
    }

    /**
     * Stores the value as given, with no null or format check.
     */
    public void setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25200")) {
            ipChange.ipc$dispatch("25200", new Object[]{this, url});
        } else {
            this.url = url;
        }
    }
}
