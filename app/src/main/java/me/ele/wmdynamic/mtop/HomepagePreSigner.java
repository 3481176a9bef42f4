/*
 * Sends successful homepage Mtop responses down two pre-sign paths, each switched by a Hawk string
 * that defaults to "1". presignHomepage first checks the API name against the two homepage APIs,
 * then checks for HTTP 200 with retCode SUCCESS. It builds the response JSON if the caller passed
 * null. Shop items go to preSignShopItems, which calls a preSign(String) method found by
 * reflection for each catering scheme. Channel data goes to ChannelPreSigner.preSignChannelData.
 */
package me.ele.wmdynamic.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Method;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;

import mtopsdk.framework.domain.MtopContext;

import p.r.o.x.y.PrivacyApi;

public class HomepagePreSigner {
    static boolean isShopPreSignEnabled() {
        // When the key is absent, the default "1" means pre-signing is enabled.
        String val = Hawk.get("wm_shop_is_presign", "1");
        return TextUtils.equals("1", val);
    }

    private static boolean isChannelPreSignEnabled() {
        String val = Hawk.get("wm_channel_is_presign", "1");
        return TextUtils.equals("1", val);
    }

    public static void presignHomepage(MtopContext context, JSONObject responseJson) {
        boolean isShopPreSignEnabled = isShopPreSignEnabled();
        boolean isChannelPreSignEnabled = isChannelPreSignEnabled();
        if (isShopPreSignEnabled || isChannelPreSignEnabled) {
            String apiName = context.mtopRequest.getApiName();
            // The name match is exact and case-sensitive; other APIs are ignored.
            if (!TextUtils.isEmpty(apiName) && (TextUtils.equals("mtop.alsc.eleme.homepagev1", apiName) || TextUtils.equals("mtop.alsc.eleme.collection.homepagev2", apiName))) {
                if (context.mtopResponse == null) {
                    return;
                }

                if (context.mtopResponse.getResponseCode() == 200 && "SUCCESS".equals(context.mtopResponse.getRetCode())) {
                    try {
                        if (responseJson == null) {
                            // onMtopResponse passes null here when its own build failed, so one
                            // more build is tried before giving up.
                            responseJson = WMCepMtopCache.buildResponseJson(context);
                        }
                        if (responseJson == null) {
                            return;
                        }

                        // The shop path catches its own exceptions, so a failure there does not
                        // stop the channel path.
                        if (isShopPreSignEnabled) {
                            preSignShopItems(responseJson);
                        }
                        if (isChannelPreSignEnabled) {
                            ChannelPreSigner.getInstance().preSignChannelData(responseJson);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static void preSignShopItems(JSONObject responseJson) {
        try {
            JSONObject data = responseJson.getJSONObject("data");
            if (data == null) {
                return;
            }

            JSONObject data2 = data.getJSONObject("data");
            if (data2 == null) {
                return;
            }

            // Each step down data.data.shop_list_recommend_magex3_tab.fields returns quietly when
            // a level is missing.
            JSONObject aos = data2.getJSONObject("shop_list_recommend_magex3_tab");
            if (aos == null) {
                return;
            }

            JSONObject fields = aos.getJSONObject("fields");
            if (fields == null) {
                return;
            }

            JSONArray shopItems = fields.getJSONArray("items");
            if (CollectionUtils2.isCollectionEmpty(shopItems)) {
                return;
            }

            // If this class or method cannot be found, the outer catch ends the call before any
            // item is processed.
            Method preSignMethod = Class.forName("me.ele.shopdetailv2.workers.WMCacheWorkerManager").getMethod("preSign", String.class);
            for (int i = 0; i < shopItems.size(); i++) {
                JSONObject shopItem = shopItems.getJSONObject(i);
                if (shopItem != null) {
                    JSONObject shopItemFields = shopItem.getJSONObject("fields");
                    if (shopItemFields != null) {
                        JSONObject restaurant = shopItemFields.getJSONObject("restaurant");
                        if (restaurant != null) {
                            String scheme = restaurant.getString("scheme");
                            // Only restaurant schemes with the catering prefix are pre-signed;
                            // others are skipped without logging.
                            if (!TextUtils.isEmpty(scheme) && scheme.startsWith("eleme://catering?")) {
                                LogUtil2.verbose("preUrl", scheme);
                                // This try is per item, so one failing scheme does not stop the
                                // rest of the list.
                                try {
                                    PrivacyApi.invoke(preSignMethod, (Object)null, scheme);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
