/*
 * Decides from two on/off switches whether to pre-sign pages linked from a home page response,
 * then pulls those links out of fixed JSON paths and passes each one to a `preSign(String)` method
 * found by reflection. `preSignFromResponse` is the only public entry point. It reads both
 * switches, reports statistics for the food channel API, and only for the two home page APIs with
 * a successful response does it walk into `preSignShops` and `preSignChannels`. The switches share
 * state through Hawk keys, and the channel switch stores the latest remote config value there.
 * Every failure is caught and printed, so nothing is thrown back to the caller.
 */
package me.ele.wmdynamic.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Method;
import java.util.Map;

import me.ele.base.log.Logger2;
import me.ele.base.utils.CollectionUtils2;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.util.MtopStatistics;

import p.r.o.x.y.PrivacyApi;

public class MtopPreSignHelper {
    /**
     * Each method first asks whether a patch is registered for its id. If one is, the call and its
     * arguments are handed to the patch, and its result is used instead of the body.
     */
    private static transient IpChange $ipChange;

    static boolean isShopPreSignEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115056")) {
            return (Boolean) ipChange.ipc$dispatch("115056", new Object[0]);
        }
        // A missing key yields "1", so shop pre-signing stays on unless some other value is
        // stored. Nothing in this class writes this key.
        return TextUtils.equals(Hawk.get("wm_shop_is_presign", "1"), "1");
    }

    private static boolean isChannelPreSignEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115050")) {
            return (Boolean) ipChange.ipc$dispatch("115050", new Object[0]);
        }
        Map<String, String> configs = EConfig.instance().getConfigs("wmchannel_performance_new");
        // Remote config wins when it has a `preSign` entry, and its value is cached in Hawk. For
        // example, a value of "0" stores "0" and returns false, and a later call with null configs
        // reads "0" and still returns false.
        if (configs != null && configs.containsKey("preSign")) {
            boolean equals = "1".equals(configs.get("preSign"));
            Hawk.put("wm_channel_is_presign", equals ? "1" : "0");
            return equals;
        }
        // With no config and no cached value, the default "1" makes channel pre-signing on.
        return TextUtils.equals(Hawk.get("wm_channel_is_presign", "1"), "1");
    }

    public static void preSignFromResponse(MtopContext mtopContext, JSONObject response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115039")) {
            ipChange.ipc$dispatch("115039", new Object[]{mtopContext, response});
            return;
        }
        boolean shopPreSign = isShopPreSignEnabled();
        // Both switches are read before any API check, so every call refreshes the cached channel
        // value as a side effect.
        boolean channelPreSign = isChannelPreSignEnabled();
        if (shopPreSign || channelPreSign) {
            String apiName = mtopContext.mtopRequest.getApiName();
            // Statistics for the food channel API are reported whatever the response status, but
            // only while at least one switch is on.
            if ("mtop.alsc.waimai.native.foodchannel.getHomePage".equals(apiName)) {
                reportChannelPreSignStat(mtopContext);
            }
            if (!TextUtils.isEmpty(apiName) && (TextUtils.equals("mtop.alsc.eleme.homepagev1", apiName) || TextUtils.equals("mtop.alsc.eleme.collection.homepagev2", apiName))) {
                // Only an HTTP 200 response whose ret code is "SUCCESS" is parsed; anything else
                // skips both pre-sign steps.
                if (mtopContext.mtopResponse != null && mtopContext.mtopResponse.getResponseCode() == 200 && "SUCCESS".equals(mtopContext.mtopResponse.getRetCode())) {
                    try {
                        JSONObject responseJson;
                        if (response == null) {
                            // When the caller passes no parsed body, it is rebuilt from the
                            // context, and a null result skips both steps.
                            responseJson = WMCepMtopCache.buildResponseJson(mtopContext);
                        } else {
                            responseJson = response;
                        }
                        if (responseJson != null) {
                            if (shopPreSign) {
                                preSignShops(responseJson);
                            }
                            if (channelPreSign) {
                                preSignChannels(responseJson);
                            }
                        }
                    } catch (Exception e) {
                        // Failures while building or walking the JSON are printed and swallowed
                        // here.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static void preSignChannels(JSONObject response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115091")) {
            ipChange.ipc$dispatch("115091", new Object[]{response});
            return;
        }
        try {
            // The path is `data.data.main_kingkong_serverless_v2.fields`, and a missing level at
            // any step ends the method quietly.
            JSONObject node = response.getJSONObject("data");
            if (node == null) {
                return;
            }
            node = node.getJSONObject("data");
            if (node == null) {
                return;
            }
            node = node.getJSONObject("main_kingkong_serverless_v2");
            if (node == null) {
                return;
            }
            node = node.getJSONObject("fields");
            if (node == null) {
                return;
            }
            JSONArray staticItems = node.getJSONArray("staticKingKong");
            JSONArray dynamicItems = node.getJSONArray("dynamicKingKong");
            // Static entries come first, then dynamic ones; either array may be absent or empty.
            JSONArray allItems = new JSONArray();
            if (CollectionUtils2.isNotEmpty(staticItems)) {
                allItems.addAll(staticItems);
            }
            if (CollectionUtils2.isNotEmpty(dynamicItems)) {
                allItems.addAll(dynamicItems);
            }
            if (CollectionUtils2.isEmpty(allItems)) {
                return;
            }
            // The lookup happens once, before the loop. If the class or method is missing, the
            // outer catch swallows the error, so nothing is invoked or reported.
            Method method = Class.forName("me.ele.foodchannel.utils.PrefetchUtil").getMethod("preSign", new Class[]{String.class});
            boolean triggered = false;
            for (int i = 0; i < allItems.size(); i++) {
                JSONObject item = allItems.getJSONObject(i);
                if (item != null) {
                    String actionUrl = item.getString("actionUrl");
                    // Only action URLs with the channel scheme prefix are passed on; empty or
                    // other URLs are skipped.
                    if (!TextUtils.isEmpty(actionUrl) && actionUrl.startsWith("eleme://wm_channel?")) {
                        try {
                            // The method is invoked as a static method (null receiver), with the
                            // URL as its only argument.
                            PrivacyApi.invoke(method, null, actionUrl);
                            triggered = true;
                        } catch (Exception e) {
                            // A failure on one item does not stop the rest. `triggered` stays
                            // false only if no call returned normally.
                            e.printStackTrace();
                        }
                    }
                }
            }
            // At most one event is sent per response, however many URLs were pre-signed.
            if (triggered) {
                reportChannelPreSignTriggered();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private static void preSignShops(JSONObject response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115120")) {
            ipChange.ipc$dispatch("115120", new Object[]{response});
            return;
        }
        try {
            // The path is `data.data.shop_list_recommend_magex3_tab.fields.items`, and each item
            // needs `fields.restaurant.scheme`.
            JSONObject node = response.getJSONObject("data");
            if (node == null) {
                return;
            }
            node = node.getJSONObject("data");
            if (node == null) {
                return;
            }
            node = node.getJSONObject("shop_list_recommend_magex3_tab");
            if (node == null) {
                return;
            }
            node = node.getJSONObject("fields");
            if (node == null) {
                return;
            }
            JSONArray items = node.getJSONArray("items");
            if (CollectionUtils2.isEmpty(items)) {
                return;
            }
            // The same single lookup applies as for channels: a missing class or method is caught
            // by the outer handler.
            Method method = Class.forName("me.ele.shopdetailv2.workers.b").getMethod("preSign", new Class[]{String.class});
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject fields;
                JSONObject restaurant;
                // An item lacking `fields` or `restaurant` is skipped without error.
                if (!(item == null || (fields = item.getJSONObject("fields")) == null || (restaurant = fields.getJSONObject("restaurant")) == null)) {
                    String scheme = restaurant.getString("scheme");
                    // Only schemes with the catering prefix are passed on; each accepted one is
                    // logged at debug level first.
                    if (!TextUtils.isEmpty(scheme) && scheme.startsWith("eleme://catering?")) {
                        Logger2.debug("preUrl", scheme);
                        try {
                            PrivacyApi.invoke(method, null, scheme);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private static void reportChannelPreSignTriggered() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115084")) {
            ipChange.ipc$dispatch("115084", new Object[0]);
        } else {
            // Records the `WMChannelTriggerPreSign` event with value 1 under the `WMChannel` group
            // at info level.
            APFAnswers.getInstance().recordTimingWithModifier("WMChannelTriggerPreSign", 1L, null, null, "WMChannel", LogLevel2.Info);
        }
    }

    private static void reportChannelPreSignStat(MtopContext mtopContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115058")) {
            ipChange.ipc$dispatch("115058", new Object[]{mtopContext});
            return;
        }
        // A null response or missing statistics skip reporting. Otherwise the value is 1 when the
        // statistics flag `isPreSign` is set, and 0 when it is not.
        if (mtopContext.mtopResponse != null) {
            MtopStatistics mtopStat = mtopContext.mtopResponse.getMtopStat();
            if (mtopStat == null) {
                return;
            }
            APFAnswers.getInstance().recordTimingWithModifier("WMChannelPreSign", mtopStat.isPreSign ? 1L : 0L, null, null, "WMChannel", LogLevel2.Info);
        }
    }
}
