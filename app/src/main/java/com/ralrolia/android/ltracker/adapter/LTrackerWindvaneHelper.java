/*
 * Keeps the H5 page-view injection settings read from a JSON config string, and wires up the heat
 * map and WindVane event listeners. init registers both listeners and then parses the config.
 * parseConfig fills a shared static SPM whitelist and a JS snippet, which other code reads through
 * the two getters. A key that is absent or blank leaves the earlier value in place.
 */
package com.ralrolia.android.ltracker.adapter;

import android.taobao.windvane.service.WVEventService;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.adapter.heatmap.EleHeatMapListener;
import com.ralrolia.android.ltracker.adapter.interceptor.LTrackerWVEventListener;
import com.ralrolia.android.ltracker.logtools.heatmap.HeatMap;

import java.util.ArrayList;
import java.util.List;

public class LTrackerWindvaneHelper {
    /**
     * The list is shared and mutable. getInjectPVList hands out this same instance, so callers see
     * any later refill.
     */
    private static List<String> injectPVList = new ArrayList<>();
    private static String injectJs;

    public static void init(String config) {
        HeatMap.instance().addHeatMapListener(new EleHeatMapListener());
        WVEventService.getInstance().addEventListener(new LTrackerWVEventListener());
        parseConfig(config);
    }

    private static void parseConfig(String config) {
        if (StringUtils.isNotBlank(config)) {
            JSONObject jsonConfig = JSON.parseObject(config);
            //拼接PV
            String injectPVSpmList = jsonConfig.getString("ltracker_switch_H5AppendPagePV_whitelist");
            if (StringUtils.isNotBlank(injectPVSpmList)) {
                setInjectPVSpmList(injectPVSpmList);
            }
            //注入js
            String jsContent = jsonConfig.getString("ltracker_switch_H5AppendPagePV_injectjs");
            if (StringUtils.isNotBlank(jsContent)) {
                injectJs = jsContent;
            }
        }
    }

    public static List<String> getInjectPVList() {
        return injectPVList;
    }

    public static String getInjectJs() {
        return injectJs;
    }

    //采用spm json list的方式
    public static void setInjectPVSpmList(String spmList) {
        if (StringUtils.isNotBlank(spmList)) {
            // The list is emptied before parsing, so if parseArray throws, the list is left empty
            // rather than holding its old entries. Blank entries are dropped: ["a.b","","c.d"]
            // yields [a.b, c.d].
            injectPVList.clear();
            JSONArray jsonArray = JSONArray.parseArray(spmList);
            for (int i = 0; i < jsonArray.size(); i++) {
                String spm = jsonArray.getString(i);
                if (StringUtils.isNotBlank(spm)) {
                    injectPVList.add(spm);
                }
            }
        }
    }
}
