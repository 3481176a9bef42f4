/*
 * Holds home-page theme settings (colors, lottie file, theme color, skin URL) that map to the same
 * JSON keys under both Gson and fastjson, and builds instances from a JSONObject in parse. Each
 * method first asks AndroidInstantRuntime whether the static IpChange supports its key and, if so,
 * returns the dispatched result instead of running its own body.
 */
package me.ele.shopping.biz.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.utils.Log;
import me.ele.warlock.guide.BizRegistry;

public class HomeTheme {

    /**
     * Shared by every method, and checked on each call, so one handler can take over any method by
     * key.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "HomePageThemeV99";
    @SerializedName("colors")
    @JSONField(name = "colors")
    public ShopHeaderModel.ShopStyle.ColorConfig colors;
    @SerializedName("lottieFile")
    @JSONField(name = "lottieFile")
    public String lottieFile;
    @SerializedName("themeColor")
    @JSONField(name = "themeColor")
    public String themeColor;
    @SerializedName("themeSkinUrl")
    @JSONField(name = "themeSkinUrl")
    public String themeSkinUrl;

    public String getThemeColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51101")) {
            return (String) ipChange.ipc$dispatch("51101", new Object[]{this});
        }
        return this.themeColor;
    }

    public String getThemeSkinUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51112")) {
            return (String) ipChange.ipc$dispatch("51112", new Object[]{this});
        }
        return this.themeSkinUrl;
    }

    public float getBannerRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51093")) {
            return ((Number) ipChange.ipc$dispatch("51093", new Object[]{this})).floatValue();
        }
        // A fixed ratio, returned regardless of any theme field.
        return 0.88235295f;
    }

    public boolean isDefaultTheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51120")) {
            return ((Boolean) ipChange.ipc$dispatch("51120", new Object[]{this})).booleanValue();
        }
        // A missing color config counts as the default theme; otherwise only a status bar status
        // equal to "1" does, and a null status gives false.
        if (this.colors == null) {
            return true;
        }
        return "1".equals(this.colors.getStatusBarStatus());
    }

    public static HomeTheme parse(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51127")) {
            return (HomeTheme) ipChange.ipc$dispatch("51127", new Object[]{jSONObject});
        }
        // A payload with a trigger code is read from its first supply detail, while any other
        // payload is converted as a whole.
        boolean isTrigger = BizRegistry.getDefault().hasTriggerCode(jSONObject);
        Log.i(TAG, "parse, isTrigger: %s", Boolean.valueOf(isTrigger));
        if (!isTrigger) {
            return (HomeTheme) jSONObject.toJavaObject(HomeTheme.class);
        }
        JSONObject data = BizRegistry.getDefault().getFirstSupplyDetail(jSONObject);
        // An empty detail map makes parse return null, so callers must handle a null theme.
        if (CollectionUtils2.isMapEmpty(data)) {
            return null;
        }
        return (HomeTheme) data.toJavaObject(HomeTheme.class);
    }
}
