/*
 * Describes one channel tab, filled by Gson from the tab list or built locally through the
 * constructors, plus a selection flag kept on the object. Several getters normalize missing values
 * so views can use them directly: pageCode, pageType and tabId turn null or empty into "", and
 * categoryIds becomes an empty list. titleName, configId, scheduleId and subTitleName are returned
 * as they are and may be null. Each getter and the setter first check the static $ipChange hook
 * and return its dispatched value when it applies.
 */
package me.ele.newretail.channel.response;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;

public class TabInfo {
    private static transient IpChange $ipChange;

    @SerializedName("pageCode")
    public String pageCode;

    @SerializedName("titleName")
    public String titleName;

    @SerializedName("titleUrl")
    public String titleUrl;

    @SerializedName("pageType")
    public String pageType;

    @SerializedName("configId")
    public String configId;
    @SerializedName("scheduleId")
    public String scheduleId;

    @SerializedName("subTitleName")
    public String subTitleName;

    @SerializedName("tabId")
    public String tabId;

    @SerializedName("categoryIds")
    public List<String> categoryIds;

    /**
     * 是否选中
     */
    private boolean selected;

    /**
     * No-argument constructor that Gson uses to build instances; the fields keep their defaults
     * until they are filled.
     */
    public TabInfo() {
    }

    public boolean isSelected() {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13940")) {
            return ((Boolean)ipChange$ipChange.ipc$dispatch("13940", new Object[] { this })).booleanValue();
        }
        return selected;
    }

    /**
     * Only updates the flag in memory; nothing else is notified of the change.
     */
    public void setSelected(boolean selected) {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13952")) {
            ipChange$ipChange.ipc$dispatch("13952", new Object[] { this, selected });

            return;
        }
        this.selected = selected;
    }

    /**
     * Keeps the given categoryIds list itself. tabId, configId, scheduleId, subTitleName and
     * titleUrl stay null.
     */
    public TabInfo(String pageCode, String titleName, String pageType, List<String> categoryIds) {
        this.pageCode = pageCode;
        this.titleName = titleName;
        this.pageType = pageType;
        this.categoryIds = categoryIds;
    }

    /**
     * Leaves categoryIds null, in which case getCategoryIds returns an empty list.
     */
    public TabInfo(String pageCode, String titleName, String pageType) {
        this.pageCode = pageCode;
        this.titleName = titleName;
        this.pageType = pageType;
    }

    public String getPageCode() {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13867")) {
            return (String)ipChange$ipChange.ipc$dispatch("13867", new Object[] { this });
        }
        // TextUtils.isEmpty treats null and "" alike, so the result is never null.
        if (TextUtils.isEmpty(pageCode)) {
            return "";
        }
        return pageCode;
    }

    public String getPageType() {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13891")) {
            return (String)ipChange$ipChange.ipc$dispatch("13891", new Object[] { this });
        }
        if (TextUtils.isEmpty(pageType)) {
            return "";
        }
        return pageType;
    }

    /**
     * Unlike getPageCode, this getter applies no normalization, so a missing title yields null.
     */
    public String getTitleName() {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13932")) {
            return (String)ipChange$ipChange.ipc$dispatch("13932", new Object[] { this });
        }
        return titleName;
    }

    public String getConfigId() {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13860")) {
            return (String)ipChange$ipChange.ipc$dispatch("13860", new Object[] { this });
        }
        return this.configId;
    }

    public String getScheduleId() {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13907")) {
            return (String)ipChange$ipChange.ipc$dispatch("13907", new Object[] { this });
        }
        return this.scheduleId;
    }

    public String getSubTitleName() {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13920")) {
            return (String)ipChange$ipChange.ipc$dispatch("13920", new Object[] { this });
        }
        return this.subTitleName;
    }

    public String getTabId() {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13922")) {
            return (String)ipChange$ipChange.ipc$dispatch("13922", new Object[] { this });
        }
        if (TextUtils.isEmpty(tabId)) {
            return "";
        }
        return this.tabId;
    }

    @NonNull
    public List<String> getCategoryIds() {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13898")) {
            return (List<String>)ipChange$ipChange.ipc$dispatch("13898", new Object[] { this });
        }
        // When CollectionUtils2.isCollectionNotEmpty rejects categoryIds, a new empty ArrayList is
        // returned, so adding to it does not reach this tab. Otherwise the stored list itself is
        // handed out.
        return CollectionUtils2.isCollectionNotEmpty(categoryIds) ? categoryIds : new ArrayList<String>();
    }
}
