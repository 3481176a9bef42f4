package com.ralrolia.android.uef;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Set;

/**
 * callback's Adapter
 */
public interface IUEFAdapter {
    /** 获取homePageSpm */
    @java.lang.Deprecated
    public String homePageSpm();
    /** 获取homePageSpm */
    public Set<String> homePageSpmSet();
    /** 获取pageStay相关配置，请替换成你的配置文件 */
    public JSONArray getPageStayConfig();
    /** 获取UT分发相关配置，请替换成你的配置文件*/
    public JSONArray getUTDispatchConfig();
    /** 页面动态UEF配置*/
    public JSONObject getPageUEFConfig();
}
