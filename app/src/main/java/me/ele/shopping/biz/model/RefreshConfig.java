/*
 * Holds configuration values that fastjson fills from JSON, each field bound to the key named in
 * its annotation. Only stayTime gets processing: stayTimeAsFloat parses the text into a float.
 */
package me.ele.shopping.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.homepage.log.HomeLog;

public class RefreshConfig {
    /**
     * When AndroidInstantRuntime.support accepts this hook for id "5322", stayTimeAsFloat returns
     * that dispatch result and skips the parsing below.
     */
    private static transient IpChange $ipChange;
    @JSONField(name = "stayTime")
    public String stayTime;
    @JSONField(name = "alsc_ad_info")
    public String alscAdInfo;
    @JSONField(name = "fatigueId")
    public String fatigueId;
    @JSONField(name = "img")
    public String img;
    @JSONField(name = "imgNew")
    public String imgNew;
    @JSONField(name = "hintHangTime")
    public int hintHangTime;
    @JSONField(name = "textColor")
    public String textColor;
    @JSONField(name = "gifGuide")
    public String gifGuide;
    @JSONField(name = "floorGif")
    public String floorGif;
    @JSONField(name = "autoPullFatigue")
    public boolean autoPullFatigue;
    /**
     * The key is capitalised unlike the field, so the annotation, not the field name, fixes the
     * key; ThemeColor below is the same.
     */
    @JSONField(name = "PullRemind")
    public String pullRemind;
    @JSONField(name = "letGoRefreshHint")
    public String letGoRefreshHint;
    @JSONField(name = "refreshHint")
    public String refreshHint;
    @JSONField(name = "firstPullHint")
    public String firstPullHint;
    @JSONField(name = "ThemeColor")
    public String themeColor;
    @JSONField(name = "moduleCode")
    public String moduleCode;
    @JSONField(name = "pullHint")
    public String pullHint;
    @JSONField(name = "targetUrl")
    public String targetUrl;

    @JSONField(name = "releaseHint")
    public String releaseHint;

    @JSONField(name = "lottiePic")
    public String lottiePic;
    @JSONField(name = "bizScene")
    public String bizScene;
    @JSONField(name = "bizId")
    public String bizId;
    @JSONField(name = "guideDisplayGroup")
    public String guideDisplayGroup;

    static {
        ReportUtil.addClassCallTime(-1452822750);
    }

    public float stayTimeAsFloat() {
        float f = 0.0f;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5322")) {
            return ((Float) ipChange.ipc$dispatch("5322", new Object[]{this})).floatValue();
        }
        // A null stayTime throws NullPointerException and bad text throws NumberFormatException;
        // both are caught, so "1.5" gives 1.5f while null or "abc" logs the error and returns
        // 0.0f.
        try {
            f = Float.parseFloat(this.stayTime);
        } catch (Exception e) {
            HomeLog.logError("Floor2Model", "getStayTimeFloat format error", false);
        }
        return f;
    }
}
