/*
 * Maps navigation module names to a NavConfig holding a target URI, a top name and whether the
 * target is H5. The constructor fills navModulesValues with one JSON string per module.
 * updateNavInfo parses the modules listed in navModules into NavConfig entries in modle2Uri.
 * initNav runs that parse and logs errors instead of throwing, while getNavInfo runs it lazily
 * when the cache is still empty.
 */
package com.taobao.wopccore.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.utils.LogUtils;
import com.taobao.wopccore.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 单例nav管理器
 *
 */
@Deprecated
public class WopcNavDataManager {
    /**
     * A comma-separated list that decides which modules updateNavInfo loads; a name with no entry
     * in navModulesValues is skipped.
     */
    private static String navModules = "detail,detailCombo,wangwang,openMarker,openMarkerWithoutAR";
    /**
     * Static, but filled only by the private constructor, so it is empty until getInstance first
     * creates the instance.
     */
    private static Map<String, String> navModulesValues = new HashMap<>();
    /**
     * Cache of parsed configs keyed by module name; once it is non-empty, getNavInfo stops
     * re-parsing.
     */
    private static final HashMap<String, NavConfig> modle2Uri = new HashMap<>();
    private static final String WOPC_NAV_TOP_NAME = "topName";
    private static final String WOPC_NAV_URL = "url";
    private static final String WOPC_NAV_ISH5 = "ish5";
    private static final String WOPC_NAV_GROUP = "android_wopc_navconfig";
    private static final String WOPC_NAV_MODULES = "modules";

    /**
     * The holder class delays creating the instance until getInstance is first called, and class
     * initialization makes that happen once.
     */
    private static class WopcNavDataManagerHolder {
        public static WopcNavDataManager instance = new WopcNavDataManager();
    }

    public static WopcNavDataManager getInstance() {
        return WopcNavDataManagerHolder.instance;
    }

    private WopcNavDataManager() {
        navModulesValues.put("detail",
            "{\"url\":\"http://a.m.taobao.com/i.htm\",\"ish5\":\"0\",\"topName\":\"alibaba.interact.sensor.trade\"}");
        navModulesValues.put("detailCombo",
            "{\"url\":\"http://h5.m.taobao.com/detailplugin/mix.html\",\"ish5\":\"1\",\"topName\":\"alibaba.interact.sensor.trade\"}");
        navModulesValues.put("wangwang",
            "{\"url\":\"http://h5.m.taobao.com/ww/index.htm\",\"ish5\":\"1\",\"topName\":\"alibaba.interact.sensor.wangwang\"}");
        navModulesValues.put("openMarker",
            "{\"url\":\"http://h5.m.taobao.com/ar/tbarmarker.htm\",\"ish5\":\"0\",\"topName\":\"alibaba.interact.sensor.ar\"}");
        navModulesValues.put("openMarkerWithoutAR",
            "{\"url\":\"http://tb.cn/n/arnavigation/index\",\"ish5\":\"0\",\"topName\":\"alibaba.interact.sensor.ar\"}");
    }

    public void initNav() {
        try {
            updateNavInfo();
        } catch (Exception e) {
            LogUtils.e("WopcNavDataManager", "updateNavInfo error", e);
        }
    }

    public NavConfig getNavInfo(String module) {
        if (modle2Uri.size() <= 0) {
            updateNavInfo();
        }
        // An unknown module returns null. Unlike initNav, a parse exception from the lazy load
        // here reaches the caller.
        return modle2Uri.get(module);
    }

    private void updateNavInfo() {
        // The local copy shadows the static list and refers to the same string.
        String navModules = WopcNavDataManager.navModules;
        if (!TextUtils.isEmpty(navModules)) {
            String[] modules = navModules.split(",");
            for (String module : modules) {
                String uriStr = navModulesValues.get(module);
                if (!TextUtils.isEmpty(uriStr)) {
                    JSONObject navModule = JSONObject.parseObject(uriStr);
                    // ish5 is stored as a string in the JSON and converted by
                    // StringUtils.obj2Boolean; a repeated run overwrites each entry with an equal
                    // value.
                    NavConfig navConfig = new NavConfig(StringUtils.obj2String(navModule.get(WOPC_NAV_URL)),
                        StringUtils.obj2String(navModule.get(WOPC_NAV_TOP_NAME)),
                        StringUtils.obj2Boolean(navModule.get(WOPC_NAV_ISH5)));
                    modle2Uri.put(module, navConfig);
                }
            }
        }
    }

    public static class NavConfig {
        private String mUri;
        /**
         * h5 or native
         */
        private boolean mIsH5;
        private String mTopName;

        public NavConfig(String uri, String topName, boolean isH5) {
            mUri = uri;
            mTopName = topName;
            mIsH5 = isH5;
        }

        public String getUri() {
            return mUri;
        }

        public void setUri(String uri) {
            this.mUri = uri;
        }

        public boolean isH5() {
            return mIsH5;
        }

        public void setH5(boolean isH5) {
            this.mIsH5 = isH5;
        }

        public String getTopName() {
            return mTopName;
        }

        public void setTopName(String topName) {
            this.mTopName = topName;
        }
    }
}
