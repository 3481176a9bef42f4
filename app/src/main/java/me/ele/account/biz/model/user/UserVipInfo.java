/*
 * Carries a user's VIP data as Gson reads it from JSON: icon, title and url, the taobaoVip flag
 * with its own icon, scheme and url, a remaining-bonus amount, a userId and a nested FoodAttr2
 * under "memberDesc". @SerializedName ties each field to its key, and every field is a reference
 * type, so missing keys leave nulls. Each accessor first checks AndroidInstantRuntime for a
 * replacement under its own id and forwards the call there if one exists; otherwise it reads or
 * writes the field directly.
 */
package me.ele.account.biz.model.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UserVipInfo {
    /**
     * Static and transient, so it is shared across instances and not part of the JSON mapping.
     */
    private static transient IpChange $ipChange;
    @SerializedName("icon")
    private String icon;
    /**
     * JSON "isTaobaoVip" maps to field taobaoVip; a missing key gives null, not false, so unbox
     * with care.
     */
    @SerializedName("isTaobaoVip")
    private Boolean taobaoVip;
    /**
     * Gson builds this nested object as a FoodAttr2 from the "memberDesc" value; it stays null if
     * the key is absent.
     */
    @SerializedName("memberDesc")
    private FoodAttr2 memberDesc;
    /**
     * Nullable Double; absent and zero stay distinct.
     */
    @SerializedName("remainBonus")
    private Double remainBonus;
    @SerializedName("taobaoVipIcon")
    private String taobaoVipIcon;
    @SerializedName("taobaoVipScheme")
    private String taobaoVipScheme;
    @SerializedName("taobaoVipUrl")
    private String taobaoVipUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;
    /**
     * Set only from this object's own "userId" key; nothing here checks it against any other
     * object's id.
     */
    @SerializedName("userId")
    private Long userId;

    static {
        // Runs once at class initialisation.
        ReportUtil.addClassCallTime(-419620661);
    }

    public String getIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25218")) {
            return (String) ipChange.ipc$dispatch("25218", new Object[]{this});
        }
        return this.icon;
    }

    public void setIcon(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25387")) {
            ipChange.ipc$dispatch("25387", new Object[]{this, str});
            return;
        }
        this.icon = str;
    }

    public Boolean getTaobaoVip() {
        IpChange ipChange = $ipChange;
        // A replacement registered under "25239" decides the result, and whatever it returns is
        // cast to Boolean.
        if (AndroidInstantRuntime.support(ipChange, "25239")) {
            return (Boolean) ipChange.ipc$dispatch("25239", new Object[]{this});
        }
        return this.taobaoVip;
    }

    public void setTaobaoVip(Boolean bool) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25392")) {
            ipChange.ipc$dispatch("25392", new Object[]{this, bool});
            return;
        }
        this.taobaoVip = bool;
    }

    public FoodAttr2 getMemberDesc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25261")) {
            return (FoodAttr2) ipChange.ipc$dispatch("25261", new Object[]{this});
        }
        return this.memberDesc;
    }

    /**
     * The reference is stored as given; later changes to the passed FoodAttr2 object show through
     * getMemberDesc.
     */
    public void setMemberDesc(FoodAttr2 foodAttr2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25406")) {
            ipChange.ipc$dispatch("25406", new Object[]{this, foodAttr2});
            return;
        }
        this.memberDesc = foodAttr2;
    }

    public Double getRemainBonus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25281")) {
            return (Double) ipChange.ipc$dispatch("25281", new Object[]{this});
        }
        return this.remainBonus;
    }

    public void setRemainBonus(Double d) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25414")) {
            ipChange.ipc$dispatch("25414", new Object[]{this, d});
            // Returning here means the field stays unchanged when a replacement handles the call.
            return;
        }
        this.remainBonus = d;
    }

    public String getTaobaoVipIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25303")) {
            return (String) ipChange.ipc$dispatch("25303", new Object[]{this});
        }
        return this.taobaoVipIcon;
    }

    public void setTaobaoVipIcon(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25421")) {
            ipChange.ipc$dispatch("25421", new Object[]{this, str});
            return;
        }
        this.taobaoVipIcon = str;
    }

    public String getTaobaoVipScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25318")) {
            return (String) ipChange.ipc$dispatch("25318", new Object[]{this});
        }
        return this.taobaoVipScheme;
    }

    public void setTaobaoVipScheme(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25424")) {
            ipChange.ipc$dispatch("25424", new Object[]{this, str});
            return;
        }
        this.taobaoVipScheme = str;
    }

    public String getTaobaoVipUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25325")) {
            return (String) ipChange.ipc$dispatch("25325", new Object[]{this});
        }
        return this.taobaoVipUrl;
    }

    public void setTaobaoVipUrl(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25439")) {
            ipChange.ipc$dispatch("25439", new Object[]{this, str});
            return;
        }
        this.taobaoVipUrl = str;
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25350")) {
            return (String) ipChange.ipc$dispatch("25350", new Object[]{this});
        }
        return this.title;
    }

    public void setTitle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25452")) {
            ipChange.ipc$dispatch("25452", new Object[]{this, str});
            return;
        }
        this.title = str;
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25370")) {
            return (String) ipChange.ipc$dispatch("25370", new Object[]{this});
        }
        return this.url;
    }

    public void setUrl(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25455")) {
            ipChange.ipc$dispatch("25455", new Object[]{this, str});
            return;
        }
        this.url = str;
    }

    /**
     * Returns the boxed id, which can be null; compare with equals rather than ==.
     */
    public Long getUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25382")) {
            return (Long) ipChange.ipc$dispatch("25382", new Object[]{this});
        }
        return this.userId;
    }

    /**
     * Last setter: accepts null and stores the value without any check.
     */
    public void setUserId(Long l) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25462")) {
            ipChange.ipc$dispatch("25462", new Object[]{this, l});
            return;
        }
        this.userId = l;
    }
}
