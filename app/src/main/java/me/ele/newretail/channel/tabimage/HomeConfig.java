/*
 * Gson-mapped holder for the tab list, search bar config and floating ad, each filled from the
 * JSON key named in its SerializedName annotation.
 */
package me.ele.newretail.channel.tabimage;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class HomeConfig {
    @SerializedName("retail_tab")
    public List<RetailTab> tabs;//tab列表
    @SerializedName("retail_searchbar")
    public SearchBarConfig searchBar;//搜索框配置
    @SerializedName("retail_float")
    public FloatAd floatAd;//浮窗广告

    static {
        ReportUtil.addClassCallTime(181128159);
    }
}
