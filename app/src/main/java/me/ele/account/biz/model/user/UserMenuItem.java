/*
 * Holds one menu entry as Gson reads it from JSON: image, title, subtitle, a scheme string, a
 * login flag and a nested DateRangeInfo badge. Every accessor first asks AndroidInstantRuntime
 * whether a replacement is registered under that method's own id string; if so, the call goes to
 * ipc$dispatch and the field is never touched. Otherwise the getter or setter just reads or writes
 * the field. The instance holds no other state, and the methods can be called in any order.
 */
package me.ele.account.biz.model.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UserMenuItem {
    /**
     * Shared by all instances and read at the start of every accessor; being static and transient,
     * Gson's default rules leave it out of (de)serialization.
     */
    private static transient IpChange $ipChange;
    @SerializedName("image")
    private String image;
    /**
     * The JSON key is "isNeedLogin" while the field is needLogin, so only the annotation links
     * them; with the key absent the primitive keeps its default false.
     */
    @SerializedName("isNeedLogin")
    private boolean needLogin;
    @SerializedName("redBadge")
    private DateRangeInfo redBadge;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("subTitle")
    private String subTitle;
    @SerializedName("title")
    private String title;

    static {
        // Runs once when the class is initialised, before any accessor can be called.
        ReportUtil.addClassCallTime(-695652225);
    }

    public String getImage() {
        IpChange ipChange = $ipChange;
        // When a replacement exists for id "25207", it gets an array holding this, and its result
        // is cast to String, so a non-String result throws ClassCastException here.
        if (AndroidInstantRuntime.support(ipChange, "25207")) {
            return (String) ipChange.ipc$dispatch("25207", new Object[]{this});
        }
        return this.image;
    }

    public void setImage(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25288")) {
            ipChange.ipc$dispatch("25288", new Object[]{this, str});
            return;
        }
        this.image = str;
    }

    public Boolean getNeedLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25233")) {
            return (Boolean) ipChange.ipc$dispatch("25233", new Object[]{this});
        }
        // The primitive is boxed on each call, so this getter never returns null.
        return Boolean.valueOf(this.needLogin);
    }

    public void setNeedLogin(Boolean bool) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25293")) {
            ipChange.ipc$dispatch("25293", new Object[]{this, bool});
            return;
        }
        // Unboxing means a null argument throws NullPointerException before the field changes.
        this.needLogin = bool.booleanValue();
    }

    public DateRangeInfo getRedBadge() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25237")) {
            return (DateRangeInfo) ipChange.ipc$dispatch("25237", new Object[]{this});
        }
        return this.redBadge;
    }

    /**
     * Stores the reference as given, and null is accepted.
     */
    public void setRedBadge(DateRangeInfo redBadge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25301")) {
            ipChange.ipc$dispatch("25301", new Object[]{this, redBadge});
            return;
        }
        this.redBadge = redBadge;
    }

    public String getScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25246")) {
            return (String) ipChange.ipc$dispatch("25246", new Object[]{this});
        }
        return this.scheme;
    }

    public void setScheme(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25327")) {
            ipChange.ipc$dispatch("25327", new Object[]{this, str});
            return;
        }
        this.scheme = str;
    }

    public String getSubTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25252")) {
            return (String) ipChange.ipc$dispatch("25252", new Object[]{this});
        }
        return this.subTitle;
    }

    public void setSubTitle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25344")) {
            ipChange.ipc$dispatch("25344", new Object[]{this, str});
            return;
        }
        this.subTitle = str;
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25258")) {
            return (String) ipChange.ipc$dispatch("25258", new Object[]{this});
        }
        return this.title;
    }

    public void setTitle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25354")) {
            // The return that follows skips the assignment, so a registered replacement fully
            // takes over the setter.
            ipChange.ipc$dispatch("25354", new Object[]{this, str});
            return;
        }
        this.title = str;
    }
}
