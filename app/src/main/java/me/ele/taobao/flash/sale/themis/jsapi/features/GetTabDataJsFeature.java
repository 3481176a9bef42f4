/*
 * Answers the getTabData bridge call with one JSON object. The object holds seven start-up values
 * copied from the host's cache entry and four prefetch timestamps read from static fields on
 * AppServices. If the host returns no entry, an empty object is still sent as success. If the host
 * itself is null, no callback is sent. Failures are only logged, and the method always returns
 * true.
 */
package me.ele.taobao.flash.sale.themis.jsapi.features;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import java.util.Collections;
import java.util.List;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.FlashHost;
import me.ele.taobao.flash.sale.ability.FlashSaleHost;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.themis.jsapi.JsFeature;

import org.json.JSONObject;

public class GetTabDataJsFeature implements JsFeature {

    private static final String featureName = "GetTabDataJsFeature";
    private static final String apiName = "getTabData";
    /**
     * Host that supplies the cache entry. When it is null, execute sends nothing back.
     */
    private final FlashSaleHost abilityService;

    public GetTabDataJsFeature(FlashSaleHost abilityService) {
        this.abilityService = abilityService;
    }

    @Override
    public List<String> getApiNames() {
        return Collections.singletonList(apiName);
    }

    @Override
    public boolean execute(String apiName, String paramsString, WVCallBackContext wvCallBackContext) {
        try {
            // A null host skips the callback entirely rather than answering with an error.
            if (abilityService != null) {
                FlashHost.LocationCacheEntry initConfig = abilityService.getConfigBuilder();
                try {
                    JSONObject resultData = new JSONObject();
                    // The prefetch timestamps are added only inside this block, so they are
                    // missing too when the entry is null.
                    if (initConfig != null) {
                        // Any value that get returns as null makes org.json drop that key, so
                        // absent values are simply not present in the result.
                        resultData.put("tabId", initConfig.values.get("tabId"));
                        resultData.put("isSearchBoxDataFromSelf", initConfig.values.get("isSearchBoxDataFromSelf"));
                        resultData.put("preRequestFullConfidence", initConfig.values.get("preRequestFullConfidence"));
                        resultData.put("preLocationCacheFullConfidence", initConfig.values.get("preLocationCacheFullConfidence"));
                        resultData.put("preLocationCacheTimeDiff", initConfig.values.get("preLocationCacheTimeDiff"));
                        resultData.put("preLoginFullConfidence", initConfig.values.get("preLoginFullConfidence"));
                        resultData.put("preLocationCacheTime", initConfig.values.get("preLocationCacheTime"));
                        resultData.put("preFetchHomePageV1StartTime", AppServices.preFetchHomePageV1StartTime);
                        resultData.put("preFetchHomePageV1EndTime", AppServices.preFetchHomePageV1EndTime);
                        resultData.put("preFetchMeishiStartTime", AppServices.preFetchMeishiStartTime);
                        resultData.put("preFetchMeishiEndTime", AppServices.preFetchMeishiEndTime);
                    }
                    WVResult wvResult = new WVResult();
                    wvResult.setData(resultData);
                    wvCallBackContext.success(wvResult);
                } catch (Throwable e) {
                    // Failures while building or sending the result are logged only. No error
                    // callback is sent.
                    Logger2.log(featureName, "execute error: " + e.getMessage());
                }
            }
        } catch (Throwable e) {
            Logger2.log(featureName, "execute error: " + e.getMessage());
        }
        return true;
    }

}
