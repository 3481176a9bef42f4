/*
 * Answers the page's getElemeABTest bridge call by resolving the "key" parameter through the host
 * and sending the answer back as a {"value": ...} object. A params string that fails to parse,
 * parses to null, or has an empty key gets an error callback. When the key equals the current
 * scene id, the host's answer is replaced by the search test group. Every path returns true, so
 * the call counts as handled even when no callback is sent.
 */
package me.ele.taobao.flash.sale.themis.jsapi.features;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

import me.ele.taobao.flash.sale.ability.FlashSaleHost;
import me.ele.taobao.flash.sale.ability.abtest.SceneIdProvider;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.searchbar.SearchBusiness;
import me.ele.taobao.flash.sale.themis.jsapi.JsFeature;

public class GetElemeABTestJsFeature implements JsFeature {

    private static final String featureName = "GetElemeABTestJsFeature";
    private static final String apiName = "getElemeABTest";
    /**
     * Source of key lookups. When it is null, execute returns before sending any callback.
     */
    private final FlashSaleHost abilityService;

    public GetElemeABTestJsFeature(FlashSaleHost abilityService) {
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
                // Syntax errors are caught here. Input that parses to nothing is handled by the
                // null check below.
                jsonObject = JSONObject.parseObject(paramsString);
            } catch (Throwable th) {
                wvCallBackContext.error(new WVResult(th.getMessage()));
                return true;
            }

            if (jsonObject == null) {
                wvCallBackContext.error(new WVResult("params parse error: null"));
                return true;
            }

            String key = jsonObject.getString("key");
            if (TextUtils.isEmpty(key)) {
                wvCallBackContext.error(new WVResult("key is null"));
                return true;
            }

            // No callback is sent on this path, so the page waits without an answer.
            if (abilityService == null) {
                return true;
            }
            String result = abilityService.resolve(key, null);
            // the scene id key is answered with the search test group
            if (TextUtils.equals(key, SceneIdProvider.getSceneId())) {
                result = SearchBusiness.getTestGroup();
            }
            try {
                org.json.JSONObject resultData = new org.json.JSONObject();
                // If result is null, org.json's put removes the key, so the page receives an empty
                // data object.
                resultData.put("value", result);

                WVResult wvResult = new WVResult();
                wvResult.setData(resultData);
                wvCallBackContext.success(wvResult);
            } catch (Throwable e) {
                // failures while answering are ignored
            }
        } catch (Throwable e) {
            // Covers anything not caught inside, such as a null callback context. It is only
            // logged.
            Logger2.log(featureName, "execute error: " + e.getMessage());
        }
        return true;
    }

}
