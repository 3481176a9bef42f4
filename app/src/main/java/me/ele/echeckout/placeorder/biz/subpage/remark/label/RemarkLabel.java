/*
 * Carries the state of the remark label page: edited text, hint, recommended and user remarks,
 * store and platform remarks, an AI payload, and display settings such as title, character limit,
 * line-break support and an elder flag. Callers fill it either through the seven-argument
 * constructor or through the no-argument one plus setters, and read it back through getters. Every
 * accessor first asks AndroidInstantRuntime whether its id is supported on $ipChange. If so, the
 * call goes to ipc$dispatch with this and any argument, and the field is neither read nor written.
 * The class is Serializable, and the static $ipChange is transient.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark.label;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class RemarkLabel implements Serializable {
    /**
     * Shared by all instances; each accessor passes it to AndroidInstantRuntime.support before
     * running its own body.
     */
    private transient static IpChange $ipChange;
    /**
     * Raw JSON payload; getAiGreeting reads its aiGreeting entry.
     */
    JSONObject aiObj;
    String content;
    /**
     * This default, like those of limitCount, supportBreakLine and title, is kept by both
     * constructors, which never assign these four fields.
     */
    boolean enableSetDefault = false;
    String hint;
    boolean isElder = false;
    /**
     * Defaults to 50; setLimitCount stores any int, zero or negative included, without a range
     * check.
     */
    int limitCount = 50;
    String platformRemark;
    List<String> recommendedRemarks;
    String storeRemark;
    boolean supportBreakLine = true;
    /**
     * The default title is a fixed Chinese word for label, used until setTitle replaces it.
     */
    String title = "标签";
    List<String> userRemarks;

    /**
     * Leaves every reference field null and the flags and limit at their declared defaults, so
     * callers must fill it through the setters.
     */
    public RemarkLabel() {
    }

    public JSONObject getAiObj() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31702")) {
            // The dispatch result is cast straight to JSONObject; a result of another type would
            // throw ClassCastException here.
            return (JSONObject) ipChange.ipc$dispatch("31702", new Object[]{this});
        }
        return this.aiObj;
    }

    public void setAiObj(JSONObject aiObj) {
        IpChange ipChange = $ipChange;
        // When the call is dispatched, aiObj keeps its old value, so getAiGreeting still reads the
        // previous payload.
        if (AndroidInstantRuntime.support(ipChange, "31730")) {
            ipChange.ipc$dispatch("31730", new Object[]{this, aiObj});
            return;
        }
        this.aiObj = aiObj;
    }

    public String getContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31704")) {
            return (String) ipChange.ipc$dispatch("31704", new Object[]{this});
        }
        return this.content;
    }

    public void setContent(String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31733")) {
            ipChange.ipc$dispatch("31733", new Object[]{this, content});
            return;
        }
        this.content = content;
    }

    public String getHint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31707")) {
            return (String) ipChange.ipc$dispatch("31707", new Object[]{this});
        }
        return this.hint;
    }

    public void setHint(String hint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31739")) {
            ipChange.ipc$dispatch("31739", new Object[]{this, hint});
            return;
        }
        this.hint = hint;
    }

    /**
     * The annotation covers the unchecked cast of the dispatched result to List<String>; element
     * types are not checked at runtime.
     */
    @SuppressWarnings("unchecked")
    public List<String> getRecommendedRemarks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31715")) {
            return (List<String>) ipChange.ipc$dispatch("31715", new Object[]{this});
        }
        return this.recommendedRemarks;
    }

    /**
     * Keeps the given list reference, so the caller and this label share one list.
     */
    public void setRecommendedRemarks(List<String> recommendedRemarks) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31746")) {
            ipChange.ipc$dispatch("31746", new Object[]{this, recommendedRemarks});
            return;
        }
        this.recommendedRemarks = recommendedRemarks;
    }

    @SuppressWarnings("unchecked")
    public List<String> getUserRemarks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31722")) {
            return (List<String>) ipChange.ipc$dispatch("31722", new Object[]{this});
        }
        return this.userRemarks;
    }

    /**
     * Like setRecommendedRemarks, stores the reference without copying it.
     */
    public void setUserRemarks(List<String> userRemarks) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31752")) {
            ipChange.ipc$dispatch("31752", new Object[]{this, userRemarks});
            return;
        }
        this.userRemarks = userRemarks;
    }

    public String getStoreRemark() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31718")) {
            return (String) ipChange.ipc$dispatch("31718", new Object[]{this});
        }
        return this.storeRemark;
    }

    public void setStoreRemark(String storeRemark) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31747")) {
            ipChange.ipc$dispatch("31747", new Object[]{this, storeRemark});
            return;
        }
        this.storeRemark = storeRemark;
    }

    public String getPlatformRemark() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31714")) {
            return (String) ipChange.ipc$dispatch("31714", new Object[]{this});
        }
        return this.platformRemark;
    }

    public void setPlatformRemark(String platformRemark) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31744")) {
            ipChange.ipc$dispatch("31744", new Object[]{this, platformRemark});
            return;
        }
        this.platformRemark = platformRemark;
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31720")) {
            return (String) ipChange.ipc$dispatch("31720", new Object[]{this});
        }
        return this.title;
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31750")) {
            ipChange.ipc$dispatch("31750", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public boolean isEnableSetDefault() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31727")) {
            // The return type is a primitive boolean, so a null dispatch result would throw
            // NullPointerException on unboxing.
            return (Boolean) ipChange.ipc$dispatch("31727", new Object[]{this});
        }
        return this.enableSetDefault;
    }

    public void setEnableSetDefault(boolean enableSetDefault) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31737")) {
            ipChange.ipc$dispatch("31737", new Object[]{this, enableSetDefault});
            return;
        }
        this.enableSetDefault = enableSetDefault;
    }

    public int getLimitCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31710")) {
            // Unboxing the Integer from dispatch throws NullPointerException if the dispatcher
            // returns null.
            return (Integer) ipChange.ipc$dispatch("31710", new Object[]{this});
        }
        return this.limitCount;
    }

    public void setLimitCount(int limitCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31742")) {
            ipChange.ipc$dispatch("31742", new Object[]{this, limitCount});
            return;
        }
        this.limitCount = limitCount;
    }

    public boolean isSupportBreakLine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31729")) {
            return (Boolean) ipChange.ipc$dispatch("31729", new Object[]{this});
        }
        return this.supportBreakLine;
    }

    public void setSupportBreakLine(boolean supportBreakLine) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31749")) {
            ipChange.ipc$dispatch("31749", new Object[]{this, supportBreakLine});
            return;
        }
        this.supportBreakLine = supportBreakLine;
    }

    public boolean isElder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31724")) {
            return (Boolean) ipChange.ipc$dispatch("31724", new Object[]{this});
        }
        return this.isElder;
    }

    public void setElder(boolean isElder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31735")) {
            ipChange.ipc$dispatch("31735", new Object[]{this, isElder});
            return;
        }
        this.isElder = isElder;
    }

    /**
     * Sets content, hint, both remark lists, the store and platform remarks and isElder, and
     * stores both lists by reference. aiObj stays null, and enableSetDefault, limitCount,
     * supportBreakLine and title keep their declared defaults.
     */
    public RemarkLabel(String content, String hint, List<String> recommendedRemarks, List<String> userRemarks, String storeRemark, String platformRemark, boolean isElder) {
        this.content = content;
        this.hint = hint;
        this.recommendedRemarks = recommendedRemarks;
        this.userRemarks = userRemarks;
        this.storeRemark = storeRemark;
        this.platformRemark = platformRemark;
        this.isElder = isElder;
    }

    /**
     * Looks up the aiGreeting object in aiObj with no null check, so calling it before setAiObj,
     * or after setting null, throws NullPointerException. Each call reads the current aiObj
     * afresh, so a later setAiObj changes what it returns.
     */
    public JSONObject getAiGreeting() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31698")) {
            return (JSONObject) ipChange.ipc$dispatch("31698", new Object[]{this});
        }
        return this.aiObj.getJSONObject("aiGreeting");
    }
}
