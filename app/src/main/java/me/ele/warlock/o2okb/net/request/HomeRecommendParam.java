/*
 * Parameter holder for the recommend list request, kept by @Keep. hasShowNumber shares its name
 * with RecommendData's count of shops already loaded. option and frontBehavior carry free-form
 * fastjson data, and frontBehavior is optional.
 */
package me.ele.warlock.o2okb.net.request;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.warlock.o2okb.net.HomeNetParam;

@Keep
public class HomeRecommendParam implements HomeNetParam {
    // x
    public double x;
    // y
    public double y;
    // 商圈ID
    public String businessAreaId;
    // 动态页面类型
    public String pageType;
    public String labelId;
    public int hasShowNumber;
    // cityId
    public String cityId;
    // systemType
    public String systemType;
    //templateType
    public String templateType;
    public String bizScene;
    public String repeatId;
    public JSONObject option;
    //用户的前置行为数据 可选
    public JSONArray frontBehavior;
}
