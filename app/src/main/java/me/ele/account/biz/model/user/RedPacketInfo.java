/*
 * Models the red-packet block of UserHomeData: image, title, subTitle and scheme strings, a Long
 * redPacketNumber, a needLogin flag and a nested DateRangeInfo redBadge, all filled by Gson. The
 * flag is the only primitive field, so its accessors box and unbox across the ipc$dispatch
 * boundary, while every other accessor passes references straight through. Each getter and setter
 * routes through $ipChange only when AndroidInstantRuntime.support accepts its id.
 */
package me.ele.account.biz.model.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RedPacketInfo {
    private static transient IpChange $ipChange = null;

    @SerializedName("image")
    private String image;

    /**
     * The JSON key is isNeedLogin while the field is needLogin. Because the field is a primitive
     * boolean, a missing key leaves it false rather than null.
     */
    @SerializedName("isNeedLogin")
    private boolean needLogin;

    /**
     * A nested object that Gson parses into a DateRangeInfo. It stays null when the key is absent,
     * so reading its dates needs a null check first.
     */
    @SerializedName("redBadge")
    private DateRangeInfo redBadge;

    /**
     * Boxed Long, so an absent count is null and stays distinct from zero.
     */
    @SerializedName("redPacketNumber")
    private Long redPacketNumber;

    @SerializedName("scheme")
    private String scheme;

    @SerializedName("subTitle")
    private String subTitle;

    @SerializedName("title")
    private String title;

    static {
        ReportUtil.addClassCallTime(-1630256753);
    }

    public String getImage() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "25133") ? ipChange.ipc$dispatch("25133", new Object[]{this}) : this.image);
    }

    public void setImage(String image) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25201")) {
            ipChange.ipc$dispatch("25201", new Object[]{this, image});
        } else {
            this.image = image;
        }
    }

    /**
     * On the dispatch path the Object result is cast to Boolean and then unboxed, so a null result
     * throws NullPointerException. The direct path returns the primitive field.
     */
    public boolean isNeedLogin() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "25141") ? ((Boolean) ipChange.ipc$dispatch("25141", new Object[]{this})).booleanValue() : this.needLogin;
    }

    /**
     * Accepts a boxed Boolean even though the field it sets is primitive.
     */
    public void setNeedLogin(Boolean needLogin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25216")) {
            ipChange.ipc$dispatch("25216", new Object[]{this, needLogin});
        } else {
            // Unboxing here means setNeedLogin(null) throws NullPointerException before the
            // assignment, so the old value is kept. Only a non-null Boolean can be stored.
            this.needLogin = needLogin.booleanValue();
        }
    }

    public DateRangeInfo getRedBadge() {
        IpChange ipChange = $ipChange;
        return (DateRangeInfo) (AndroidInstantRuntime.support(ipChange, "25152") ? ipChange.ipc$dispatch("25152", new Object[]{this}) : this.redBadge);
    }

    public void setRedBadge(DateRangeInfo redBadge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25238")) {
            ipChange.ipc$dispatch("25238", new Object[]{this, redBadge});
        } else {
            this.redBadge = redBadge;
        }
    }

    public Long getRedPacketNumber() {
        IpChange ipChange = $ipChange;
        return (Long) (AndroidInstantRuntime.support(ipChange, "25163") ? ipChange.ipc$dispatch("25163", new Object[]{this}) : this.redPacketNumber);
    }

    public void setRedPacketNumber(Long redPacketNumber) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25247")) {
            ipChange.ipc$dispatch("25247", new Object[]{this, redPacketNumber});
        } else {
            this.redPacketNumber = redPacketNumber;
        }
    }

    public String getScheme() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "25174") ? ipChange.ipc$dispatch("25174", new Object[]{this}) : this.scheme);
    }

    public void setScheme(String scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25254")) {
            ipChange.ipc$dispatch("25254", new Object[]{this, scheme});
        } else {
            this.scheme = scheme;
        }
    }

    public String getSubTitle() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "25181") ? ipChange.ipc$dispatch("25181", new Object[]{this}) : this.subTitle);
    }

    public void setSubTitle(String subTitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25279")) {
            ipChange.ipc$dispatch("25279", new Object[]{this, subTitle});
        } else {
            this.subTitle = subTitle;
        }
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "25187") ? ipChange.ipc$dispatch("25187", new Object[]{this}) : this.title);
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25316")) {
            ipChange.ipc$dispatch("25316", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }
}
