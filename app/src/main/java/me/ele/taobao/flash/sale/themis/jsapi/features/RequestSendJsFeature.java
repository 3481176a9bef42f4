/*
 * Handles the requestSend bridge call by passing the page's "apiName" value to the host's record
 * method. A params string that fails to parse, parses to null, or has an empty apiName gets an
 * error callback. Every other path, including success, sends no callback at all. The method always
 * returns true.
 */
package me.ele.taobao.flash.sale.themis.jsapi.features;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

import me.ele.taobao.flash.sale.ability.FlashSaleHost;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.themis.jsapi.JsFeature;

public class RequestSendJsFeature implements JsFeature {

    private static final String featureName = "RequestSendJsFeature";
    private static final String apiName = "requestSend";
    /**
     * Receiver of record calls. When it is null, the request is silently dropped.
     */
    private final FlashSaleHost abilityService;

    public RequestSendJsFeature(FlashSaleHost abilityService) {
        this.abilityService = abilityService;
    }

    @Override
    public List<String> getApiNames() {
        return Collections.singletonList(apiName);
    }

    @Override
    public boolean execute(String apiName, String paramsString, WVCallBackContext wvCallBackContext) {
        try {
            JSONObject jsonObject;
            try {
                jsonObject = JSONObject.parseObject(paramsString);
            } catch (Throwable th) {
                wvCallBackContext.error(new WVResult(th.getMessage()));
                return true;
            }

            if (jsonObject == null) {
                wvCallBackContext.error(new WVResult("params parse error: null"));
                return true;
            }

            String requestApiName = jsonObject.getString("apiName");
            if (TextUtils.isEmpty(requestApiName)) {
                wvCallBackContext.error(new WVResult("apiName is null"));
                return true;
            }
            // No callback on this path, matching the success path, which also sends none.
            if (abilityService == null) {
                return true;
            }
            try {
                // Only Exception is caught here; an Error reaches the outer catch and is logged.
                abilityService.record(requestApiName);
            } catch (Exception e) {
                // failures of the request are ignored
            }
        } catch (Throwable e) {
            Logger2.log(featureName, "execute error: " + e.getMessage());
        }
        return true;
    }

}
