/*
 * Handles click logs keyed by their spm: the first two and first three dot-separated parts pick
 * the click config, the business type and the page-level click config. After the shared intercept
 * flow it stores the click's mapped params under the log's page_id, to be taken later through
 * getPVClickData.
 */
package com.ralrolia.android.lbehavor.interceptor;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.lbehavor.LBehavor;

import java.util.Map;

public class ClickInterceptor extends BaseInterceptor {
    /**
     * Set only when spm has three or more parts: 'a.b.c.d' gives spmab 'a.b' and spmabc 'a.b.c'.
     */
    private String spmab;
    private String spmabc;
    private JSONObject clickConfig;
    private JSONObject pvClickConfig;

    @Override
    public String getEventName() {
        return "behavor.click." + spmabc;
    }

    @Override
    public String getCacheSpm() {
        return spmabc;
    }

    @Override
    public String getBizType() {
        // The log's own biztype wins; otherwise the context list is looked up by the three-part
        // spm, then by the two-part spm.
        String biztype = logMap.get(KEY_BIZ_TYPE);
        if (StringUtils.isBlank(biztype)) {
            biztype = LBehavor.instance.getBehavorContext().getBizListBySpm(spmabc);
        }
        if (StringUtils.isBlank(biztype)) {
            biztype = LBehavor.instance.getBehavorContext().getBizListBySpm(spmab);
        }
        return biztype;
    }

    @Override
    public JSONObject getSubConfig() {
        return clickConfig;
    }

    @Override
    public void parseLogMap() {
        String spm = logMap.get("spm");
        if (StringUtils.isNotBlank(spm)) {
            String[] spmar = spm.split("\\.");
            if (spmar.length >= 3) {
                spmab = spmar[0] + "." + spmar[1];
                spmabc = spmar[0] + "." + spmar[1] + "." + spmar[2];
            }
        }

        JSONObject clickconfig = LBehavor.instance.getBehavorContext().getClickConfig();
        // Replaced only on a match; this config is what needIntercept checks in the shared flow.
        if (clickconfig != null && StringUtils.isNotBlank(spmabc) && clickconfig.containsKey(spmabc)) {
            clickConfig = clickconfig.getJSONObject(spmabc);
        }

        // The page-level click config is nested as pvConfig[spmab].click_config[spmabc].
        JSONObject pvconfig = LBehavor.instance.getBehavorContext().getPvConfig();
        if (pvconfig != null && StringUtils.isNotBlank(spmab) && pvconfig.containsKey(spmab)) {
            JSONObject pvObj = pvconfig.getJSONObject(spmab);
            if (pvObj != null && pvObj.containsKey("click_config")) {
                JSONObject pvclickconfig = pvObj.getJSONObject("click_config");
                if (pvclickconfig != null && pvclickconfig.containsKey(spmabc)) {
                    pvClickConfig = pvclickconfig.getJSONObject(spmabc);
                }
            }
        }
    }

    @Override
    public void intercept(Map<String, String> logMap) throws JSONException {
        super.intercept(logMap);
        // Runs after the shared flow whether or not any event was sent, using the same modified
        // log map.
        handlePVClick();
    }

    @Override
    public void createBehavorData() throws JSONException {
        if (behavorData == null) {
            behavorData = new JSONObject();
        }
        // Put before the shared builder so a listed log action type can replace it on entity
        // matches.
        behavorData.put("lbehavor_actiontype", "click");
        super.createBehavorData();
        // Put after the shared builder, so config values cannot replace spmid.
        behavorData.put("spmid", logMap.get("spm"));
    }

    private void handlePVClick() throws JSONException {
        // Needs a non-empty page click config and a non-blank page_id; the record starts as a
        // fresh object filled by handleParamList.
        if (pvClickConfig != null && pvClickConfig.size() > 0 && StringUtils.isNotBlank(logMap.get("page_id"))) {
            JSONObject clickData = new JSONObject();
            handleParamList(pvClickConfig, logMap, clickData);
            clickData.put("spmid", logMap.get("spm"));
            clickData.put("timestamp", String.valueOf(System.currentTimeMillis()));
            setPVClickData(logMap.get("page_id"), clickData);
        }
    }

    @Override
    public String getCacheKey() {
        return "click_list";
    }

}
