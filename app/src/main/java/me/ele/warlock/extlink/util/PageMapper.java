/*
 * Converts an MTOP response into a Page: copies status, headers and the return code and message,
 * and tags it with the request params and preload type given at construction. It then parses the
 * body as UTF-8 JSON. A Page is marked successful only when the body has a non-empty data.data
 * object, and then the outer data object becomes its data.
 */
package me.ele.warlock.extlink.util;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.http.mtop.Mapper;
import me.ele.warlock.extlink.entity.Page;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Page映射器
 */
public class PageMapper implements Mapper {

    private static transient IpChange $ipChange;

    private static final String TAG = "ExtlinkMapper";

    private Map<String, Object> requestParams;

    private int preloadType = 0;

    @Override
    public Object map(Object input) {
        // The input must be an MtopResponse; anything else throws ClassCastException.
        return toPage((MtopResponse) input);
    }

    public PageMapper(Map<String, Object> params, int type) {
        requestParams = params;
        preloadType = type;
    }

    public Page toPage(MtopResponse response) {

        if(AndroidInstantRuntime.support($ipChange,"148213")){
            return (Page)$ipChange.ipc$dispatch("148213",new Object[]{this, response});
        }
        long begin = SystemClock.uptimeMillis();
        Page page = new Page();
        page.setRequestParams(requestParams);
        page.setCode(response.getResponseCode());
        page.setHeaders(response.getHeaderFields());
        page.setRetCode(response.getRetCode());
        page.setRetMessage(response.getRetMsg());
        page.setPreloadType(preloadType);

        // If the body parses to null, the Page keeps only the response metadata, and setSuccess is
        // never called.
        JSONObject junk = JSON.parseObject(new String(response.getBytedata(), StandardCharsets.UTF_8), JSONObject.class);
        if (junk != null) {
            page.setResponseBody(junk);
            JSONObject json1 = ExtlinkUtils.getJsonObject(junk, "data");
            page.setExt(ExtlinkUtils.getJsonObject(json1, "ext"));
            JSONObject json2 = ExtlinkUtils.getJsonObject(json1, "data");
            // Example: {"data":{"data":{"id":1},"ext":{}}} succeeds with dataJson set to the outer
            // data object; {"data":{"data":{}}} fails.
            if (json2 != null && json2.size() > 0) {

                page.setDataJson(json1);
                page.setSuccess(true);
                // fromCache is set to false only on this success path; failed pages keep whatever
                // Page starts with.
                page.setFromCache(false);
            } else {
                page.setSuccess(false);
            }
        }
        AppLogger.logInfo("eleme_extlink", TAG, true, "ExtlinkMapper map total cost: " + ExtlinkUtils.elapsedSince(begin));
        return page;
    }
}
