/*
 * Full home page response: search texts, page name, version and background colour, the located and
 * GPS cities, pull-to-refresh settings and several feature flags.
 */
package me.ele.warlock.o2okb.net.response;

import android.text.TextUtils;

import java.io.Serializable;

public class HomePageDynamicReponse extends DynamicDetailReponse implements Serializable {
    public String searchWord;
    public String travelType;
    // 搜索框展示的文案
    public String searchHint;
    // 动态页名称
    public String dynamicPageName;
    // 动态页版本号
    public String pageVersion;
    // 页面背景色
    public String backgroundColor;
//定位后返回的城市信息
    public CityInfo cityInfo;
    public boolean needCard;
    public boolean cityOpen;
    //是否展示城市列表侧滑导航栏
    public boolean showSwitchButton;
    public String signInIcon;
    //gps定位出的城市
    public CityInfo gpsCityInfo;
    public String activityStage;
    //pull属性
    public PullRefreshInfo pullRefreshInfo;
    public boolean supportOrder = false;

    public boolean cityInfo(){
        // Needs both a CityInfo and a non-empty cityId, so an object whose cityId is null or ""
        // counts as absent.
        return cityInfo != null && !TextUtils.isEmpty(cityInfo.cityId);
    }
}
