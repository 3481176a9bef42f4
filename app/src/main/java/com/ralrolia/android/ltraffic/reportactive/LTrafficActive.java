/*
 * Sends one report request for a flow-tracking log, but only when the log's source, action and an
 * id taken from the parameters pass a config-driven filter. The public reportActive picks the id
 * and filters it through isLinkLog. getReportLog builds the log text. The private reportActive
 * wraps that text as JSON under "logstring" and fires an asynchronous MTOP request with no
 * listener, so the result is never inspected.
 */
package com.ralrolia.android.ltraffic.reportactive;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.logbuilder.Log;
import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.ralrolia.android.ltraffic.util.OrangeUtil;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;

public class LTrafficActive {

    public static void reportActive(String apiKey, String logSource, String logAction, String actionUrl, String categoryId, Map<String, String>params) {
        // The id defaults to actionUrl, but any non-empty params map replaces it with its
        // "_afc_id" entry. If that entry is absent the id becomes null, which isLinkLog then
        // rejects.
        String afcId = actionUrl;
        if(params != null && !params.isEmpty()) {
            afcId = params.get("_afc_id");
        }

        if(!isLinkLog(logSource, logAction, afcId)) {
            return;
        }

        reportActive(getReportLog(apiKey, logSource, logAction, actionUrl, categoryId, params));
    }

    private static void reportActive(String content) {
        if(StringUtils.isNotBlank(content)) {
            MtopRequest apiRequest = new MtopRequest();
            apiRequest.setApiName("mtop.alsc.miniapp.dailyReport");
            apiRequest.setVersion("1.0");
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("logstring", content);
            apiRequest.setData(bodyObj.toJSONString());
            LTrafficUtil.getLTrafficContext().asyncMtopRequest(apiRequest, BaseOutDo.class, null);
        }
    }

    private static String getReportLog(String apiKey, String logSource, String logAction, String actionUrl, String categoryId, Map<String, String>params) {
        Log log = new Log(apiKey, logSource, logAction, actionUrl, categoryId, params);
        return log.getContent();
    }

    private static boolean isLinkLog(String logSource, String logAction, String afcId) {
        if(!"1013".equals(logSource)) {
            return false;
        }

        if(!"afc_flow_track".equals(logAction)) {
            return false;
        }

        if(StringUtils.isBlank(afcId)) {
            return false;
        }

        // The protocol is the text before the first ^; for example "abc^123" gives "abc". It must
        // appear in the JSON array held by the ltraffic_switch_reportactive config value.
        String[] arr = afcId.split("\\^");
        if(arr.length <= 0) {
            return false;
        }else {
            String protocol = arr[0];
            return JSON.parseArray(OrangeUtil.getStringValue("ltraffic_switch_reportactive")).contains(protocol);
        }
    }
}
