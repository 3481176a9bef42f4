/*
 * Holds the fields of one tracked user behaviour (ids, track data, status, URL, page spm data and
 * two string maps of extra columns), carries them between Android components as a Parcelable, and
 * reports them through LTracker. Behavor.Builder wraps a single Behavor created around a user-case
 * id and fills it through chained setters that forward to the Behavor's own setters. The Builder
 * then either hands the object out with build() or reports it at once with click(), expose(),
 * semClk() or semExpo(), each of which builds a fresh argument map in checkParams. Every method
 * first reads its class's static $ipChange, and when that is set it passes the call to
 * ipc$dispatch and skips its own body. writeToParcel and the Parcel constructor must use the same
 * field order, because Parcel data carries no field names.
 */
package com.ralrolia.android.ltracker.behavor;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.PageInfo;
import com.ralrolia.android.ltracker.SpmTrackIntegrator;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain mutable holder: no field is validated and nothing is synchronized, so two threads writing
 * the same instance are not coordinated with each other.
 */
public class Behavor implements Parcelable {
    /**
     * Shared by every method of this class, not by the nested Builder or CREATOR, which declare
     * their own. It is volatile so an assignment from one thread is seen by calls on other
     * threads. While it is null each method runs its own body.
     */
    public transient static volatile IpChange $ipChange;

    /**
     * Default for behaviourPro. Both the field initializer and the two constructors assign it.
     */
    private static final String BEHAVOR_TYPE = "u";
    /**
     * Default for logPro. It is assigned in the same three places as BEHAVOR_TYPE.
     */
    private static final String LOG_TYPE = "c";

    static {
        // Runs once when the class is loaded. The numeric arguments are passed to ReportUtil as
        // they are.
        ReportUtil.addClassCallTime(-1960610770);
        ReportUtil.addClassCallTime(1630535278);
    }

    /**
     * 用户示例id
     */
    private String userCaseID;

    /**
     * 信息源appid
     */
    private String appID;

    /**
     * Third string in the Parcel layout, read back between appID and viewID.
     */
    private String appVersion;
    /**
     * 视图区域id
     */
    private String viewID;
    /**
     * 关联视图区域
     */
    private String refViewID;
    // 算法 seed id
    private String seedID;

    /**
     * param1, param2 and param3 are free-form strings with no checks, parceled in that order
     * directly after seedID.
     */
    private String param1;

    private String param2;

    private String param3;

    /**
     * Its accessors are deprecated, but the value is still written to and read from the Parcel, so
     * it keeps surviving a round trip.
     */
    private String legacyParam;

    // 唯构所需 trackid
    private String trackId;

    /**
     * Parceled directly after trackId and before trackDesc. The Builder sets all three of these
     * track fields.
     */
    private String trackToken;

    /**
     * Last of the three track strings in the Parcel, followed by status.
     */
    private String trackDesc;
    /**
     * 行为操作状态
     */
    private String status;
    /**
     * 操作状态信息
     */
    private String statusMsg;
    /**
     * url资源地址
     */
    private String url;
    /**
     * 行为的触发来源，默认 "u"
     */
    private String behaviourPro = BEHAVOR_TYPE;

    /**
     * 日志的输入源，数据的类型，默认 "c"
     */
    private String logPro = LOG_TYPE;

    /**
     * 自定义列
     */
    private Map<String, String> extParams;

    /**
     * spm page id
     */
    private String pageId;

    /**
     * spm状态
     */
    private String spmStatus;

    /**
     * 扩展参数 5
     */
    private Map<String, String> extParams5;
    /**
     * xpath
     */
    private String xPath;

    /**
     * ab test info
     */
    private String abTestInfo;

    /**
     * refer页面spm
     */
    private String refer;

    /**
     * 页面停留时间
     */
    private String pageStayTime;

    /**
     * 内容实体id
     */
    private String entityContentId;

    /**
     * 虚拟用户id
     */
    private String vituralUserId;

    /**
     * log打点的级别
     */
    private int loggerLevel = 2;

    /**
     * 点击/expo的渲染类型
     */
    private String renderBizType = null;

    /* ************************************
     * getter and setter 区域
     * ************************************
     */
    public String getUserCaseID() {
        // Each method copies the volatile field into a local once. The null check and the dispatch
        // call then see the same value, even if another thread clears the field in between.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            // The string names the method with its JVM descriptor, here no arguments and a String
            // result. The receiver goes first in the argument array, and the dispatched result is
            // cast back to this method's return type.
            return (String) ipChange.ipc$dispatch("getUserCaseID.()Ljava/lang/String;",
                    new Object[]{this});
        }
        // Reached only when no dispatcher is installed. The value may still be null, because the
        // Builder constructor is the only shown code that sets it.
        return userCaseID;
    }

    /**
     * Also called by the Builder constructor, so a dispatcher installed here takes over the
     * user-case id of every new Builder.
     */
    public void setUserCaseID(String userCaseID) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            // Arguments follow the receiver in declaration order.
            ipChange.ipc$dispatch("setUserCaseID.(Ljava/lang/String;)V", new Object[]
                    {this, userCaseID});
            // Returning right after dispatch keeps the local assignment from running as well, so
            // the dispatcher alone decides the field's fate.
            return;
        }
        this.userCaseID = userCaseID;
    }

    /**
     * Same dispatch-then-field pattern as every other accessor here. Only the descriptor string
     * and the cast differ from method to method.
     */
    public String getAppID() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getAppID.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return appID;
    }

    /**
     * Deprecated, yet Builder.setAppID still forwards to it, so the value can still be filled in.
     */
    @Deprecated
    public void setAppID(String appID) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setAppID.(Ljava/lang/String;)V",
                    new Object[]{this, appID});
            return;
        }
        this.appID = appID;
    }

    public String getViewID() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getViewID.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return viewID;
    }

    @Deprecated
    public void setViewID(String viewID) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setViewID.(Ljava/lang/String;)V",
                    new Object[]{this, viewID});
            return;
        }
        this.viewID = viewID;
    }

    public String getRefViewID() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getRefViewID.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return refViewID;
    }

    @Deprecated
    public void setRefViewID(String refViewID) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setRefViewID.(Ljava/lang/String;)V",
                    new Object[]{this, refViewID});
            return;
        }
        this.refViewID = refViewID;
    }

    public String getSeedID() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getSeedID.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return seedID;
    }

    /**
     * seedID is used twice when reporting: as the second argument of trackClick and trackExpo, and
     * under two keys in checkParams.
     */
    public void setSeedID(String seedID) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setSeedID.(Ljava/lang/String;)V",
                    new Object[]{this, seedID});
            return;
        }
        this.seedID = seedID;
    }

    public String getParam1() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getParam1.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return param1;
    }

    public void setParam1(String param1) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setParam1.(Ljava/lang/String;)V",
                    new Object[]{this, param1});
            return;
        }
        this.param1 = param1;
    }

    public String getParam2() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getParam2.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return param2;
    }

    public void setParam2(String param2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setParam2.(Ljava/lang/String;)V",
                    new Object[]{this, param2});
            return;
        }
        this.param2 = param2;
    }

    public String getParam3() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getParam3.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return param3;
    }

    public void setParam3(String param3) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setParam3.(Ljava/lang/String;)V",
                    new Object[]{this, param3});
            return;
        }
        this.param3 = param3;
    }

    @Deprecated
    public String getLegacyParam() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getLegacyParam.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return legacyParam;
    }

    /**
     * Nothing in the Builder sets this value, so it reaches a Behavor only through this setter or
     * a Parcel.
     */
    @Deprecated
    public void setLegacyParam(String legacyParam) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setLegacyParam.(Ljava/lang/String;)V",
                    new Object[]{this, legacyParam});
            return;
        }
        this.legacyParam = legacyParam;
    }

    public String getTrackId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getTrackId.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return trackId;
    }

    /**
     * Builder.setTrackId forwards here, and writeToParcel stores the value right after
     * legacyParam.
     */
    public void setTrackId(String trackId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setTrackId.(Ljava/lang/String;)V",
                    new Object[]{this, trackId});
            return;
        }
        this.trackId = trackId;
    }

    public String getTrackToken() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getTrackToken.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return trackToken;
    }

    public void setTrackToken(String trackToken) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setTrackToken.(Ljava/lang/String;)V",
                    new Object[]{this, trackToken});
            return;
        }
        this.trackToken = trackToken;
    }

    public String getTrackDesc() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getTrackDesc.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return trackDesc;
    }

    public void setTrackDesc(String trackDesc) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setTrackDesc.(Ljava/lang/String;)V",
                    new Object[]{this, trackDesc});
            return;
        }
        this.trackDesc = trackDesc;
    }

    public String getVituralUserId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getVituralUserId.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return vituralUserId;
    }

    /**
     * Set through Builder.setVituralUserId. The spelling of the name is used as it stands in the
     * method, the field and the Builder.
     */
    public void setVituralUserId(String vituralUserId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setVituralUserId.(Ljava/lang/String;)V",
                    new Object[]{this, vituralUserId});
            return;
        }
        this.vituralUserId = vituralUserId;
    }

    /**
     * Creates the map on first use and returns the live instance rather than a copy, so a caller's
     * put or remove changes this Behavor directly. checkParams depends on this never returning
     * null.
     */
    public Map<String, String> getExtParams() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Map<String, String>) ipChange.ipc$dispatch("getExtParams.()Ljava/util/Map;",
                    new Object[]{this});
        }
        // After setExtParam(null) the field is null again, and the next call here replaces it with
        // a new empty map.
        if (extParams == null) {
            extParams = new HashMap<>();
        }
        return extParams;
    }

    /**
     * An existing key is overwritten, because HashMap.put keeps one value per key. A HashMap also
     * accepts a null key or value.
     */
    public void addExtParam(String key, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addExtParam.(Ljava/lang/String;Ljava/lang/String;)V",
                    new Object[]{this, key, value});
            return;
        }
        // Created lazily, just as in getExtParams, so adding works even after setExtParam(null).
        if (extParams == null)
            extParams = new HashMap<String, String>();
        extParams.put(key, value);
    }

    /**
     * Stores the caller's map reference itself. Later addExtParam and removeExtParam calls write
     * into that same map, and with an unmodifiable map they throw UnsupportedOperationException.
     */
    public void setExtParam(Map<String, String> extParams) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setExtParam.(Ljava/util/Map;)V",
                    new Object[]{this, extParams});
            return;
        }
        this.extParams = extParams;
    }

    /**
     * Removing from a missing map does nothing and does not create one, unlike addExtParam and
     * getExtParams.
     */
    public void removeExtParam(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("removeExtParam.(Ljava/lang/String;)V",
                    new Object[]{this, key});
            return;
        }
        if (extParams == null) {
            return;
        }
        extParams.remove(key);
    }

    public String getStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getStatus.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return status;
    }

    @Deprecated
    public void setStatus(String status) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setStatus.(Ljava/lang/String;)V",
                    new Object[]{this, status});
            return;
        }
        this.status = status;
    }

    public String getStatusMsg() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getStatusMsg.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return statusMsg;
    }

    @Deprecated
    public void setStatusMsg(String statusMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setStatusMsg.(Ljava/lang/String;)V",
                    new Object[]{this, statusMsg});
            return;
        }
        this.statusMsg = statusMsg;
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getUrl.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return url;
    }

    @Deprecated
    public void setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setUrl.(Ljava/lang/String;)V",
                    new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    /**
     * Returns "u" unless a setter or a Parcel has replaced it. The Builder exposes this value
     * through its own getBehaviourPro.
     */
    public String getBehaviourPro() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getBehaviourPro.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return behaviourPro;
    }

    /**
     * null by default. Both constructors reset it to null explicitly, and the Parcel constructor
     * then overwrites it with the parceled value.
     */
    public String getRenderBizType() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getRenderBizType.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return renderBizType;
    }

    public void setRenderBizType(String renderBizType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setRenderBizType.(Ljava/lang/String;)V",
                    new Object[]{this, renderBizType});
            return;
        }
        this.renderBizType = renderBizType;
    }

    /**
     * A null passed here replaces the "u" default and is parceled as null, so the reader gets null
     * and not the default.
     */
    public void setBehaviourPro(String behaviourPro) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setBehaviourPro.(Ljava/lang/String;)V",
                    new Object[]{this, behaviourPro});
            return;
        }
        this.behaviourPro = behaviourPro;
    }

    /**
     * Returns "c" unless it was replaced through the deprecated setter or a Parcel.
     */
    public String getLogPro() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getLogPro.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return logPro;
    }

    @Deprecated
    public void setLogPro(String logPro) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setLogPro.(Ljava/lang/String;)V",
                    new Object[]{this, logPro});
            return;
        }
        this.logPro = logPro;
    }

    public String getAppVersion() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getAppVersion.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return appVersion;
    }

    @Deprecated
    public void setAppVersion(String appVersion) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setAppVersion.(Ljava/lang/String;)V",
                    new Object[]{this, appVersion});
            return;
        }
        this.appVersion = appVersion;
    }

    public String getPageId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getPageId.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return pageId;
    }

    /**
     * The page id is reported as-is under "alsc_pvid", and getPageSpmByPageid derives the page spm
     * from it.
     */
    public void setPageId(String pageId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setPageId.(Ljava/lang/String;)V",
                    new Object[]{this, pageId});
            return;
        }
        this.pageId = pageId;
    }

    public String getSpmStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getSpmStatus.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return spmStatus;
    }

    public void setSpmStatus(String spmStatus) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setSpmStatus.(Ljava/lang/String;)V",
                    new Object[]{this, spmStatus});
            return;
        }
        this.spmStatus = spmStatus;
    }

    /**
     * The dispatcher returns an Object, so the primitive result is recovered by casting to Number
     * and calling intValue.
     */
    public int getLoggerLevel() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("getLoggerLevel.()I",
                    new Object[]{this})).intValue();
        }
        return loggerLevel;
    }

    /**
     * The default level of 2 comes from the field initializer and both constructors. Any int is
     * accepted here without a range check.
     */
    public void setLoggerLevel(int loggerLevel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            // The Object[] arguments cannot hold a primitive, so the int is boxed before dispatch.
            ipChange.ipc$dispatch("setLoggerLevel.(I)V",
                    new Object[]{this, new Integer(loggerLevel)});
            return;
        }
        this.loggerLevel = loggerLevel;
    }

    public String getEntityContentId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getEntityContentId.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return entityContentId;
    }

    public void setEntityContentId(String entityContentId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setEntityContentId.(Ljava/lang/String;)V",
                    new Object[]{this, entityContentId});
            return;
        }
        this.entityContentId = entityContentId;
    }

    public String getPageStayTime() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getPageStayTime.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return pageStayTime;
    }

    /**
     * Stored as a String. It is parceled after entityContentId and before refer.
     */
    public void setPageStayTime(String pageStayTime) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setPageStayTime.(Ljava/lang/String;)V",
                    new Object[]{this, pageStayTime});
            return;
        }
        this.pageStayTime = pageStayTime;
    }

    public String getRefer() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getRefer.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return refer;
    }

    public void setRefer(String refer) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setRefer.(Ljava/lang/String;)V",
                    new Object[]{this, refer});
            return;
        }
        this.refer = refer;
    }

    public String getAbTestInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getAbTestInfo.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return abTestInfo;
    }

    public void setAbTestInfo(String abTestInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setAbTestInfo.(Ljava/lang/String;)V",
                    new Object[]{this, abTestInfo});
            return;
        }
        this.abTestInfo = abTestInfo;
    }

    /**
     * The accessor names use a lower-case x. Builder.setXpath forwards to setxPath.
     */
    public String getxPath() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getxPath.()Ljava/lang/String;",
                    new Object[]{this});
        }
        return xPath;
    }

    public void setxPath(String xPath) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setxPath.(Ljava/lang/String;)V",
                    new Object[]{this, xPath});
            return;
        }
        this.xPath = xPath;
    }

    /**
     * Same lazy creation and live-map return as getExtParams. checkParams does not read this map,
     * so its entries are not sent by the Builder's report calls.
     */
    public Map<String, String> getExtParams5() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Map<String, String>) ipChange.ipc$dispatch("getExtParams5.()Ljava/util/Map;",
                    new Object[]{this});
        }
        if (extParams5 == null) {
            extParams5 = new HashMap<>();
        }
        return extParams5;
    }

    /**
     * Keeps the caller's reference, exactly as setExtParam does for the other map.
     */
    public void setExtParams5(Map<String, String> extParams5) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setExtParams5.(Ljava/util/Map;)V",
                    new Object[]{this, extParams5});
            return;
        }
        this.extParams5 = extParams5;
    }

    /**
     * Overwrites an existing key. It creates the map when needed, so it also works after
     * setExtParams5(null).
     */
    public void addExtParam5(String key, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addExtParam5.(Ljava/lang/String;Ljava/lang/String;)V",
                    new Object[]{this, key, value});
            return;
        }
        if (extParams5 == null) {
            extParams5 = new HashMap<>();
        }
        extParams5.put(key, value);
    }

    /**
     * Does nothing when no map exists.
     */
    public void removeExtParam5(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("removeExtParam5.(Ljava/lang/String;)V",
                    new Object[]{this, key});
            return;
        }
        if (extParams5 != null) {
            extParams5.remove(key);
        }
    }

    /**
     * Returning 0 tells Android the parceled data holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("describeContents.()I",
                    new Object[]{this})).intValue();
        }
        return 0;
    }

    /**
     * Writes the fields in a fixed sequence that the Parcel constructor reads back in the same
     * sequence. Inserting, removing or reordering a write here without the matching read there
     * shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V",
                    new Object[]{this, dest, new Integer(flags)});
            return;
        }
        // userCaseID is the first value in the layout, and the Parcel constructor reads it first.
        dest.writeString(userCaseID);
        dest.writeString(appID);
        dest.writeString(appVersion);
        dest.writeString(viewID);
        dest.writeString(refViewID);
        dest.writeString(seedID);
        dest.writeString(param1);
        dest.writeString(param2);
        dest.writeString(param3);
        dest.writeString(legacyParam);
        dest.writeString(trackId);
        dest.writeString(trackToken);
        dest.writeString(trackDesc);
        dest.writeString(status);
        dest.writeString(statusMsg);
        dest.writeString(url);
        // Written as-is, so a null set through a setter is read back as null.
        dest.writeString(behaviourPro);
        dest.writeString(logPro);
        // A null map is replaced by an empty one, and that map is stored in the field, so
        // parceling leaves this instance with a non-null map. The reader always expects a count
        // here, so a count must be written even when there are no entries.
        if (extParams == null) {
            extParams = new HashMap<>();
        }
        // extParams
        dest.writeInt(extParams.size());
        // Writes the count, then alternating key and value strings. For {"a":"1","b":"2"} the
        // output is 2, "a", "1", "b", "2", with the pair order depending on HashMap iteration; the
        // reader puts the pairs into a map, so order does not matter.
        for (Map.Entry<String, String> entry : extParams.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeString(pageId);
        dest.writeString(spmStatus);
        dest.writeString(entityContentId);
        dest.writeString(pageStayTime);
        dest.writeString(refer);
        dest.writeString(abTestInfo);
        dest.writeString(xPath);
        // Written as an int, not a string. The reader has to use readInt at exactly this point.
        dest.writeInt(loggerLevel);
        dest.writeString(renderBizType);
        // extParams5
        if (extParams5 == null) {
            // Same empty-map substitution and count-then-pairs layout as extParams. This map is
            // the last item in the Parcel.
            extParams5 = new HashMap<>();
        }
        dest.writeInt(extParams5.size());
        for (Map.Entry<String, String> entry : extParams5.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * Repeats the field initializer values. The user-case id stays null until the Builder or
     * setUserCaseID sets it.
     */
    public Behavor() {
        behaviourPro = BEHAVOR_TYPE;
        logPro = LOG_TYPE;
        renderBizType = null;
        loggerLevel = 2;
    }

    /**
     * Sets the defaults first and then overwrites each of them from the Parcel. The Parcel must
     * hold exactly the sequence writeToParcel produces, starting at the current read position.
     */
    public Behavor(Parcel in) {
        behaviourPro = BEHAVOR_TYPE;
        logPro = LOG_TYPE;
        renderBizType = null;
        loggerLevel = 2;
        userCaseID = in.readString();
        appID = in.readString();
        appVersion = in.readString();
        viewID = in.readString();
        refViewID = in.readString();
        seedID = in.readString();
        param1 = in.readString();
        param2 = in.readString();
        param3 = in.readString();
        legacyParam = in.readString();
        trackId = in.readString();
        trackToken = in.readString();
        trackDesc = in.readString();
        status = in.readString();
        statusMsg = in.readString();
        url = in.readString();
        // The parceled value replaces the "u" and "c" defaults even when it is null.
        behaviourPro = in.readString();
        logPro = in.readString();
        // extParam
        int size = in.readInt();
        // Reads the count written before the pairs and uses it as the initial capacity. A negative
        // count would make the HashMap constructor throw IllegalArgumentException.
        extParams = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            // 先读key后读value
            String key = in.readString();
            // Reads the key first and then its value, matching the write order. If a key repeats,
            // the later value wins, although a HashMap source cannot produce duplicate keys.
            String value = in.readString();
            extParams.put(key, value);
        }
        pageId = in.readString();
        spmStatus = in.readString();
        entityContentId = in.readString();
        pageStayTime = in.readString();
        refer = in.readString();
        abTestInfo = in.readString();
        xPath = in.readString();
        // Read as an int at the same position where writeToParcel used writeInt.
        loggerLevel = in.readInt();
        renderBizType = in.readString();
        // extParam5
        size = in.readInt();
        // Second count-then-pairs block, read last to mirror the end of writeToParcel.
        extParams5 = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            // 先读key后读value
            String key = in.readString();
            String value = in.readString();
            extParams5.put(key, value);
        }
    }

    /**
     * Android rebuilds Parcelable objects through this public static CREATOR field. The Parcelable
     * contract requires this exact name.
     */
    public static final Creator<Behavor> CREATOR = new Creator<Behavor>() {
        // A separate dispatcher field for this anonymous Creator, independent of
        // Behavor.$ipChange.
        public static transient volatile IpChange $ipChange;

        @Override
        public Behavor createFromParcel(Parcel in) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Behavor) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/ralrolia/android/ltracker/behavor/Behavor;",
                        new Object[]{this, in});
            }
            // Delegates all field reading to the Parcel constructor.
            return new Behavor(in);
        }

        @Override
        public Behavor[] newArray(int size) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Behavor[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/ralrolia/android/ltracker/behavor/Behavor;",
                        new Object[]{this, new Integer(size)});
            }
            // Returns an array of the requested length whose elements are all null.
            return new Behavor[size];
        }
    };

    /**
     * Owns one Behavor for its whole life. Each setter forwards to the matching Behavor setter and
     * returns this Builder so calls can be chained.
     */
    public static class Builder {
        public transient volatile static IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1801600261);
        }

        /**
         * Final and assigned only in the constructor, so every Builder call works on the same
         * object.
         */
        private final Behavor behavor;

        /**
         * This constructor has no dispatch check of its own. The setUserCaseID call is still
         * subject to Behavor.$ipChange.
         */
        public Builder(String userCaseID) {
            this.behavor = new Behavor();
            behavor.setUserCaseID(userCaseID);
        }

        /**
         * Deprecated, like the Behavor setter it forwards to.
         */
        @Deprecated
        public Builder setAppID(String appID) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setAppID.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, appID});
            }
            this.behavor.setAppID(appID);
            return this;
        }

        @Deprecated
        public Builder setViewID(String viewID) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setViewID.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, viewID});
            }
            this.behavor.setViewID(viewID);
            return this;
        }

        @Deprecated
        public Builder setRefViewID(String refViewID) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setRefViewID.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, refViewID});
            }
            this.behavor.setRefViewID(refViewID);
            return this;
        }

        /**
         * Deprecated on the Builder, although the Behavor setter it calls is not.
         */
        @Deprecated
        public Builder setBehaviourPro(String behaviourPro) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setBehaviourPro.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, behaviourPro});
            }
            this.behavor.setBehaviourPro(behaviourPro);
            return this;
        }

        /**
         * renderBizType is parceled but is not part of the map that checkParams builds.
         */
        public Builder setRenderBizType(String renderBizType) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setRenderBizType.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, renderBizType});
            }
            this.behavor.setRenderBizType(renderBizType);
            return this;
        }

        /**
         * This value becomes the seed argument of click() and expose() and fills two keys in
         * checkParams.
         */
        public Builder setSeedID(String seedID) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setSeedID.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, seedID});
            }
            this.behavor.setSeedID(seedID);
            return this;
        }

        public Builder setTrackId(String trackId) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setTrackId.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, trackId});
            }
            this.behavor.setTrackId(trackId);
            return this;
        }

        public Builder setTrackToken(String trackToken) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setTrackToken.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, trackToken});
            }
            this.behavor.setTrackToken(trackToken);
            return this;
        }

        public Builder setTrackDesc(String trackDesc) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setTrackDesc.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, trackDesc});
            }
            this.behavor.setTrackDesc(trackDesc);
            return this;
        }

        public Builder setParam1(String param1) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setParam1.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, param1});
            }
            this.behavor.setParam1(param1);
            return this;
        }

        public Builder setParam2(String param2) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setParam2.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, param2});
            }
            this.behavor.setParam2(param2);
            return this;
        }

        public Builder setParam3(String param3) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setParam3.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, param3});
            }
            this.behavor.setParam3(param3);
            return this;
        }

        /**
         * Goes through Behavor.addExtParam, which creates the map when needed. These entries are
         * copied into every report map built by checkParams.
         */
        public Builder addExtParam(String key, String value) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("addExtParam.(Ljava/lang/String;Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, key, value});
            }
            this.behavor.addExtParam(key, value);
            return this;
        }

        /**
         * Stores the given map by reference, so later changes the caller makes to it show up in
         * reports built afterwards.
         */
        public Builder setExtParam(Map<String, String> extParams) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setExtParam.(Ljava/util/Map;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, extParams});
            }
            this.behavor.setExtParam(extParams);
            return this;
        }

        public Builder setPageId(String pageId) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setPageId.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, pageId});
            }
            this.behavor.setPageId(pageId);
            return this;
        }

        public Builder setSpmStatus(String spmStatus) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setSpmStatus.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, spmStatus});
            }
            this.behavor.setSpmStatus(spmStatus);
            return this;
        }

        /**
         * Only stored and parceled. The report calls in this Builder do not read the level.
         */
        public Builder setLoggerLevel(int loggerLevel) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setLoggerLevel.(I)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, new Integer(loggerLevel)});
            }
            this.behavor.setLoggerLevel(loggerLevel);
            return this;
        }

        public Builder setPageStayTime(String pageStayTime) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setPageStayTime.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, pageStayTime});
            }
            this.behavor.setPageStayTime(pageStayTime);
            return this;
        }

        public Builder setEntityContentId(String entityContentId) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setEntityContentId.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, entityContentId});
            }
            this.behavor.setEntityContentId(entityContentId);
            return this;
        }

        public Builder setRefer(String refer) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setRefer.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, refer});
            }
            this.behavor.setRefer(refer);
            return this;
        }

        public Builder setAbTestInfo(String abTestInfo) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setAbTestInfo.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, abTestInfo});
            }
            this.behavor.setAbTestInfo(abTestInfo);
            return this;
        }

        /**
         * The Builder name uses a capital X, while the Behavor setter it calls does not.
         */
        public Builder setXpath(String xPath) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setXpath.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, xPath});
            }
            this.behavor.setxPath(xPath);
            return this;
        }

        public Builder setVituralUserId(String vituralUserId) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setVituralUserId.(Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, vituralUserId});
            }
            this.behavor.setVituralUserId(vituralUserId);
            return this;
        }

        /**
         * Named addExtParams5 here but forwards to Behavor.addExtParam5. Entries added here are
         * not included in the report map.
         */
        public Builder addExtParams5(String key, String value) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("addExtParams5.(Ljava/lang/String;Ljava/lang/String;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, key, value});
            }
            this.behavor.addExtParam5(key, value);
            return this;
        }

        public Builder setExtParams5(Map<String, String> extParams5) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Builder) ipChange.ipc$dispatch("setExtParams5.(Ljava/util/Map;)Lcom/ralrolia/android/ltracker/behavor/Behavor$Builder;",
                        new Object[]{this, extParams5});
            }
            this.behavor.setExtParams5(extParams5);
            return this;
        }

        /**
         * Returns the Behavor's live map and creates it if it is absent, so edits through it
         * affect later reports.
         */
        public Map<String, String> getExtParams() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Map<String, String>) ipChange.ipc$dispatch("getExtParams.()Ljava/util/Map;",
                        new Object[]{this});
            }
            return this.behavor.getExtParams();
        }

        /**
         * Returns "u" unless setBehaviourPro changed it.
         */
        public String getBehaviourPro() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (String) ipChange.ipc$dispatch("getBehaviourPro.()Ljava/lang/String;",
                        new Object[]{this});
            }
            return this.behavor.getBehaviourPro();
        }

        /**
         * Returns the Builder's own instance, not a copy. Calling setters after build() keeps
         * changing the object already handed out, and calling build() twice returns the same
         * object.
         */
        public Behavor build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Behavor) ipChange.ipc$dispatch("build.()Lcom/ralrolia/android/ltracker/behavor/Behavor;",
                        new Object[]{this});
            }
            return this.behavor;
        }

        /**
         * 销毁时的行为解耦后的上报API
         *
         * @param o 需要销毁的page或者activity
         */
        public void pageMonitor(Object o) {
            // Dispatches like every other method. Otherwise it only forwards to UTAnalytics and
            // never reads the Behavor's fields.
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("pageMonitor.(Ljava/lang/Object;)V",
                        new Object[]{this, o});
                return;
            }
            // Activity 不在此处上报
            if (this.behavor != null && o != null && !(o instanceof Activity)) {
                // Skipped for null and for any Activity. Every other object is passed to
                // pageDisAppear on the UTAnalytics default tracker.
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(o);
            }
        }

        /**
         * Reports a click with no View, the seed id read straight from the field, and the map from
         * checkParams.
         */
        public void click() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("click.()V", new Object[]{this});
                return;
            }
            // The cast fixes which trackClick overload the null first argument binds to.
            LTracker.trackClick((View) null, behavor.seedID, checkParams());
        }

        /**
         * Same shape as click(), but it goes through trackExpo.
         */
        public void expose() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("expose.()V", new Object[]{this});
                return;
            }
            // The seed id is read from the field directly rather than through getSeedID, so a
            // dispatcher on getSeedID is bypassed for this argument but not for the map.
            LTracker.trackExpo(null, behavor.seedID, checkParams());
        }

        /**
         * Sends a custom event named "semclk" with 0L as its numeric argument, plus the
         * checkParams map.
         */
        public void semClk() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("semClk.()V", new Object[]{this});
                return;
            }
            LTracker.trackEvent("semclk", 0L, checkParams());
        }

        /**
         * Same as semClk() except the event name is "semexpo".
         */
        public void semExpo() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("semExpo.()V", new Object[]{this});
                return;
            }
            LTracker.trackEvent("semexpo", 0L, checkParams());
        }

        /**
         * Builds a new map on every call: extParams are copied first, then four fixed keys are put
         * over them. For example, extParams {"k":"v","alsc_pvid":"x"}, pageId "a.b|1" and seedID
         * "s" give
         * {"k":"v","_key_ut_arg1":"s","_key_ut_pagename":"a.b","alsc_pvid":"a.b|1","alsc_spmid":"s"}.
         */
        private Map<String, String> checkParams() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (Map<String, String>) ipChange.ipc$dispatch("checkParams.()Ljava/util/Map;",
                        new Object[]{this});
            }
            // A fresh map means later changes to extParams do not reach a report that has already
            // been sent.
            Map<String, String> p = new HashMap<>();
            // getExtParams creates an empty map on the Behavor when none exists, so calling a
            // report method leaves extParams non-null.
            Map<String, String> clbParams = behavor.getExtParams();
            if (clbParams != null && !clbParams.isEmpty()) {
                // Copied before the fixed keys, so an extra column with the same name as a fixed
                // key is overwritten.
                p.putAll(clbParams);
            }
            // 设置真实参数
            p.put("_key_ut_arg1", behavor.getSeedID());
            // The page spm comes from the page id, or from the current page when the page id is
            // empty or starts with "-|".
            p.put("_key_ut_pagename", getPageSpmByPageid(behavor.getPageId()));
            // The raw page id is sent unchanged, including any part after "|".
            p.put("alsc_pvid", behavor.getPageId());
            // The seed id is stored under both "_key_ut_arg1" and "alsc_spmid".
            p.put("alsc_spmid", behavor.getSeedID());
            return p;
        }

        /**
         * Turns a page id into a page spm. An empty id, or one starting with "-|", falls back to
         * the current page's spm from SpmTrackIntegrator, and then to "ALSC_Page". Otherwise the part
         * before the first "|" is used, so "a.b|123" gives "a.b".
         */
        private String getPageSpmByPageid(String pageid) {
            // This private helper dispatches like the public methods.
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (String) ipChange.ipc$dispatch("getPageSpmByPageid.(Ljava/lang/String;)Ljava/lang/String;",
                        new Object[]{this, pageid});
            }
            // Starting value, kept unless a page spm or a page-id prefix replaces it.
            String spm = "ALSC_Page"; // 兜底
            // A page id such as "-|123" is treated the same as an empty one: the current page
            // supplies the spm.
            if (StringUtils.isEmpty(pageid) || pageid.startsWith("-|")) {
                // The call returns an Object. The instanceof test below fails for null and for any
                // non-PageInfo value, which keeps the default.
                Object page = SpmTrackIntegrator.getInstance().getPageMonitorCurrentPageInfo();
                if (page instanceof PageInfo) {
                    PageInfo pageInfo = (PageInfo) page;
                    spm = pageInfo.spm;
                    // A current page without an spm also falls back to "ALSC_Page".
                    if (StringUtils.isEmpty(spm)) {
                        spm = "ALSC_Page";
                    }
                }
            } else {
                // The bar is escaped because split takes a regular expression, where a bare | is
                // alternation and would split between every character.
                String[] pageidArr = pageid.split("\\|");
                // An id without a bar, such as "a.b", gives a one-element array. An id made only
                // of bars, such as "|", gives an empty array, because split drops trailing empty
                // strings, and the else branch then keeps the whole id.
                if (pageidArr.length >= 1) {
                    spm = pageidArr[0];
                } else {
                    spm = pageid;
                }
            }
            // Each path assigns a value here, either a page spm, a prefix of the page id, or the
            // page id itself.
            return spm;
        }
    }
}
