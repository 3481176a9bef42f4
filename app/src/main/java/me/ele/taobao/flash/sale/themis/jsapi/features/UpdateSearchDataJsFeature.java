/*
 * Handles updateSearchData with a "type" of "cache" or "display" and a "data" string. "cache"
 * stores the raw string in FlashSalePrefs under a key built from scene id and test group.
 * "display" parses the data, passes it to the host's accept at once, and passes a copy to update.
 * The prefs write and the update both run on ExecutorHelper, so the success callback can reach the
 * page before they finish.
 */
package me.ele.taobao.flash.sale.themis.jsapi.features;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

import me.ele.taobao.flash.sale.ability.FlashSaleHost;
import me.ele.taobao.flash.sale.ability.prefs.FlashSalePrefs;
import me.ele.taobao.flash.sale.ability.abtest.SceneIdProvider;
import me.ele.taobao.flash.sale.executor.ExecutorHelper;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.searchbar.SearchBusiness;
import me.ele.taobao.flash.sale.themis.jsapi.JsFeature;

public class UpdateSearchDataJsFeature implements JsFeature {

    private static final String featureName = "UpdateSearchDataJsFeature";
    private static final String apiName = "updateSearchData";
    private static final String cacheType = "cache";
    private static final String displayType = "display";
    private final FlashSaleHost abilityService;

    public UpdateSearchDataJsFeature(FlashSaleHost abilityService) {
        this.abilityService = abilityService;
    }

    @Override
    public List<String> getApiNames() {
        return Collections.singletonList(apiName);
    }

    @Override
    public boolean execute(String apiName, String paramsString, WVCallBackContext wvCallBackContext) {
        Logger2.log(featureName, "execute, action:" + apiName);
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

            String type = jsonObject.getString("type");
            String data = jsonObject.getString("data");
            Logger2.log(featureName, "execute, type:" + type);
            // The cache branch sends its own success and returns, so the shared success at the end
            // is not reached from here.
            if (TextUtils.equals(cacheType, type)) {
                if (!TextUtils.isEmpty(data)) {
                    // The data string is captured as it is; saveSearchData reads the scene id and
                    // test group when it runs on the executor, not now.
                    ExecutorHelper.execute(() -> saveSearchData(data));
                } else {
                    Logger2.log(featureName, "execute, cache data = null");
                }
                if (wvCallBackContext != null) {
                    wvCallBackContext.success();
                }
                return true;
            } else if (TextUtils.equals(displayType, type)) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        Logger2.log(featureName, "execute, refreshSearchBarBySubTab, data:" + data);
                        // A parse error in the nested data string is caught below and reported as
                        // an error callback.
                        JSONObject dataParam = JSONObject.parseObject(data);
                        // With no host, neither accept nor update runs, but the call still ends in
                        // success.
                        if (abilityService != null) {
                            // accept runs on the calling thread, while update runs later
                            // on the executor.
                            abilityService.accept(dataParam);
                            ExecutorHelper.execute(() -> updateMemoryData(dataParam));
                        }
                    } catch (Throwable e) {
                        Logger2.log(featureName, "execute, e:" + e.getMessage());
                        if (wvCallBackContext != null) {
                            wvCallBackContext.error(new WVResult(e.getMessage()));
                        }
                    }
                } else {
                    Logger2.log(featureName, "execute, display data = null");
                }
            }
        } catch (Throwable e) {
            Logger2.log(featureName, "e:" + e.getMessage());
        }

        // The display branch, unknown or missing types, and the outer catch all reach this
        // success.
        if (wvCallBackContext != null) {
            wvCallBackContext.success();
        }

        return true;
    }

    /**
     * Builds the key from scene id and test group, for example scene "S" and group "B" give "S_B".
     * A null group gives "S_null" through string concatenation. Nothing is stored when the host is
     * null, although the write itself only uses FlashSalePrefs.
     */
    private void saveSearchData(String data) {
        if (abilityService != null) {
            String group = SearchBusiness.getTestGroup();
            final String keyName = SceneIdProvider.getSceneId() + "_" + group;
            Logger2.log(featureName, "save, key:" + keyName);
            FlashSalePrefs.putString(keyName, data);
        }
    }

    /**
     * Scheduled only after the caller has checked that abilityService is non-null, and the field
     * is final, so the check still holds here.
     */
    private void updateMemoryData(JSONObject dataParam) {
        // The round-trip through a JSON string hands update a separate copy, not the object
        // already passed to accept.
        abilityService.update(JSONObject.parseObject(JSONObject.toJSONString(dataParam)));
        Logger2.log(featureName, "execute, refreshSearchBarBySubTab, save Memory data success");
    }

}
