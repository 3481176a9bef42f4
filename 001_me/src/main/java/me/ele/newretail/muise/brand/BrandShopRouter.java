/*
 * Handles the weex_retail_shop route by picking one of two destinations and sending an exposure
 * event for the choice. execute reads shop_type and store_id. A "brand" shop (any case) that fails
 * isBrandWhitelisted is reopened as retail_shop_detail with a _mus_tpl template, and every other
 * request as weex_page. isBrandWhitelisted registers an Orange listener that copies the shop id
 * list and template into preferences, but it decides from the stored values, which come from an
 * earlier update. trackParams is filled by both methods and sent by trackExposure.
 */
package me.ele.newretail.muise.brand;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.PreferenceUtils;
import me.ele.newretail.common.JarvisUtils;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.router.Route;
import me.ele.router.RouteComponent;
import me.ele.router.RouteHandler;
import me.ele.router.RouteRequest;
import me.ele.router.builder.RouteBuilder;

@RouteComponent
@Route(value = "eleme://weex_retail_shop")
public class BrandShopRouter implements RouteHandler {

    public static final String STORE_ID_KEY = "store_id";
    public static final String SHOP_ID_LIST_KEY = "shopIdList";
    public static final String SHOP_TYPE_KEY = "shop_type";
    public static final String OLD_SCHEME_KEY = "oldScheme";
    public static final String BRAND_TYPE = "brand";

    public static final String DEFAULT_OLD_SCHEME = "https://shop.example/app/p/shop?wh_weex=true";

    private final String jarvisPageName = "storepage_brand";
    public static final String BRAND_ORANGE_GROUP = "RetailWeexShopBrand";

    /**
     * This map is shared across calls on this instance, so a key such as jarvisData set by an
     * earlier request stays in later events until it is overwritten.
     */
    private final HashMap<String, String> trackParams = new HashMap<>();

    @Override
    public void execute(RouteRequest request) throws Exception {
        String shopType = request.getParam(SHOP_TYPE_KEY);
        String storeId = request.getParam(STORE_ID_KEY);
        // This is read from preferences, so it is whatever an earlier Orange update stored; when
        // it is empty the default template is used instead.
        String oldScheme = PreferenceUtils.getString(OLD_SCHEME_KEY, request.getContext());
        trackParams.put("shopId", storeId);
        trackParams.put("shopType", shopType);
        // Non-brand types short-circuit past the whitelist check and always take the weex_page
        // branch.
        if (BRAND_TYPE.equalsIgnoreCase(shopType) && !isBrandWhitelisted(request.getContext(), storeId)) {
            //trackExposure
            trackExposure(false);
            // String.replace swaps every occurrence of the segment anywhere in the request text.
            String newRequest = request.toString().replace("weex_retail_shop", "retail_shop_detail");
            RouteRequest.newBuilder(request.getContext(), newRequest)
                    .appendParam("_mus_tpl", TextUtils.isEmpty(oldScheme) ? DEFAULT_OLD_SCHEME : oldScheme).open();
        } else {
            //trackExposure
            trackExposure(true);
            String newRequest = request.toString().replace("weex_retail_shop", "weex_page");
            RouteBuilder.createFromString(request.getContext(), newRequest).open();
        }
    }

    /**
     * Returns false only when the stored list contains shopId and the Jarvis "page" value is not
     * "1". An empty list, an absent id, unparsable JSON or any exception all return true. Example:
     * with list ["123"], shopId "123" and Jarvis "0", the result is false and the tracked values
     * are orange "1" and jarvis "2".
     */
    private boolean isBrandWhitelisted(final Context context, String shopId) {
        //注册orange key监听
        String[] keys = new String[]{BRAND_ORANGE_GROUP};
        OrangeConfig.getInstance().registerListener(keys, new OConfigListener() {
            @Override
            public void onConfigUpdate(String configName, Map<String, String> configNames) {
                if (BRAND_ORANGE_GROUP.equals(configName)) {
                    String orangeData = OrangeConfig.getInstance().getConfig(BRAND_ORANGE_GROUP, SHOP_ID_LIST_KEY, "[]");
                    String oldSchemeData = OrangeConfig.getInstance().getConfig(BRAND_ORANGE_GROUP, OLD_SCHEME_KEY, DEFAULT_OLD_SCHEME);
                    // String.valueOf turns a missing stored value into "null", so the first update
                    // always writes; the case-insensitive compare skips a rewrite when only letter
                    // case differs.
                    if (!String.valueOf(PreferenceUtils.getString(SHOP_ID_LIST_KEY, context)).equalsIgnoreCase(orangeData)) {
                        PreferenceUtils.putString(SHOP_ID_LIST_KEY, orangeData, context);
                    }
                    if (!String.valueOf(PreferenceUtils.getString(OLD_SCHEME_KEY, context)).equalsIgnoreCase(oldSchemeData)) {
                        PreferenceUtils.putString(OLD_SCHEME_KEY, oldSchemeData, context);
                    }
                }
            }
        }, false);
        try {
            String orangeData = PreferenceUtils.getString(SHOP_ID_LIST_KEY, context);
            trackParams.put("orangeData", orangeData);
            if (!TextUtils.isEmpty(orangeData)) {
                boolean result = false;
                JSONArray array = JSONArray.parseArray(orangeData);
                // Entries are compared with equals against the string id, so a numeric entry such
                // as 123 does not match "123".
                if (!TextUtils.isEmpty(shopId) && array.contains(shopId)) {
                    result = true;
                }
                trackParams.put("orange", result ? "1" : "2");
                if (result) {
                    // 再由jarvis配置决定
                    String jarvisResult = JarvisUtils.getString(jarvisPageName, "page", "1");
                    boolean jarvis = "1".equals(jarvisResult);
                    trackParams.put("jarvisData", jarvisResult);
                    trackParams.put("jarvis", jarvis ? "1" : "2");
                    return jarvis;
                }
            } else {
                // The orange tracking codes are "0" when no list is stored, "1" when the id is
                // found and "2" when it is not.
                trackParams.put("orange", "0");
            }
        } catch (Exception e) {
            //ignore
        }
        return true;
    }

    private void trackExposure(boolean originShop) {
        // "2" marks the weex_page route and "1" the retail_shop_detail route.
        trackParams.put("BrandShopVersion", originShop ? "2" : "1");
        Tracking.newBusinessEvent("Exposure-BrandShop")
                .putStringParams(trackParams).send();
    }
}
