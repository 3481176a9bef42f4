/*
 * Handles a bridge action, getCateringCartCache. It reads the locally cached cart for the shop id
 * given in the JSON params and returns it to the web caller as shopId plus records. Every handled
 * call, whether it succeeds or fails, is counted through report(). Any other action returns false
 * without reporting.
 */
package me.ele.cartv2.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.HashMap;
import java.util.Map;

import me.ele.cart.LocalCartManagerV2;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.wm.utils.WmMonitorUtils;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import org.json.JSONArray;

public class WMCartCacheFetchPlugin extends WVApiPlugin {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        try {
            if ("getCateringCartCache".equals(action)) {
                // Params that cannot be parsed into an object holding shopId throw into the catch
                // block, which signals error and returns false.
                String shopId = JSONObject.parseObject(params).getString("shopId");
                if (TextUtils.isEmpty(shopId)) {
                    if (callback != null) callback.error();
                    report(false);
                    return true;
                }
                WVResult result = new WVResult();

                // When no cart is cached for the shop, value is null, and the result carries only
                // shopId with no records key.
                CartMistDTO value = LocalCartManagerV2.getInstance().queryCartMistDTO(shopId);

                org.json.JSONObject jsonObject = new org.json.JSONObject();
                jsonObject.put("shopId", shopId);
                if (value != null) {
                    // Circular reference detection is turned off so fastjson writes repeated
                    // objects in full rather than as "$ref" placeholders, which org.json's
                    // JSONArray would keep as plain data.
                    String jsonString = JSONObject.toJSONString(value.getBizRecords(), SerializerFeature.DisableCircularReferenceDetect);
                    jsonObject.put("records", new JSONArray(jsonString));
                }
                result.setData(jsonObject);
                if (callback != null) callback.success(result);
                report(true);
                // Returning true marks the action as handled by this plugin.
                return true;
            }
        } catch (Exception e) {
            if (callback != null) callback.error();
            WmMonitorUtils.logLogicMonitorError("getCateringCartCache", e);
            report(false);
            return false;
        }
        return false;
    }

    // 上报获取结果的统计
    private static void report(boolean success) {
        // Emits one timing event tagged with module, point and a code of "1" or "0". The numeric
        // value and the log level also follow success, and the values map is left empty.
        Map<String, String> tags = new HashMap<String, String>();
        final String MODULE_NAME = "WMCartCacheFetch";
        tags.put("module", MODULE_NAME);
        tags.put("point", "getCateringCartCache");
        tags.put("code", success ? "1" : "0");
        Map<String, Object> values = new HashMap<String, Object>();
        APFAnswers.getInstance().trackTimingWithBuilder("WMCart",
                success ? 1 : 0, values, tags, "waimai", success ? LogLevel2.Info : LogLevel2.Error);
    }
}
