/*
 * Hands prefetched shop data to web content. For "getShopInfo", execute reads "storeId" from the
 * JSON params and getShopInfo looks it up in ShopCacheUtils under the "ariverCacheHint" key. A hit
 * goes back as the "data" field of a success result; a miss or an empty id goes back as a callback
 * error and is logged.
 */
package me.ele.wmdynamic.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import me.ele.log.LogUtil2;
import me.ele.wm.utils.ShopCacheUtils;

import org.json.JSONObject;

public class WMShopPrefetchPlugin extends WVApiPlugin {

    private static final String TAG = "WMShopPrefetchPlugin";
    @Override
    public boolean execute(String s, String s1, WVCallBackContext wvCallBackContext) {

        try {
            // Params are parsed before the action is checked, so unparseable params fail every
            // action with a logged error and a false return.
            JSONObject jsonObject = new JSONObject(s1);
            if ("getShopInfo".equals(s)) {
                // org.json getString throws when "storeId" is absent, so that case is logged and
                // returns false without reaching getShopInfo.
                String storeId = jsonObject.getString("storeId");
                getShopInfo(wvCallBackContext, storeId);
                return true;
            }
        } catch (Exception e) {
            LogUtil2.logError("wmdynamic", TAG, "execute action " + s + " error with params: " + s1, e);
        }
        return false;
    }

    private void getShopInfo(WVCallBackContext wvCallBackContext, String storeId) {
        if (wvCallBackContext == null) {
            return ;
        }
        // Only an empty string reaches this branch, because getString has already thrown for a
        // missing key.
        if (TextUtils.isEmpty(storeId)) {
            wvCallBackContext.error("storeId is null or empty");
            LogUtil2.logError("wmdynamic",TAG, "storeId is null or empty", null);
            return;
        }
        // A null from the cache is treated as a miss and reported to the caller as an error.
        Object cacheData = ShopCacheUtils.getCacheData(storeId, "ariverCacheHint");
        if (cacheData != null) {
            WVResult result = new WVResult();
            result.addData("data", cacheData);
            wvCallBackContext.success(result);
        } else {
            LogUtil2.logError("wmdynamic", TAG, "cacheData not found", null);
            wvCallBackContext.error("cacheData not found");

        }
    }
}
