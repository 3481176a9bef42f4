/*
 * Pull-down floor settings read by fastjson from the keys given in JSONField: hint texts, images,
 * colours, timings and a set of heights mostly kept as strings. The height getters pass those
 * values through parseHeight or scaleHeight, which check HomeConfigManager on each call. The JSON
 * value, halved, is used only when remote config is on, and otherwise a fixed dp default per
 * getter is used. A reduction read from the manager is then subtracted and the result converted
 * from dp to pixels. getStayTimeFloat and hasTargetUrl likewise read their fields only when
 * called.
 */
package me.ele.shopping.biz.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.Log;

public class FloorConfig {

    @JSONField(name = "hintHangTime")
    public int hintHangTime;

    @JSONField(name = "flushReturnHeight")
    public String flushReturnHeight;

    /** 第二屏高度 */
    @JSONField(name = "secondFloorHeight")
    public String secondFloorHeight;

    @JSONField(name = "letGoHeight")
    public String letGoHeight;

    @JSONField(name = "bizId")
    public String bizId;

    @JSONField(name = "bizScene")
    public String bizScene;

    @JSONField(name = "moduleCode")
    public String moduleCode;

    /** 疲劳度类型 */
    @JSONField(name = "fatigueId")
    public String fatigueId;

    //扩展字段
    @JSONField(name = "adParams")
    public Object adParams;

    @JSONField(name = "floorGif")
    public String floorGif;

    @JSONField(name = "firstPullHint")
    public String firstPullHint;

    @JSONField(name = "pullHint")
    public String pullHint;

    @JSONField(name = "releaseHint")
    public String releaseHint;

    @JSONField(name = "letGoRefreshHint")
    public String letGoRefreshHint;

    @JSONField(name = "autoPullFatigue")
    public boolean autoPullFatigue;

    @JSONField(name = "refreshHint")
    public String refreshHint;

    @JSONField(name = "img")
    public String img;

    @JSONField(name = "imgNew")
    public String imgNew;

    /**
     * The JSON key is capitalized, unlike the Java field; keep the JSONField name as the payload
     * spells it.
     */
    @JSONField(name = "PullRemind")
    public String pullRemind;

    @JSONField(name = "lottiePic")
    public String lottiePic;

    /**
     * The JSON key is capitalized here too; keep the JSONField name as the payload spells it.
     */
    @JSONField(name = "ThemeColor")
    public String themeColor;

    @JSONField(name = "textColor")
    public String textColor;

    @JSONField(name = "autoPullRefreshHeight")
    public String autoPullRefreshHeight;

    /**
     * Unlike the other heights this is a number, so a missing key gives 0.0, not the getter's
     * default.
     */
    @JSONField(name = "autoSplashHeight")
    public double autoSplashHeight;

    @JSONField(name = "stayTimeAfterAnimation")
    public double stayTimeAfterAnimation;

    @JSONField(name = "autoShowHeight")
    public String autoShowHeight;

    /** 跳转URL */
    @JSONField(name = "targetUrl")
    public String targetUrl;

    @JSONField(name = "topNoTagHeight")
    public String topNoTagHeight;
    @JSONField(name = "topHasTagHeight")
    public String topHasTagHeight;
    /**
     * 停留时间
     */
    @JSONField(name = "stayTime")
    public String stayTime;
    /**
     * 楼层引导图(动图)
     */
    @JSONField(name = "gifGuide")
    public String gifGuide;
    @JSONField(name = "alsc_ad_info")
    public String alscAdInfo;

    /**
     * Parses stayTime; returns 0 if it is not a number.
     */
    public float getStayTimeFloat() {
        float value = 0;
        try {
            // A null stayTime makes parseFloat throw, so a missing value also returns 0, while
            // "1.5" gives 1.5f.
            value = Float.parseFloat(stayTime);
        } catch (Exception e) {
            Log.e("Floor2Model","getStayTimeFloat format error");
        }
        return value;
    }

    public int getAutoShowHeight() {
        // The 150 is in dp and applies when remote config is off or the string is not a whole
        // number.
        return parseHeight(autoShowHeight, 150);
    }

    public int getAutoSplashHeight() {
        return scaleHeight(autoSplashHeight, 150);
    }

    public int getLetGoHeight() {
        return parseHeight(letGoHeight, 192);
    }

    public int getSecondFloorHeight() {
        return parseHeight(secondFloorHeight, 242);
    }

    public int getAutoPullRefreshHeight() {
        return parseHeight(autoPullRefreshHeight, 165);
    }

    /**
     * 获取返回高度
     */
    public int getFlushReturnHeight() {
        return parseHeight(flushReturnHeight, 150);
    }

    public int getTopNoTagHeight() {
        return parseHeight(topNoTagHeight, 130);
    }

    public int getTopHasTagHeight() {
        return parseHeight(topHasTagHeight, 145);
    }

    // Halves the configured height when the option is on (default otherwise), subtracts the offset and converts.
    private int parseHeight(String height, int defaultHeight) {
        // Worked example with a reduction of 10: "300" and remote config on gives 300 / 2 = 150,
        // minus 10 = 140 dp; with remote config off, getLetGoHeight gives 192 - 10 = 182 dp.
        float value = defaultHeight;
        int bX = HomeConfigManager.getInstance().getFloor2RefreshHeightReduceNew();
        if (HomeConfigManager.getInstance().shouldUseRemoteConfig()) {
            try {
                // Casting before dividing keeps halves, so "301" gives 150.5, while "1.5", null or
                // empty fail parseInt and keep the default.
                value = (float)Integer.parseInt(height) / 2;
            }
            catch (Exception e) {
                // ignore
            }
        }
        // The reduction also applies to the default, so a reduction larger than the value yields a
        // negative dp input.
        return ScreenUtil2.dpToPxRounded(value - bX);
    }

    private int scaleHeight(double height, int defaultHeight) {
        float value = defaultHeight;
        int bY = HomeConfigManager.getInstance().getFloor2SpotlightHeightReduce();
        if (HomeConfigManager.getInstance().shouldUseRemoteConfig()) {
            // No parse step exists, so with remote config on a missing value gives 0 minus the
            // reduction instead of the 150 default.
            value = (float)(height / 2);
        }
        // The reduction read for this path is a different HomeConfigManager value from the one
        // parseHeight uses.
        return ScreenUtil2.dpToPxRounded(value - bY);
    }

    /**
     * 是否有跳转链接
     */
    public boolean hasTargetUrl(){
        // TextUtils.isEmpty treats both null and "" as having no link.
        return !TextUtils.isEmpty(targetUrl);
    }
}
