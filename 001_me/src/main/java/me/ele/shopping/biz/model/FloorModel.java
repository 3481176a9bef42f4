/*
 * Holds the pull-down second-floor configuration that fastjson fills from JSON keys, and turns its
 * raw strings into usable values. Each height getter passes one raw field and a fixed dp default
 * to a resolveHeight overload. That overload reads HomeBizConfig on every call, so results follow
 * the current remote switch and reduction rather than being cached. Heights come back in pixels
 * through ScreenUtil2, while stay time and the target URL get their own small checks.
 */
package me.ele.shopping.biz.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.utils.Log;

public class FloorModel {

    @JSONField(name = "img")
    public String img;

    @JSONField(name = "floorGif")
    public String floorGif;

    @JSONField(name = "bizId")
    public String bizId;

    @JSONField(name = "bizScene")
    public String bizScene;

    @JSONField(name = "moduleCode")
    public String moduleCode;

    @JSONField(name = "lottiePic")
    public String lottiePic;

    @JSONField(name = "gifGuide")
    public String gifGuide;

    @JSONField(name = "targetUrl")
    public String targetUrl;

    @JSONField(name = "stayTime")
    public String stayTime;

    @JSONField(name = "adParams")
    public Object adParams;

    /**
     * Primitive, so a missing key leaves 0 rather than null.
     */
    @JSONField(name = "hintHangTime")
    public int hintHangTime;

    @JSONField(name = "pullHint")
    public String pullHint;

    @JSONField(name = "firstPullHint")
    public String firstPullHint;

    @JSONField(name = "releaseHint")
    public String releaseHint;

    @JSONField(name = "refreshHint")
    public String refreshHint;

    @JSONField(name = "letGoRefreshHint")
    public String letGoRefreshHint;

    /**
     * Primitive double: a missing key leaves 0.0.
     */
    @JSONField(name = "stayTimeAfterAnimation")
    public double stayTimeAfterAnimation;

    @JSONField(name = "secondFloorHeight")
    public String secondFloorHeight;

    @JSONField(name = "letGoHeight")
    public String letGoHeight;

    @JSONField(name = "flushReturnHeight")
    public String flushReturnHeight;

    @JSONField(name = "autoShowHeight")
    public String autoShowHeight;

    @JSONField(name = "autoPullRefreshHeight")
    public String autoPullRefreshHeight;

    /**
     * Kept as a double, unlike the other heights, so it goes through the double overload of
     * resolveHeight with its own reduction.
     */
    @JSONField(name = "autoSplashHeight")
    public double autoSplashHeight;

    /**
     * The JSON key is capitalised ThemeColor, unlike most keys here, and must match exactly for
     * fastjson to fill the field.
     */
    @JSONField(name = "ThemeColor")
    public String themeColor;

    @JSONField(name = "alsc_ad_info")
    public String alscAdInfo;

    @JSONField(name = "fatigueId")
    public String fatigueId;

    @JSONField(name = "autoPullFatigue")
    public boolean autoPullFatigue;

    /**
     * Capitalised key PullRemind, matched exactly.
     */
    @JSONField(name = "PullRemind")
    public String pullRemind;

    @JSONField(name = "topHasTagHeight")
    public String topHasTagHeight;

    @JSONField(name = "topNoTagHeight")
    public String topNoTagHeight;

    @JSONField(name = "textColor")
    public String textColor;
    @JSONField(name = "imgNew")
    public String imgNew;

    /**
     * Returns 0 when stayTime is null or not a number, e.g. "2.5" gives 2.5f while "abc" or null
     * is logged and gives 0.
     */
    public float getStayTimeFloat() {
        float result = 0.0f;
        try {
            result = Float.parseFloat(stayTime);
        } catch (Exception e) {
            Log.e("Floor2Model", "getStayTimeFloat format error");
        }
        return result;
    }

    public int getAutoShowHeight() {
        return resolveHeight(autoShowHeight, 150);
    }

    public int getAutoSplashHeight() {
        return resolveHeight(autoSplashHeight, 150);
    }

    public int getLetGoHeight() {
        return resolveHeight(letGoHeight, 192);
    }

    public int getSecondFloorHeight() {
        return resolveHeight(secondFloorHeight, 242);
    }

    public int getAutoPullRefreshHeight() {
        return resolveHeight(autoPullRefreshHeight, 165);
    }

    public int getFlushReturnHeight() {
        return resolveHeight(flushReturnHeight, 150);
    }

    public int getTopNoTagHeight() {
        return resolveHeight(topNoTagHeight, 130);
    }

    public int getTopHasTagHeight() {
        return resolveHeight(topHasTagHeight, 145);
    }

    // Uses half of the configured height when remote config is on, then subtracts the reduction and converts to px.
    private int resolveHeight(String configHeight, int defaultHeight) {
        // Read on every call, so a config change applies to the next height lookup.
        int heightReduce = HomeBizConfig.getInstance().getFloor2RefreshHeightReduceNew();
        // The default is never halved: with remote config off, 150 stays 150 dp before the
        // reduction.
        float resultHeight = defaultHeight;

        if (HomeBizConfig.getInstance().shouldUseRemoteConfig()) {
            try {
                // If parsing throws, as it does for null or "12px", the assignment never happens
                // and the default survives.
                resultHeight = Integer.parseInt(configHeight);
                // A parsed 0 stays 0 instead of falling back to the default. Division is in float,
                // so "301" gives 150.5 dp.
                if (resultHeight != 0) {
                    resultHeight = resultHeight / 2;
                }
            } catch (Exception e) {
                // unparsable value: keep the default height
            }
        }
        // Example: remote on, "300" and reduction 10 give 150 - 10 = 140 dp, then converted to px.
        return ScreenUtil2.dpToPxDirect(resultHeight - heightReduce);
    }

    private int resolveHeight(double configHeight, int defaultHeight) {
        // Uses the spotlight reduction, not the refresh reduction used by the String overload.
        int heightReduce = HomeBizConfig.getInstance().getFloor2SpotlightHeightReduce();
        float resultHeight = defaultHeight;

        if (HomeBizConfig.getInstance().shouldUseRemoteConfig()) {
            // Any value, including 0.0 from a missing key, is halved with no fallback to the
            // default when remote config is on.
            resultHeight = (float) (configHeight / 2);
        }
        return ScreenUtil2.dpToPxDirect(resultHeight - heightReduce);
    }

    public boolean hasTargetUrl() {
        // False for both null and "".
        return !TextUtils.isEmpty(targetUrl);
    }
}
