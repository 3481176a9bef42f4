/*
 * Describes one page or tab, filled either by Gson from the annotated keys or through the
 * constructors. getPageCode, getPageType and getTabId turn null or empty strings into "", and
 * getCategoryIds turns a null or empty list into a fresh empty list, so callers can use them
 * without null checks. getTitleName, getSubTitleName, getConfigId and getScheduleId return the raw
 * field. visible has no key annotation and is set through setVisible.
 */
package me.ele.newretail.channel.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;

public class PageConfig {
    private static transient IpChange $ipChange;

    @SerializedName("tabId")
    public String tabId;

    @SerializedName("pageCode")
    public String pageCode;

    @SerializedName("titleUrl")
    public String titleUrl;

    @SerializedName("titleName")
    public String titleName;

    @SerializedName("subTitleName")
    public String subTitleName;

    @SerializedName("pageType")
    public String pageType;

    @SerializedName("categoryIds")
    public List<String> categoryIds;

    @SerializedName("configId")
    public String configId;

    @SerializedName("scheduleId")
    public String scheduleId;

    /**
     * Starts false, is not tied to a named JSON key, and is read back by isVisible.
     */
    private boolean visible;

    public boolean isVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9505")) return ((Boolean) change.ipc$dispatch("9505", new Object[]{this})).booleanValue();
        return visible;
    }

    public void setVisible(boolean visible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9510")) {
            change.ipc$dispatch("9510", new Object[]{this, Boolean.valueOf(visible)});
            return;
        }
        this.visible = visible;
    }

    /**
     * Leaves every field at its default, which is null for the strings and the list.
     */
    public PageConfig() {

    }

    public PageConfig(String pageCode, String titleName, String pageType, List<String> categoryIds) {
        this.pageCode = pageCode;
        this.titleName = titleName;
        this.pageType = pageType;
        this.categoryIds = categoryIds;
    }

    /**
     * Leaves categoryIds null; getCategoryIds still returns an empty list for it.
     */
    public PageConfig(String pageCode, String titleName, String pageType) {
        this.pageCode = pageCode;
        this.titleName = titleName;
        this.pageType = pageType;
    }

    public String getPageCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9465")) return (String) change.ipc$dispatch("9465", new Object[]{this});
        // TextUtils.isEmpty is true for both null and "", so both give "".
        if (TextUtils.isEmpty(pageCode)) return "";
        return pageCode;
    }

    public String getPageType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9471")) return (String) change.ipc$dispatch("9471", new Object[]{this});

        if (TextUtils.isEmpty(pageType)) return "";
        return pageType;
    }

    public String getTitleName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9496")) return (String) change.ipc$dispatch("9496", new Object[]{this});

        return titleName;
    }

    public String getConfigId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9455")) return (String) change.ipc$dispatch("9455", new Object[]{this});
        return configId;
    }

    public String getScheduleId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9479")) return (String) change.ipc$dispatch("9479", new Object[]{this});
        return scheduleId;
    }

    public String getSubTitleName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9483")) return (String) change.ipc$dispatch("9483", new Object[]{this});
        return subTitleName;
    }

    public String getTabId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9491")) return (String) change.ipc$dispatch("9491", new Object[]{this});
        if (TextUtils.isEmpty(tabId)) return "";
        return tabId;
    }

    @NonNull
    public List<String> getCategoryIds() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9475")) return (List<String>) change.ipc$dispatch("9475", new Object[]{this});
        // A non-empty field is returned as the same list, so changes made through it reach this
        // object. The empty fallback is new on each call, so changes to it are lost.
        return CollectionUtils2.isNotEmpty(categoryIds) ? categoryIds : new ArrayList<String>();
    }
}
