/*
 * Handles page-view log records. parseLogMap takes the current page id from "spm-cnt" and the
 * source page from "spm-url", and loads this page's config. createBehavorData fills the record
 * with page id, source, entry time, stay time and any clicks gathered for the page id. After the
 * base interception, intercept signals a page-disappear scene event for pages in the context's
 * exposure list. The getters only read what parseLogMap stored, so it has to run before them.
 */
package com.ralrolia.android.lbehavor.interceptor;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.lbehavor.LBehavor;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.highway.HighwayService;

import java.util.List;
import java.util.Map;

public class PVInterceptor extends BaseInterceptor {

    private transient static IpChange $ipChange;

    /**
     * The current page's first two "spm-cnt" segments. It keys the config, the event name and the
     * disappear check.
     */
    private String spmab;
    /**
     * First three segments of "spm-url", the page this view came from; it is returned as the cache
     * spm.
     */
    private String sourceSpmabc;
    private JSONObject pvConfig;

    @Override
    public String getEventName() {
        if (AndroidInstantRuntime.support($ipChange, "93163")) {
            return (String) $ipChange.ipc$dispatch("93163", new Object[]{this});
        }
        return "behavor.pv" + "." + spmab;
    }

    @Override
    public String getCacheSpm() {
        if (AndroidInstantRuntime.support($ipChange, "93150")) {
            return (String) $ipChange.ipc$dispatch("93150", new Object[]{this});
        }
        return sourceSpmabc;
    }

    @Override
    public JSONObject getSubConfig() {
        if (AndroidInstantRuntime.support($ipChange, "93166")) {
            return (JSONObject) $ipChange.ipc$dispatch("93166", new Object[]{this});
        }
        return pvConfig;
    }

    @Override
    public void parseLogMap() {
        if (AndroidInstantRuntime.support($ipChange, "93187")) {
            $ipChange.ipc$dispatch("93187", new Object[]{this});
            return;
        }
        String spm = logMap.get("spm-cnt");
        if (StringUtils.isNotBlank(spm)) {
            String[] spm_arr = spm.split("\\.");
            // Two parts suffice here: "a.b.c.d" gives "a.b". A value without a dot leaves spmab
            // null, which skips the config lookup and the disappear event.
            if (spm_arr.length >= 2) {
                spmab = spm_arr[0] + "." + spm_arr[1];
            }
        }
        String sourceSpm = logMap.get("spm-url");
        if (StringUtils.isNotBlank(sourceSpm)) {
            String[] spm_arr = sourceSpm.split("\\.");
            if (spm_arr.length >= 3) {
                sourceSpmabc = spm_arr[0] + "." + spm_arr[1] + "." + spm_arr[2];
            }
        }

        JSONObject allPVConfig = LBehavor.instance.getBehavorContext().getPvConfig();
        if (allPVConfig != null && StringUtils.isNotBlank(spmab) && allPVConfig.containsKey(spmab)) {
            // A JSONException here is only logged; pvConfig stays null and parsing carries on.
            try {
                pvConfig = allPVConfig.getJSONObject(spmab);
            } catch (JSONException e) {
                SpmLogCator.warn("PVInterceptor","PVInterceptor error:" + e.getMessage());
            }
        }
    }

    @Override
    public void createBehavorData() throws JSONException {
        if (AndroidInstantRuntime.support($ipChange, "92960")) {
            $ipChange.ipc$dispatch("92960", new Object[]{this});
            return;
        }
        super.createBehavorData();

        // spmid holds the parsed two-segment id, whereas sourcespm keeps the raw "spm-url" string.
        behavorData.put("spmid", spmab);
        behavorData.put("sourcespm", logMap.get("spm-url"));
        behavorData.put("enter_timestamp", logMap.get("RECORD_TIMESTAMP"));
        behavorData.put("staytime", logMap.get("ARG3"));

        // Clicks are attached only when at least one exists, so records without clicks carry no
        // clicklist key.
        if (StringUtils.isNotBlank(logMap.get("page_id"))) {
            JSONArray clicks = getPVClickData(logMap.get("page_id"));
            if(clicks != null && clicks.size() > 0) {
                behavorData.put("clicklist", clicks);
            }
        }
    }

    @Override
    public void intercept(Map<String, String> logMap) throws JSONException {
        if (AndroidInstantRuntime.support($ipChange, "93176")) {
            $ipChange.ipc$dispatch("93176", new Object[]{this, logMap});
            return;
        }
        super.intercept(logMap);
        // Runs after the base handling, so the disappear event follows it.
        onPageDisappear();
    }

    private void onPageDisappear() {
        if (AndroidInstantRuntime.support($ipChange, "93184")) {
            $ipChange.ipc$dispatch("93184", new Object[]{this});
            return;
        }
        List<String> exposePageSpmList = LBehavor.instance.getBehavorContext().getExposePageSpms();
        // A null list or an unlisted page sends nothing.
        if (exposePageSpmList != null && exposePageSpmList.contains(spmab)) {
            HighwayService.getHighwayClient().sendSceneEvents(spmab, "pageDisappear");
        }
    }

    @Override
    public String getBizType() {
        if (AndroidInstantRuntime.support($ipChange, "93134")) {
            return (String) $ipChange.ipc$dispatch("93134", new Object[]{this});
        }
        // Page views report no biz type.
        return null;
    }

    @Override
    public String getCacheKey() {
        if (AndroidInstantRuntime.support($ipChange, "93143")) {
            return (String) $ipChange.ipc$dispatch("93143", new Object[]{this});
        }
        return "click_list";
    }
}
