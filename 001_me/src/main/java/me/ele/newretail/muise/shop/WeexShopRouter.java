/*
 * Routes the weex retail shop deep link to one of two pages and records which one was chosen.
 * Brand shops listed in the cached Orange shop id list whose experiment value is not "1" get the
 * retail_shop_detail page with a template URL. Every other request goes to weex_page. A listener
 * registered on each brand check copies Orange updates into shared preferences. Later checks then
 * read the list from there.
 */
package me.ele.newretail.muise.shop;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.SharedPrefsUtil;
import me.ele.newretail.common.ExperimentSwitches;
import me.ele.newretail.common.track.Track;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;
import me.ele.router2.SchemeRouteBuilder;

@Route
@RouteAlias("eleme://weex_retail_shop")
public class WeexShopRouter implements Action3 {

    private final String pageName = "storepage_brand";
    public final static String SHOP_TYPE_KEY = "shop_type";
    public final static String STORE_ID_KEY = "store_id";
    public final static String BRAND_TYPE = "brand";
    public final static String ORANGE_NAMESPACE = "RetailWeexShopBrand";
    public final static String SHOP_ID_LIST_KEY = "shopIdList";
    public final static String OLD_SCHEME_KEY = "oldScheme";
    public final static String DEFAULT_OLD_SCHEME_URL = "https://retail.example/app/p/shop?wh_weex=true";

    /**
     * Entries are never removed, so if one instance serves several requests, keys set by an
     * earlier request (such as the jarvis pair) remain in later events.
     */
    private final HashMap<String, String> trackParams = new HashMap<>();
    @Override
    public void execute(Request2 requset) throws Exception {
        String shopType = requset.getString(SHOP_TYPE_KEY);
        String storeId = requset.getString(STORE_ID_KEY);
        // Read before the listener below is registered, so this request uses the last persisted
        // scheme.
        String oldScheme = SharedPrefsUtil.getString(OLD_SCHEME_KEY, requset.getContext());
        trackParams.put("shopId", storeId);
        trackParams.put("shopType", shopType);
        // The type match ignores case. For example, "Brand" with a listed store and experiment
        // value "0" takes this branch; a non-brand type always takes the other branch.
        if ((BRAND_TYPE.equalsIgnoreCase(shopType) && !isInBrandShopList(requset.getContext(), storeId))) {
            trackExposure(false);
            String url = requset.toString();
            String newValue = "retail_shop_detail";
            String originValue = "weex_retail_shop";
            String newUrl = url.replace(originValue, newValue);
            Request2.builder(requset.getContext(), newUrl)
                    .addParam("_mus_tpl", TextUtils.isEmpty(oldScheme) ? DEFAULT_OLD_SCHEME_URL : oldScheme)
                    .open();

        } else {
            trackExposure(true);
            String url = requset.toString();
            String newValue = "weex_page";
            String originValue = "weex_retail_shop";
            String newUrl = url.replace(originValue, newValue);
            SchemeRouteBuilder.of(requset.getContext(), newUrl).open();
        }
    }

    // Returns false only for listed shops whose experiment value is not "1"
    private boolean isInBrandShopList(Context context, String storeId) {
        final String[] namespace = {ORANGE_NAMESPACE};
        // The callback only persists values for later checks, so the list read below never
        // reflects an update arriving during this call. On a first run the list may be empty,
        // giving "orange" "0" and a true result.
        OrangeConfig.getInstance().registerListener(namespace, new OConfigListener() {
            @Override
            public void onConfigUpdate(String configNamespace, Map<String, String> map) {
                if (ORANGE_NAMESPACE.equals(configNamespace)) {
                    String jsonStr = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, SHOP_ID_LIST_KEY, "[]");
                    String oldScheme = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, OLD_SCHEME_KEY, DEFAULT_OLD_SCHEME_URL);
                    // String.valueOf turns a missing preference into "null", so the comparison
                    // cannot throw; the value is written only when it differs.
                    if (!String.valueOf(SharedPrefsUtil.getString(SHOP_ID_LIST_KEY, context)).equalsIgnoreCase(jsonStr)) {
                        SharedPrefsUtil.putString(SHOP_ID_LIST_KEY, jsonStr, context);
                    }
                    if (!String.valueOf(SharedPrefsUtil.getString(OLD_SCHEME_KEY, context)).equalsIgnoreCase(oldScheme)) {
                        SharedPrefsUtil.putString(OLD_SCHEME_KEY, oldScheme, context);
                    }
                }
            }
        }, false);


        // Any parse or lookup failure is swallowed and falls through to the true result.
        try {
            String confString = SharedPrefsUtil.getString(SHOP_ID_LIST_KEY, context);
            trackParams.put("orangeData", confString);
            if (!TextUtils.isEmpty(confString)) {
                JSONArray jsonArray = JSONArray.parseArray(confString);
                // Matching uses element equality, so list entries must equal the id string.
                boolean isContained = !TextUtils.isEmpty(storeId) && jsonArray.contains(storeId);
                trackParams.put("orange", isContained ? "1" : "2");
                if (isContained) {
                    // The default "1" selects the new page when no experiment value exists.
                    String brandShopVersion = ExperimentSwitches.getExperimentValue(pageName, "page", "1");
                    boolean enable = "1".equals(brandShopVersion);
                    trackParams.put("jarvisData", brandShopVersion);
                    trackParams.put("jarvis", enable ? "1" : "2");
                    return enable;
                }
            } else {
                trackParams.put("orange", "0");
            }
        } catch (Exception e) {
        }
        return true;
    }

    private void trackExposure(boolean versionNew) {
        // "2" marks the weex_page route and "1" the retail_shop_detail route.
        trackParams.put("BrandShopVersion", versionNew ? "2" : "1");
        Track.count("Exposure-BrandShop")
                .withParams(trackParams)
                .send();
    }
}
