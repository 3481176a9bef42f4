/*
 * Describes one retail tab from the home config: page code, title, type, related category ids,
 * config and schedule ids, plus a visible flag changed through setVisible. Getters for pageCode,
 * pageType and tabId turn null or empty values into "", and getCategoryIds never returns null,
 * while the other getters return fields as stored. Tabs come from JSON through the no-arg
 * constructor or are built in code through the other two.
 */
package me.ele.newretail.channel.tabimage;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;

public class RetailTab {

    /**
     * Each accessor checks this first; when AndroidInstantRuntime.support accepts the accessor's
     * id, the call is handled by $ipChange and the field is not touched.
     */
    private static transient IpChange $ipChange;
    @SerializedName("pageCode")
    public String pageCode;
    @SerializedName("titleName")
    public String titleName;
    @SerializedName("titleUrl")
    public String titleUrl;
    @SerializedName("pageType")
    public String pageType;
    @SerializedName("categoryIds")
    public List<String> categoryIds; //关联类目id
    @SerializedName("configId")
    public String configId;
    @SerializedName("scheduleId")
    public String scheduleId;
    @SerializedName("subTitleName")
    public String subTitleName;
    @SerializedName("tabId")
    public String tabId;
    private boolean visible;

    public boolean isVisible() {
        IpChange ipChange$ = $ipChange;
        boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15259");
        if (AndroidInstantRuntime$support) {
            return ((Boolean) ipChange$.ipc$dispatch("15259", new Object[]{this})).booleanValue();
        }

        return visible;
    }

    /**
     * A dispatched call returns right after forwarding, so the field is left unchanged on that
     * path.
     */
    public void setVisible(boolean visible) {
        IpChange ipChange$ = $ipChange;
        boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15283");
        if (AndroidInstantRuntime$support) {
            ipChange$.ipc$dispatch("15283", new Object[]{this, Boolean.valueOf(visible)});
            return;
        }

        this.visible = visible;
    }

    /**
     * Used for deserialization; leaves every field null and visible false.
     */
    public RetailTab() {
    }

    /**
     * Sets the four core fields; configId, scheduleId, subTitleName, tabId and titleUrl stay null.
     */
    public RetailTab(String pageCode, String titleName, String pageType, List<String> categoryIds) {
        this.pageCode = pageCode;
        this.titleName = titleName;
        this.pageType = pageType;
        this.categoryIds = categoryIds;
    }

    /**
     * Leaves categoryIds null, which getCategoryIds turns into an empty list.
     */
    public RetailTab(String pageCode, String titleName, String pageType) {
        this.pageCode = pageCode;
        this.titleName = titleName;
        this.pageType = pageType;
    }

    public String getPageCode() {
        IpChange ipChange$ = $ipChange;
        boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15211");
        if (AndroidInstantRuntime$support) {
            return (String) ipChange$.ipc$dispatch("15211", new Object[]{this});
        }

        // Null and "" both become "", so callers can compare without null checks; for example, a
        // tab built with a null pageCode returns "".
        if (TextUtils.isEmpty(pageCode)) {
            return "";
        }

        return pageCode;

    }

    public String getPageType() {
        IpChange ipChange$ = $ipChange;
        boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15218");
        if (AndroidInstantRuntime$support) {
            return (String) ipChange$.ipc$dispatch("15218", new Object[]{this});
        }

        // Same empty-string rule as getPageCode.
        if (TextUtils.isEmpty(pageType)) {
            return "";
        }

        return pageType;

    }

    /**
     * Unlike getPageCode, returns null when titleName is absent.
     */
    public String getTitleName() {
        IpChange ipChange$ = $ipChange;
        boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15249");
        if (AndroidInstantRuntime$support) {
            return (String) ipChange$.ipc$dispatch("15249", new Object[]{this});
        }

        return titleName;

    }

    /**
     * Returned as stored, possibly null.
     */
    public String getConfigId() {
        IpChange ipChange$ = $ipChange;
        boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15209");
        if (AndroidInstantRuntime$support) {
            return (String) ipChange$.ipc$dispatch("15209", new Object[]{this});
        }

        return configId;

    }

    public String getScheduleId() {
        IpChange ipChange$ = $ipChange;
        boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15231");
        if (AndroidInstantRuntime$support) {
            return (String) ipChange$.ipc$dispatch("15231", new Object[]{this});
        }

        return scheduleId;

    }

    /**
     * No constructor sets it, so it is null unless the JSON provides it.
     */
    public String getSubTitleName() {
        IpChange ipChange$ = $ipChange;
        boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15236");
        if (AndroidInstantRuntime$support) {
            return (String) ipChange$.ipc$dispatch("15236", new Object[]{this});
        }

        return subTitleName;

    }

    public String getTabId() {
        IpChange ipChange$ = $ipChange;
        boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15243");
        if (AndroidInstantRuntime$support) {
            return (String) ipChange$.ipc$dispatch("15243", new Object[]{this});
        }

        // Same null-or-empty to "" rule as getPageCode and getPageType.
        if (TextUtils.isEmpty(tabId)) {
            return "";
        }

        return tabId;

    }

    @NonNull
    public List<String> getCategoryIds() {
        IpChange ipChange$ = $ipChange;
        boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15224");
        if (AndroidInstantRuntime$support) {
            return (List) ipChange$.ipc$dispatch("15224", new Object[]{this});
        }

        if (CollectionUtils2.isNotEmpty(categoryIds)) {
            return categoryIds;
        }

        return new ArrayList<>();
    }

    static {
        ReportUtil.addClassCallTime(-190059495);
    }
}
