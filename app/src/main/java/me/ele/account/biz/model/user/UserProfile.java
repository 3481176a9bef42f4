/*
 * Carries a user's profile as Gson reads it from JSON: identity (userId, username, avatar, mobile,
 * email and their validity flags), balances and points, sign-in display strings and super-VIP
 * display data. Each field is tied to its JSON key by @SerializedName. Every field is a reference
 * type, so a key missing from the JSON leaves its field null, and every getter can return null.
 * Each accessor first offers the call to AndroidInstantRuntime under its own id string and only
 * reads or writes the field when no replacement answers. Nothing checks values or links fields to
 * each other.
 */
package me.ele.account.biz.model.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UserProfile {
    /**
     * Static and transient, so it is shared by every profile and skipped by Gson's default field
     * handling.
     */
    private static transient IpChange $ipChange;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("balance")
    private Double balance;
    @SerializedName("email")
    private String email;
    @SerializedName("hongBaoAmount")
    private Long hongBaoAmount;
    @SerializedName("isEmailValid")
    private Boolean isEmailValid;
    @SerializedName("isMobileValid")
    private Boolean isMobileValid;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("moodMessage")
    private String moodMessage;
    @SerializedName("notLoginTitle")
    private String notLoginTitle;
    @SerializedName("point")
    private Long point;
    @SerializedName("realPoint")
    private Long realPoint;
    @SerializedName("signContent")
    private String signContent;
    @SerializedName("signIconImage")
    private String signIconImage;
    @SerializedName("signScheme")
    private String signScheme;
    @SerializedName("superVipIconImage")
    private String superVipIconImage;
    @SerializedName("superVipStatus")
    private Long superVipStatus;
    @SerializedName("userId")
    private Long userId;
    @SerializedName("username")
    private String username;

    static {
        // Static initialiser; it runs once per class load, before the first accessor call.
        ReportUtil.addClassCallTime(120375846);
    }

    public String getAvatar() {
        IpChange ipChange = $ipChange;
        // Forwarding passes an array whose first element is this; setters add their argument after
        // it.
        if (AndroidInstantRuntime.support(ipChange, "25220")) {
            return (String) ipChange.ipc$dispatch("25220", new Object[]{this});
        }
        return this.avatar;
    }

    public void setAvatar(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25451")) {
            // After a replacement handles the call, return keeps the original assignment from also
            // running.
            ipChange.ipc$dispatch("25451", new Object[]{this, str});
            return;
        }
        this.avatar = str;
    }

    public Double getBalance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25240")) {
            return (Double) ipChange.ipc$dispatch("25240", new Object[]{this});
        }
        // May be null when the JSON had no "balance"; callers that unbox it should check first.
        return this.balance;
    }

    public void setBalance(Double d) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25454")) {
            ipChange.ipc$dispatch("25454", new Object[]{this, d});
            return;
        }
        this.balance = d;
    }

    public String getEmail() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25270")) {
            return (String) ipChange.ipc$dispatch("25270", new Object[]{this});
        }
        return this.email;
    }

    public void setEmail(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25467")) {
            ipChange.ipc$dispatch("25467", new Object[]{this, str});
            return;
        }
        this.email = str;
    }

    public Long getHongBaoAmount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25286")) {
            return (Long) ipChange.ipc$dispatch("25286", new Object[]{this});
        }
        return this.hongBaoAmount;
    }

    public void setHongBaoAmount(Long l) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25470")) {
            ipChange.ipc$dispatch("25470", new Object[]{this, l});
            return;
        }
        this.hongBaoAmount = l;
    }

    /**
     * Returns the boxed value as stored, so `if (profile.getEmailValid())` throws
     * NullPointerException when the key was absent; Boolean.TRUE.equals(...) avoids that.
     */
    public Boolean getEmailValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25306")) {
            return (Boolean) ipChange.ipc$dispatch("25306", new Object[]{this});
        }
        return this.isEmailValid;
    }

    public void setEmailValid(Boolean bool) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25486")) {
            ipChange.ipc$dispatch("25486", new Object[]{this, bool});
            return;
        }
        this.isEmailValid = bool;
    }

    /**
     * Same null rule as getEmailValid: a missing "isMobileValid" key gives null, not false.
     */
    public Boolean getMobileValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25314")) {
            return (Boolean) ipChange.ipc$dispatch("25314", new Object[]{this});
        }
        return this.isMobileValid;
    }

    public void setMobileValid(Boolean bool) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25490")) {
            ipChange.ipc$dispatch("25490", new Object[]{this, bool});
            return;
        }
        this.isMobileValid = bool;
    }

    public String getMobile() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25326")) {
            return (String) ipChange.ipc$dispatch("25326", new Object[]{this});
        }
        return this.mobile;
    }

    public void setMobile(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25502")) {
            ipChange.ipc$dispatch("25502", new Object[]{this, str});
            return;
        }
        this.mobile = str;
    }

    public String getMoodMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25332")) {
            return (String) ipChange.ipc$dispatch("25332", new Object[]{this});
        }
        return this.moodMessage;
    }

    public void setMoodMessage(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25511")) {
            ipChange.ipc$dispatch("25511", new Object[]{this, str});
            return;
        }
        this.moodMessage = str;
    }

    /**
     * Read from its own key ("notLoginTitle"); this class does not choose between it and username.
     */
    public String getNotLoginTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25375")) {
            return (String) ipChange.ipc$dispatch("25375", new Object[]{this});
        }
        return this.notLoginTitle;
    }

    public void setNotLoginTitle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25516")) {
            ipChange.ipc$dispatch("25516", new Object[]{this, str});
            return;
        }
        this.notLoginTitle = str;
    }

    public Long getPoint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25388")) {
            return (Long) ipChange.ipc$dispatch("25388", new Object[]{this});
        }
        // "point" and "realPoint" come from separate keys and are stored separately, with no
        // relation enforced between them.
        return this.point;
    }

    public void setPoint(Long l) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25525")) {
            ipChange.ipc$dispatch("25525", new Object[]{this, l});
            return;
        }
        this.point = l;
    }

    public Long getRealPoint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25395")) {
            return (Long) ipChange.ipc$dispatch("25395", new Object[]{this});
        }
        // Independent of getPoint; either one may be null while the other is set.
        return this.realPoint;
    }

    public void setRealPoint(Long l) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25532")) {
            ipChange.ipc$dispatch("25532", new Object[]{this, l});
            return;
        }
        this.realPoint = l;
    }

    public String getSignContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25399")) {
            return (String) ipChange.ipc$dispatch("25399", new Object[]{this});
        }
        return this.signContent;
    }

    public void setSignContent(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25536")) {
            ipChange.ipc$dispatch("25536", new Object[]{this, str});
            return;
        }
        this.signContent = str;
    }

    public String getSignIconImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25405")) {
            return (String) ipChange.ipc$dispatch("25405", new Object[]{this});
        }
        return this.signIconImage;
    }

    public void setSignIconImage(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25539")) {
            ipChange.ipc$dispatch("25539", new Object[]{this, str});
            return;
        }
        this.signIconImage = str;
    }

    public String getSignScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25411")) {
            return (String) ipChange.ipc$dispatch("25411", new Object[]{this});
        }
        return this.signScheme;
    }

    public void setSignScheme(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25546")) {
            ipChange.ipc$dispatch("25546", new Object[]{this, str});
            return;
        }
        this.signScheme = str;
    }

    public String getSuperVipIconImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25419")) {
            return (String) ipChange.ipc$dispatch("25419", new Object[]{this});
        }
        return this.superVipIconImage;
    }

    public void setSuperVipIconImage(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25548")) {
            ipChange.ipc$dispatch("25548", new Object[]{this, str});
            return;
        }
        this.superVipIconImage = str;
    }

    /**
     * The status is a boxed Long, so comparing with == works only inside the Long cache: two
     * Long.valueOf(5) are the same object, but two Long.valueOf(200) may not be; use equals.
     */
    public Long getSuperVipStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25426")) {
            return (Long) ipChange.ipc$dispatch("25426", new Object[]{this});
        }
        return this.superVipStatus;
    }

    public void setSuperVipStatus(Long l) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25550")) {
            ipChange.ipc$dispatch("25550", new Object[]{this, l});
            return;
        }
        this.superVipStatus = l;
    }

    /**
     * Boxed like every numeric field; compare ids with equals, since == on two separately read
     * Long values of 1000 can be false.
     */
    public Long getUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25438")) {
            return (Long) ipChange.ipc$dispatch("25438", new Object[]{this});
        }
        return this.userId;
    }

    /**
     * Any Long, null included, is stored unchanged; no range or format check is done.
     */
    public void setUserId(Long l) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25551")) {
            ipChange.ipc$dispatch("25551", new Object[]{this, l});
            return;
        }
        this.userId = l;
    }

    public String getUsername() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25441")) {
            return (String) ipChange.ipc$dispatch("25441", new Object[]{this});
        }
        return this.username;
    }

    /**
     * Last setter; like the rest, it does no trimming or validation of the string.
     */
    public void setUsername(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25557")) {
            ipChange.ipc$dispatch("25557", new Object[]{this, str});
            return;
        }
        this.username = str;
    }
}
