package me.ele.newretail.submit.scheme;

import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.common.track.Track;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.cache.CheckoutCacheHelper;
import me.ele.newretail.submit.params.model.SubmitParamsBean;
import me.ele.newretail.submit.tracking.CheckoutFileUtils;
import me.ele.router.Request2;

/**
 * Turns a checkout route (a Request2 query string) or an equivalent JSON payload into a
 * SubmitParamsBean. Any step that throws is logged and the bean comes back as null, so callers
 * must handle null.
 */
public class SchemeParamsBuilder {
    private static final String LOG_TAG = "RetailSchemeParams";

    /**
     * Query key whose value is the base name of a file holding cart data.
     */
    public static final String CHECKOUT_DATA_FILE = "checkout_data_file";

    /**
     * Query key whose value is the base name of a checkout config file. The name is cached for
     * later use.
     */
    public static final String CHECKOUT_DATA_FILE_CONFIG = "checkout_data_file_config";

    /**
     * 通过原始 uri 构建成下单需要的 SubmitParamsBean，包含下单参数，以及多种透传参数
     */
    public SubmitParamsBean buildParamsBean(@NonNull Request2 request) {
        try {
            SubmitParamsBean paramsBean = new SubmitParamsBean();
            paramsBean.setParamsData(buildParamsData(request));
            paramsBean.setSchemeUTParams(getSchemeUTParams(request));
            paramsBean.setSchemeErrorPriceParams(getSchemeErrorPriceParams(request));
            paramsBean.setOriginScheme(request.toString());

            // Runs only after every field above was set without throwing. If any step fails, no
            // config name is cached.
            cacheCheckoutConfig(request);

            return paramsBean;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "buildParamsBean getMtopParams error e=" + e);
        }

        return null;
    }

    /**
     * JSON counterpart of buildParamsBean. Cart data comes from cartInfoData and query-style
     * values from schemeParams. It sets no origin scheme and caches no config.
     */
    public SubmitParamsBean buildSmartParams(JSONObject requestData) {
        try {
            SubmitParamsBean paramsBean = new SubmitParamsBean();
            paramsBean.setParamsData(buildParamsData(requestData));
            paramsBean.setSchemeUTParams(getSchemeUTParams(requestData));
            paramsBean.setSchemeErrorPriceParams(getSchemeErrorPriceParams(requestData));
            return paramsBean;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "buildSmartParams getMtopParams error e=" + e);
        }

        return null;
    }

    // 提取 UT 相关透传参数信息
    private Map<String, String> getSchemeUTParams(Request2 request) {
        Map<String, String> utParams = new HashMap<>();
        if (request.hasQueryParameter("rank_id") && StringUtils2.isNotEmpty(request.getString("rank_id"))) {
            utParams.put("rank_id", request.getString("rank_id"));
        }

        if (request.hasQueryParameter("is_to_pay_skipshop") && StringUtils2.isNotEmpty(request.getString("is_to_pay_skipshop"))) {
            utParams.put("is_to_pay_skipshop", request.getString("is_to_pay_skipshop"));
        }

        if (request.hasQueryParameter("typing_food_rank_id") && StringUtils2.isNotEmpty(request.getString("typing_food_rank_id"))) {
            utParams.put("typing_food_rank_id", request.getString("typing_food_rank_id"));
        }

        if (request.hasQueryParameter("typing_food_rank_ids") && StringUtils2.isNotEmpty(request.getString("typing_food_rank_ids"))) {
            utParams.put("typing_food_rank_ids", request.getString("typing_food_rank_ids"));
        }

        if (request.hasQueryParameter("ut_from") && StringUtils2.isNotEmpty(request.getString("ut_from"))) {
            utParams.put("ut_from", request.getString("ut_from"));
        }
        if (request.hasQueryParameter("utLogMap") && StringUtils2.isNotEmpty(request.getString("utLogMap"))) {
            utParams.put("utLogMap", request.getString("utLogMap"));
        }

        return utParams;
    }

    /**
     * Reads the same UT keys from the nested schemeParams object. A null payload or one without
     * schemeParams yields an empty map.
     */
    private Map<String, String> getSchemeUTParams(JSONObject requestData) {
        Map<String, String> utParams = new HashMap<>();
        try {
            if (requestData != null && requestData.containsKey("schemeParams")) {
                JSONObject schemeParamsData = JsonUtils2.getJsonObject(requestData, "schemeParams");
                if (schemeParamsData != null) {
                    if (schemeParamsData.containsKey("rank_id") && StringUtils2.isNotEmpty(schemeParamsData.getString("rank_id"))) {
                        utParams.put("rank_id", schemeParamsData.getString("rank_id"));
                    }

                    if (schemeParamsData.containsKey("is_to_pay_skipshop") && StringUtils2.isNotEmpty(schemeParamsData.getString("is_to_pay_skipshop"))) {
                        utParams.put("is_to_pay_skipshop", schemeParamsData.getString("is_to_pay_skipshop"));
                    }

                    if (schemeParamsData.containsKey("typing_food_rank_id") && StringUtils2.isNotEmpty(schemeParamsData.getString("typing_food_rank_id"))) {
                        utParams.put("typing_food_rank_id", schemeParamsData.getString("typing_food_rank_id"));
                    }

                    if (schemeParamsData.containsKey("typing_food_rank_ids") && StringUtils2.isNotEmpty(schemeParamsData.getString("typing_food_rank_ids"))) {
                        utParams.put("typing_food_rank_ids", schemeParamsData.getString("typing_food_rank_ids"));
                    }

                    if (schemeParamsData.containsKey("ut_from") && StringUtils2.isNotEmpty(schemeParamsData.getString("ut_from"))) {
                        utParams.put("ut_from", schemeParamsData.getString("ut_from"));
                    }
                    if (schemeParamsData.containsKey("utLogMap") && StringUtils2.isNotEmpty(schemeParamsData.getString("utLogMap"))) {
                        utParams.put("utLogMap", schemeParamsData.getString("utLogMap"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return utParams;
    }

    // 提取调整价格相关入参
    private Map<String, String> getSchemeErrorPriceParams(Request2 request) {
        Map<String, String> errorPriceParams = new HashMap<>();
        if (request.hasQueryParameter("t_pri") && StringUtils2.isNotEmpty(request.getString("t_pri"))) {
            errorPriceParams.put("t_pri", request.getString("t_pri"));
        }

        if (request.hasQueryParameter("t_o_pri") && StringUtils2.isNotEmpty(request.getString("t_o_pri"))) {
            errorPriceParams.put("t_o_pri", request.getString("t_o_pri"));
        }

        if (request.hasQueryParameter("o_d_pri") && StringUtils2.isNotEmpty(request.getString("o_d_pri"))) {
            errorPriceParams.put("o_d_pri", request.getString("o_d_pri"));
        }

        if (request.hasQueryParameter("p_pri") && StringUtils2.isNotEmpty(request.getString("p_pri"))) {
            errorPriceParams.put("p_pri", request.getString("p_pri"));
        }

        return errorPriceParams;
    }

    /**
     * JSON counterpart of the price extraction, read from schemeParams. It returns an empty map on
     * null input or on any exception.
     */
    private Map<String, String> getSchemeErrorPriceParams(JSONObject requestData) {
        Map<String, String> errorPriceParams = new HashMap<>();
        try {
            if (requestData != null && requestData.containsKey("schemeParams")) {
                JSONObject schemeParamsData = JsonUtils2.getJsonObject(requestData, "schemeParams");
                if (schemeParamsData != null) {
                    if (schemeParamsData.containsKey("t_pri") && StringUtils2.isNotEmpty(schemeParamsData.getString("t_pri"))) {
                        errorPriceParams.put("t_pri", schemeParamsData.getString("t_pri"));
                    }

                    if (schemeParamsData.containsKey("t_o_pri") && StringUtils2.isNotEmpty(schemeParamsData.getString("t_o_pri"))) {
                        errorPriceParams.put("t_o_pri", schemeParamsData.getString("t_o_pri"));
                    }

                    if (schemeParamsData.containsKey("o_d_pri") && StringUtils2.isNotEmpty(schemeParamsData.getString("o_d_pri"))) {
                        errorPriceParams.put("o_d_pri", schemeParamsData.getString("o_d_pri"));
                    }

                    if (schemeParamsData.containsKey("p_pri") && StringUtils2.isNotEmpty(schemeParamsData.getString("p_pri"))) {
                        errorPriceParams.put("p_pri", schemeParamsData.getString("p_pri"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return errorPriceParams;
    }

    // 构造完整的参数信息，包含购物车参数信息，和下单参数信息
    private JSONObject buildParamsData(Request2 request) {
        boolean buyBuildFlag = false;
        JSONObject paramsData = new JSONObject();

        // buyBuildParams wins over the data file. When both query keys are present, the file is
        // never read.
        if (request.hasQueryParameter("buyBuildParams")) {
            buyBuildFlag = true;
            paramsData.putAll(buildBuyParams(request));
        } else if (request.hasQueryParameter(CHECKOUT_DATA_FILE)) {
            // 从文件中获取参数
            JSONObject cartData = readDataFile(request);
            if (cartData != null) {
                try {
                    if (cartData.containsKey("naParamsMap")) {
                        JSONObject naParamsMap = cartData.getJSONObject("naParamsMap");
                        if (naParamsMap != null) {
                            // The nested map is removed before cartData is merged, so it is not
                            // copied in as a single nested value. cartData is merged afterwards,
                            // so its top-level keys override same-named keys from naParamsMap.
                            cartData.remove("naParamsMap");
                            paramsData.putAll(naParamsMap);
                        }
                        Logger2.infoAlt("RetailSchemeParamsParser", "naParamsMap sucess %s", cartData.get("naParamsMap"));
                        // Timing value 1 marks a successful naParamsMap parse, and 0 marks a
                        // failure.
                        Track.timing("nr_checkout_naparams_parse", 1L).commit();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.errorAlt("RetailSchemeParamsParser", "naParamsMap error %s", cartData.get("naParamsMap"));
                    Track.timing("nr_checkout_naparams_parse", 0L).commit();
                }
                // The cart data is merged even when naParamsMap handling failed.
                paramsData.putAll(cartData);
            }
        }

        reportBuildTime(request, buyBuildFlag);
        // Query-string values are merged last among the sources, so they override same-named keys
        // from buyBuildParams or the data file.
        paramsData.putAll(readSchemeParams(request));
        // Item and gift normalization runs on the fully merged map, so it sees whichever source
        // won. The two CheckoutDataHelper calls run after that, on the final data.
        handleItemInfo(paramsData);
        handleGiftInfo(paramsData);
        CheckoutCacheHelper.ensureBusinessType(paramsData);
        CheckoutCacheHelper.handleStoreChange(paramsData);
        return paramsData;
    }

    private void reportBuildTime(Request2 request, boolean buyBuildFlag) {
        try {
            String clickTs = request.getString("clickts");
            if (!TextUtils.isEmpty(clickTs)) {
                // Elapsed milliseconds since the click. For example, clickts=1000 with the current
                // time at 1350 gives 350. A non-numeric clickts throws here, and nothing is
                // reported.
                long buildUseTime = System.currentTimeMillis() - Long.valueOf(clickTs);
                String from = "default";
                if (request.hasQueryParameter("jumpFrom")) {
                    from = request.getString("jumpFrom");
                }

                // Fired only when clickts is present. jumpFrom falls back to "default" when the
                // query has no such key.
                Track
                    .count("nr_build_params_buyBuildParams")
                    .put("time", buildUseTime)
                    .put("from", from)
                    .put("buyBuildParams", buyBuildFlag ? "1" : "0")
                    .put("msg", (Object) request.toString())
                    .commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 构造参数,只有购物车参数和下单需要参数
    private JSONObject buildBuyParams(Request2 request) {
        JSONObject paramsData = new JSONObject();
        try {
            // naParamsMap is merged first and buyBuildParams second, so buyBuildParams wins on
            // shared keys. An explicit businessType query value then overrides both.
            if (request.hasQueryParameter("naParamsMap")) {
                String naParamsMapJson = request.getString("naParamsMap");
                if (!TextUtils.isEmpty(naParamsMapJson)) {
                    JSONObject naParamsMap = JsonUtils2.parseObject(naParamsMapJson);
                    if (naParamsMap != null) {
                        paramsData.putAll(naParamsMap);
                    }
                }
            }

            if (request.hasQueryParameter("buyBuildParams")) {
                String buyBuildParamsJson = request.getString("buyBuildParams");
                if (!TextUtils.isEmpty(buyBuildParamsJson)) {
                    JSONObject buyBuildParams = JsonUtils2.parseObject(buyBuildParamsJson);
                    if (buyBuildParams != null) {
                        paramsData.putAll(buyBuildParams);
                    }
                }
            }

            if (request.hasQueryParameter("businessType")) {
                paramsData.put("businessType", request.getString("businessType"));
            }

            // This marker is set only if nothing above threw. On an exception the partially filled
            // map is returned without it.
            paramsData.put("isBuyBuildParams", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return paramsData;
    }

    private JSONObject buildParamsData(JSONObject requestData) {
        JSONObject paramsData = new JSONObject();
        try {
            // As in the route path, naParamsMap is lifted out, and the remaining cartInfoData keys
            // override it.
            if (requestData != null && requestData.containsKey("cartInfoData")) {
                JSONObject cartData = JsonUtils2.getJsonObject(requestData, "cartInfoData");
                if (cartData != null) {
                    JSONObject naParamsMap = cartData.getJSONObject("naParamsMap");
                    if (naParamsMap != null) {
                        cartData.remove("naParamsMap");
                        paramsData.putAll(naParamsMap);
                        Logger2.infoAlt("RetailSchemeParamsParser", "naParamsMap sucess %s", cartData.get("naParamsMap"));
                        Track.timing("nr_checkout_naparams_parse", 1L).commit();
                    }
                    paramsData.putAll(cartData);
                }
            }

            // schemeParams is merged after the cart data, so its values win on shared keys.
            if (requestData != null && requestData.containsKey("schemeParams")) {
                JSONObject schemeParams = JsonUtils2.getJsonObject(requestData, "schemeParams");
                if (schemeParams != null) {
                    paramsData.putAll(readSchemeParams(schemeParams));
                }
            }

            handleItemInfo(paramsData);
            handleGiftInfo(paramsData);
            CheckoutCacheHelper.ensureBusinessType(paramsData);
            CheckoutCacheHelper.handleStoreChange(paramsData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramsData;
    }

    // 将 item_info 中按位置排列的数组转换为带字段名的对象
    private void handleItemInfo(JSONObject paramsData) {
        // A null map is ignored. A missing or non-array item_info returns without changes.
        if (paramsData == null) {
            return;
        }

        try {
            JSONArray itemArray = JsonUtils2.getJsonArray(paramsData, "item_info");
            if (itemArray == null) {
                return;
            }

            JSONArray newItemInfoArray = new JSONArray();
            for (int i = 0; i < itemArray.size(); i++) {
                JSONObject data = new JSONObject();
                Object item = itemArray.get(i);
                if (item instanceof JSONArray) {
                    JSONArray itemInfoArray = itemArray.getJSONArray(i);
                    if (itemInfoArray == null) {
                        continue;
                    }

                    // Fields are positional: [item_id, quantity, cart_id, attrs, tao_sku_id]. For
                    // example, ["123","2","c1"] becomes {item_id:"123", quantity:"2",
                    // cart_id:"c1", tao_sku_id:"0"}.
                    if (itemInfoArray.size() > 0) {
                        data.put("item_id", itemInfoArray.getString(0));
                    }

                    if (itemInfoArray.size() > 1) {
                        data.put("quantity", itemInfoArray.getString(1));
                    }

                    if (itemInfoArray.size() > 2) {
                        data.put("cart_id", itemInfoArray.getString(2));
                    }

                    if (itemInfoArray.size() > 3) {
                        // attrs is copied as the raw element rather than a string, so a nested
                        // object or array survives unchanged.
                        data.put("attrs", itemInfoArray.get(3));
                    }

                    if (itemInfoArray.size() > 4) {
                        String taoSkuId = itemInfoArray.getString(4);
                        data.put("tao_sku_id", StringUtils2.isNotEmpty(taoSkuId) ? taoSkuId : "");
                    } else {
                        // A row with fewer than five fields gets tao_sku_id "0". A row whose fifth
                        // field is empty or null gets "" instead, so the two cases stay
                        // distinguishable downstream.
                        data.put("tao_sku_id", "0");
                    }

                    newItemInfoArray.add(data);
                    // The array is swapped in only once at least one element has been a JSONArray.
                    // If item_info holds no nested arrays, the original value is left untouched.
                    // Elements that are not arrays are dropped from the converted list.
                    paramsData.put("item_info", newItemInfoArray);
                }
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "handleShopInfo error e=" + e);
        }
    }

    // 将 gift_info 中按位置排列的数组转换为带字段名的对象
    private void handleGiftInfo(JSONObject paramsData) {
        if (paramsData == null) {
            return;
        }

        try {
            JSONArray itemArray = JsonUtils2.getJsonArray(paramsData, "gift_info");
            if (itemArray == null) {
                return;
            }

            JSONArray newGiftInfoArray = new JSONArray();
            for (int i = 0; i < itemArray.size(); i++) {
                JSONObject data = new JSONObject();
                Object item = itemArray.get(i);
                if (item instanceof JSONArray) {
                    JSONArray itemInfoArray = itemArray.getJSONArray(i);
                    if (itemInfoArray == null) {
                        continue;
                    }

                    // Fields are positional: [itemId, cartId, giftRealNum, giftLackNum]. Missing
                    // trailing fields are simply absent; no defaults are filled in.
                    if (itemInfoArray.size() > 0) {
                        data.put("itemId", itemInfoArray.getString(0));
                    }

                    if (itemInfoArray.size() > 1) {
                        data.put("cartId", itemInfoArray.getString(1));
                    }

                    if (itemInfoArray.size() > 2) {
                        data.put("giftRealNum", itemInfoArray.getString(2));
                    }

                    if (itemInfoArray.size() > 3) {
                        data.put("giftLackNum", itemInfoArray.getString(3));
                    }

                    newGiftInfoArray.add(data);
                    // As with item_info, gift_info is replaced only after the first nested-array
                    // element, and non-array elements are dropped.
                    paramsData.put("gift_info", newGiftInfoArray);
                }
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "handleShopInfo error e=" + e);
        }
    }

    /**
     * Returns null when the name is rejected, the read yields no result, or parsing fails.
     */
    private JSONObject readDataFile(Request2 request) {
        JSONObject dataJSON = null;
        try {
            String fileName = request.getString(CHECKOUT_DATA_FILE);
            // Names containing a ".." path segment are refused, and null is returned without
            // reading anything.
            if (hasParentSegment(fileName)) {
                Logger2.error(LOG_TAG, "readFromFile invalid file name");
                return null;
            }
            // The ".txt" suffix is always appended, so the query value is a base name only.
            WVResult result = CheckoutFileUtils.readFile(fileName + ".txt");
            if (result == null) {
                return null;
            }

            // A result with no data entry yields "", which parses to null. Callers then treat it
            // the same as a missing file.
            String dataString = result.get("data", "");
            dataJSON = JSONObject.parseObject(dataString);
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "readFromFile error:" + e);
        }

        return dataJSON;
    }

    private JSONObject readSchemeParams(Request2 request) {
        JSONObject paramsJSON = new JSONObject();
        try {
            if (request.hasQueryParameter("store_visit_id") && StringUtils2.isNotEmpty(request.getString("store_visit_id"))) {
                paramsJSON.put("store_visit_id", request.getString("store_visit_id"));
            }

            if (request.hasQueryParameter("store_id") && StringUtils2.isNotEmpty(request.getString("store_id"))) {
                paramsJSON.put("store_id", request.getString("store_id"));
            }

            if (request.hasQueryParameter("storeId") && StringUtils2.isNotEmpty(request.getString("storeId"))) {
                paramsJSON.put("storeId", request.getString("storeId"));
            }

            if (request.hasQueryParameter("item_info") && StringUtils2.isNotEmpty(request.getString("item_info"))) {
                paramsJSON.put("item_info", request.getString("item_info"));
            }

            if (request.hasQueryParameter("gift_info") && StringUtils2.isNotEmpty(request.getString("gift_info"))) {
                paramsJSON.put("gift_info", request.getString("gift_info"));
            }

            if (request.hasQueryParameter("out_id") && StringUtils2.isNotEmpty(request.getString("out_id"))) {
                // out_id is renamed to ihOutId, and both partner keys map to ihPartnerId.
                paramsJSON.put("ihOutId", request.getString("out_id"));
            }

            if (request.hasQueryParameter("partner_id") && StringUtils2.isNotEmpty(request.getString("partner_id"))) {
                paramsJSON.put("ihPartnerId", request.getString("partner_id"));
            }

            // When both partner_id and partnerId are present, partnerId wins because it is written
            // second.
            if (request.hasQueryParameter("partnerId") && StringUtils2.isNotEmpty(request.getString("partnerId"))) {
                paramsJSON.put("ihPartnerId", request.getString("partnerId"));
            }

            if (request.hasQueryParameter("isPrescribe") && StringUtils2.isNotEmpty(request.getString("isPrescribe"))) {
                paramsJSON.put("isPrescribe", request.getString("isPrescribe"));
            }

            if (request.hasQueryParameter("dyBuyParams") && StringUtils2.isNotEmpty(request.getString("dyBuyParams"))) {
                paramsJSON.put("dyBuyParams", request.getString("dyBuyParams"));
            }

            if (request.hasQueryParameter("jumpFrom") && StringUtils2.isNotEmpty(request.getString("jumpFrom"))) {
                paramsJSON.put("jumpFrom", request.getString("jumpFrom"));
            }

            // The query key is literally "*from". Its value is stored under subSubChannel.
            if (request.hasQueryParameter("*from") && StringUtils2.isNotEmpty(request.getString("*from"))) {
                paramsJSON.put("subSubChannel", request.getString("*from"));
            }

            if (request.hasQueryParameter("venusAnchorType")
                && StringUtils2.isNotEmpty(request.getString("venusAnchorType"))) {
                paramsJSON.put("venusAnchorType", request.getString("venusAnchorType"));
            }

            // Later checks overwrite earlier ones. c_type 5 or 15 replaces the 3 set by is_n_buy.
            // A missing or default value counts as 0 and sets nothing.
            if (request.hasQueryParameter("is_n_buy") && request.getInt("is_n_buy", 0) == 1) {
                paramsJSON.put("bizChannel", 3);
            }

            if (request.hasQueryParameter("c_type") && request.getInt("c_type", 0) == 5) {
                paramsJSON.put("bizChannel", 5);
            }
            if (request.hasQueryParameter("c_type") && request.getInt("c_type", 0) == 15) {
                paramsJSON.put("bizChannel", 15);
            }
            if (request.hasQueryParameter("customParam") && StringUtils2.isNotEmpty(request.getString("customParam"))) {
                paramsJSON.put("customParam", request.getString("customParam"));
            }

        } catch (Exception e) {
            Logger2.error(LOG_TAG, "readFromScheme error:" + e);
        }

        return paramsJSON;
    }

    /**
     * JSON counterpart of readSchemeParams. A null input returns an empty object. Any exception is
     * logged, and whatever was collected so far is returned.
     */
    private JSONObject readSchemeParams(JSONObject request) {
        JSONObject paramsJSON = new JSONObject();
        if (request == null) {
            return paramsJSON;
        }

        try {
            if (request.containsKey("store_visit_id") && StringUtils2.isNotEmpty(request.getString("store_visit_id"))) {
                paramsJSON.put("store_visit_id", request.getString("store_visit_id"));
            }

            if (request.containsKey("store_id") && StringUtils2.isNotEmpty(request.getString("store_id"))) {
                paramsJSON.put("store_id", request.getString("store_id"));
            }

            if (request.containsKey("item_info") && StringUtils2.isNotEmpty(request.getString("item_info"))) {
                paramsJSON.put("item_info", request.getString("item_info"));
            }

            if (request.containsKey("gift_info") && StringUtils2.isNotEmpty(request.getString("gift_info"))) {
                paramsJSON.put("gift_info", request.getString("gift_info"));
            }

            if (request.containsKey("out_id") && StringUtils2.isNotEmpty(request.getString("out_id"))) {
                paramsJSON.put("ihOutId", request.getString("out_id"));
            }

            if (request.containsKey("partner_id") && StringUtils2.isNotEmpty(request.getString("partner_id"))) {
                paramsJSON.put("ihPartnerId", request.getString("partner_id"));
            }

            if (request.containsKey("partnerId") && StringUtils2.isNotEmpty(request.getString("partnerId"))) {
                paramsJSON.put("ihPartnerId", request.getString("partnerId"));
            }

            if (request.containsKey("isPrescribe") && StringUtils2.isNotEmpty(request.getString("isPrescribe"))) {
                paramsJSON.put("isPrescribe", request.getString("isPrescribe"));
            }

            if (request.containsKey("dyBuyParams") && StringUtils2.isNotEmpty(request.getString("dyBuyParams"))) {
                paramsJSON.put("dyBuyParams", request.getString("dyBuyParams"));
            }

            if (request.containsKey("jumpFrom") && StringUtils2.isNotEmpty(request.getString("jumpFrom"))) {
                paramsJSON.put("jumpFrom", request.getString("jumpFrom"));
            }

            if (request.containsKey("*from") && StringUtils2.isNotEmpty(request.getString("*from"))) {
                paramsJSON.put("subSubChannel", request.getString("*from"));
            }

            if (request.containsKey("venusAnchorType")
                    && StringUtils2.isNotEmpty(request.getString("venusAnchorType"))) {
                paramsJSON.put("venusAnchorType", request.getString("venusAnchorType"));
            }

            if (request.containsKey("is_n_buy") && request.getInteger("is_n_buy") == 1) {
                paramsJSON.put("bizChannel", 3);
            }

            if (request.containsKey("c_type") && request.getInteger("c_type") == 5) {
                paramsJSON.put("bizChannel", 5);
            }
            if (request.containsKey("customParam") && StringUtils2.isNotEmpty(request.getString("customParam"))) {
                paramsJSON.put("customParam", request.getString("customParam"));
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "readFromScheme error:" + e);
        }

        return paramsJSON;
    }

    private void cacheCheckoutConfig(Request2 request) {
        String configFileName = request.getString(CHECKOUT_DATA_FILE_CONFIG);
        // The config file name is cached only when it is non-empty and has no ".." segment. The
        // stored name gets ".txt" appended.
        if (StringUtils2.isNotEmpty(configFileName) && !hasParentSegment(configFileName)) {
            CacheManager.getInstance().setConfigFileName(configFileName + ".txt");
        }
    }

    /**
     * Splits on both '/' and '\'. "a/../b" is true, but "..." and "a..b" are false because only an
     * exact ".." segment counts. A null name is false.
     */
    private static boolean hasParentSegment(String name) {
        if (name == null) {
            return false;
        }
        for (String segment : name.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }
}
