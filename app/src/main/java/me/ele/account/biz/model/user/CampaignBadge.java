/*
 * Gson model for a campaign badge: display strings (color, name, description, image hash, schema),
 * a start and end time, a nested DateRangeInfo, and device, show and login values. All numeric and
 * flag fields are boxed Long or Boolean, so keys missing from the JSON come back as null instead
 * of 0 or false. Each accessor consults the shared static $ipChange hook by its own string id and
 * dispatches there when supported; otherwise it reads or writes the field as is. No method
 * compares or validates values, so callers decide what an out-of-order startTime and endTime
 * means.
 */
package me.ele.account.biz.model.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CampaignBadge {
    private static transient IpChange $ipChange;

    /**
     * The color is kept as a raw string; no parsing happens here, so a malformed value shows up
     * only where it is used.
     */
    @SerializedName("badgeColor")
    private String badgeColor;
    @SerializedName("badgeName")
    private String badgeName;
    @SerializedName("description")
    private String description;
    /**
     * A boxed Long, so an absent "device" key leaves null rather than 0.
     */
    @SerializedName("device")
    private Long device;
    /**
     * endTime and startTime are not checked against each other or against the current time
     * anywhere in this class.
     */
    @SerializedName("endTime")
    private Long endTime;
    @SerializedName("imageHash")
    private String imageHash;
    /**
     * Maps the JSON key isNeedLogin to a Boolean with three states: true, false, or null when
     * absent. Unboxing null into a boolean condition throws NullPointerException, so callers must
     * check for null first.
     */
    @SerializedName("isNeedLogin")
    private Boolean needLogin;
    /**
     * The JSON key isShow is stored as a Long, not a Boolean, and this class gives its values no
     * meaning.
     */
    @SerializedName("isShow")
    private Long show;
    @SerializedName("name")
    private String name;
    /**
     * Gson builds a DateRangeInfo from the nested "redBadge" object; the field is null when that
     * key is missing.
     */
    @SerializedName("redBadge")
    private DateRangeInfo redBadge;
    @SerializedName("schema")
    private String schema;
    @SerializedName("startTime")
    private Long startTime;

    static {
        ReportUtil.addClassCallTime(-1163052844);
    }

    public String getBadgeColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25248")) {
            return (String) ipChange.ipc$dispatch("25248", new Object[]{this});
        }
        return badgeColor;
    }

    public void setBadgeColor(String badgeColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25418")) {
            ipChange.ipc$dispatch("25418", new Object[]{this, badgeColor});
        } else {
            this.badgeColor = badgeColor;
        }
    }

    public String getBadgeName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25260")) {
            return (String) ipChange.ipc$dispatch("25260", new Object[]{this});
        }
        return badgeName;
    }

    public void setBadgeName(String badgeName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25423")) {
            ipChange.ipc$dispatch("25423", new Object[]{this, badgeName});
        } else {
            this.badgeName = badgeName;
        }
    }

    public String getDescription() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25278")) {
            return (String) ipChange.ipc$dispatch("25278", new Object[]{this});
        }
        return description;
    }

    public void setDescription(String description) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25429")) {
            ipChange.ipc$dispatch("25429", new Object[]{this, description});
        } else {
            this.description = description;
        }
    }

    public Long getDevice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25298")) {
            return (Long) ipChange.ipc$dispatch("25298", new Object[]{this});
        }
        return device;
    }

    public void setDevice(Long device) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25434")) {
            ipChange.ipc$dispatch("25434", new Object[]{this, device});
        } else {
            this.device = device;
        }
    }

    public Long getEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25308")) {
            return (Long) ipChange.ipc$dispatch("25308", new Object[]{this});
        }
        return endTime;
    }

    public void setEndTime(Long endTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25442")) {
            ipChange.ipc$dispatch("25442", new Object[]{this, endTime});
        } else {
            this.endTime = endTime;
        }
    }

    public String getImageHash() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25331")) {
            return (String) ipChange.ipc$dispatch("25331", new Object[]{this});
        }
        return imageHash;
    }

    public void setImageHash(String imageHash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25449")) {
            ipChange.ipc$dispatch("25449", new Object[]{this, imageHash});
        } else {
            this.imageHash = imageHash;
        }
    }

    public Boolean getNeedLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25341")) {
            // Returns the boxed value unchanged, so null passes straight through to the caller.
            return (Boolean) ipChange.ipc$dispatch("25341", new Object[]{this});
        }
        return needLogin;
    }

    public void setNeedLogin(Boolean needLogin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25461")) {
            ipChange.ipc$dispatch("25461", new Object[]{this, needLogin});
        } else {
            this.needLogin = needLogin;
        }
    }

    public Long getShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25362")) {
            // The cast is to Long with no unboxing, so a null from the hook or the field reaches
            // the caller intact.
            return (Long) ipChange.ipc$dispatch("25362", new Object[]{this});
        }
        return show;
    }

    public void setShow(Long show) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25465")) {
            ipChange.ipc$dispatch("25465", new Object[]{this, show});
        } else {
            this.show = show;
        }
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25367")) {
            return (String) ipChange.ipc$dispatch("25367", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25477")) {
            ipChange.ipc$dispatch("25477", new Object[]{this, name});
        } else {
            this.name = name;
        }
    }

    public DateRangeInfo getRedBadge() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25373")) {
            // Returns the held DateRangeInfo itself, so changes made through it are visible on
            // this badge.
            return (DateRangeInfo) ipChange.ipc$dispatch("25373", new Object[]{this});
        }
        return redBadge;
    }

    public void setRedBadge(DateRangeInfo redBadge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25491")) {
            ipChange.ipc$dispatch("25491", new Object[]{this, redBadge});
        } else {
            // Stores the reference without copying, so later changes to that object also show
            // here.
            this.redBadge = redBadge;
        }
    }

    public String getSchema() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25393")) {
            return (String) ipChange.ipc$dispatch("25393", new Object[]{this});
        }
        return schema;
    }

    public void setSchema(String schema) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25498")) {
            ipChange.ipc$dispatch("25498", new Object[]{this, schema});
        } else {
            this.schema = schema;
        }
    }

    public Long getStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25409")) {
            return (Long) ipChange.ipc$dispatch("25409", new Object[]{this});
        }
        return startTime;
    }

    public void setStartTime(Long startTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25505")) {
            ipChange.ipc$dispatch("25505", new Object[]{this, startTime});
        } else {
            // Accepted as given, null included; no check against endTime is made.
            this.startTime = startTime;
        }
    }

}
