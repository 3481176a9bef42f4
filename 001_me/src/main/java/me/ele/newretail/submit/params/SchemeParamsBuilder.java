/*
 * Turns a checkout route request into a SchemeParamsBean with three parts: the core order
 * parameters, tracking fields, and price fields for error reporting. buildParams reads a
 * RouteRequest. buildSmartParams reads a JSONObject with cartInfoData and schemeParams sections,
 * and both fill the same bean through parallel pairs of helpers. Core parameters start from one
 * base source (inline buyBuildParams JSON or a data file named in the request). Selected request
 * keys are laid over that base. Then item_info and gift_info rows are rewritten from positional
 * arrays into keyed objects, and CheckoutParamsHelper adds common and channel fields. File names
 * taken from the request are checked for .. path segments before a file is read or deleted.
 */
package me.ele.newretail.submit.params;

import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils;
import me.ele.echeckout.util.JsonUtil;
import me.ele.newretail.common.monitor.log.RetailLog;
import me.ele.newretail.common.monitor.stat.RetailStat;
import me.ele.newretail.submit.file.CheckoutFileReader;
import me.ele.newretail.submit.manager.CheckoutFileManager;
import me.ele.newretail.submit.manager.CheckoutParamsHelper;
import me.ele.newretail.submit.params.scheme.model.SchemeParamsBean;
import me.ele.router.RouteRequest;

/**
 * Holds no instance state, only constants, so one instance can serve any number of requests.
 */
public class SchemeParamsBuilder {

    private static final String RETAIL_SCHEME_PARAMS_TAG = "RetailSchemeParams";                //日志标签
    /**
     * scheme参数：JS写入数据的文件名
     */
    public static final String CHECKOUT_DATA_FILE = "checkout_data_file";
    /**
     * scheme参数：用后需删除的配置文件名
     */
    public static final String CHECKOUT_DATA_FILE_CONFIG = "checkout_data_file_config";


    /**
     * 构建业务和埋点数据
     */
    public SchemeParamsBean buildParams(@NonNull RouteRequest request) {

        // Any exception that escapes a helper aborts the whole build and the method returns null,
        // so callers must be ready for a null bean.
        try {

            SchemeParamsBean paramsBean = new SchemeParamsBean();
            // Core parameters are built first. This is the only step that reads a file, the one
            // named by checkout_data_file.
            paramsBean.setParamsData(buildCheckoutParams(request));
            paramsBean.setSchemeUTParams(buildUtParams(request));
            paramsBean.setSchemeErrorPriceParams(buildErrorPriceParams(request));
            // The request's string form is kept as the original scheme; trackBuildParams sends
            // this same text as msg.
            paramsBean.setOriginScheme(request.toString());
            // The config file named by checkout_data_file_config is removed only after every part
            // of the bean is built; if an earlier step throws, control jumps to the catch and the
            // file stays in place.
            deleteConfigFile(request);
            return paramsBean;
        } catch (Exception e) {
            RetailLog.error(RETAIL_SCHEME_PARAMS_TAG, "buildParamsBean getMtopParams error e=" + e);
        }
        return null;
    }

    /**
     * 构建业务和埋点数据
     */
    public SchemeParamsBean buildSmartParams(JSONObject request) {

        // Unlike buildParams, this path keeps no original scheme and deletes no file. Its helpers
        // catch their own exceptions, so a null request gives empty tracking and price maps rather
        // than a null bean.
        try {

            SchemeParamsBean paramsBean = new SchemeParamsBean();
            paramsBean.setParamsData(buildSmartCheckoutParams(request));
            paramsBean.setSchemeUTParams(buildSmartUtParams(request));
            paramsBean.setSchemeErrorPriceParams(buildSmartErrorPriceParams(request));

            return paramsBean;
        } catch (Exception e) {
            RetailLog.error(RETAIL_SCHEME_PARAMS_TAG, "buildSmartParams getMtopParams error e=" + e);
        }
        return null;
    }


    //构造埋点数据
    private Map<String, String> buildUtParams(RouteRequest request) {
        // Copies each of six tracking keys only when it is present and non-empty, so absent keys
        // are left out of the map instead of being mapped to empty values; the returned map is
        // never null.
        Map<String, String> utMap = new HashMap<>();
        if (request.hasParam("rank_id") && StringUtils.isNotEmpty(request.getParam("rank_id"))) {
            utMap.put("rank_id", request.getParam("rank_id"));
        }
        if (request.hasParam("is_to_pay_skipshop") && StringUtils.isNotEmpty(request.getParam("is_to_pay_skipshop"))) {
            utMap.put("is_to_pay_skipshop", request.getParam("is_to_pay_skipshop"));
        }
        if (request.hasParam("typing_food_rank_id") && StringUtils.isNotEmpty(request.getParam("typing_food_rank_id"))) {
            utMap.put("typing_food_rank_id", request.getParam("typing_food_rank_id"));
        }
        if (request.hasParam("typing_food_rank_ids") && StringUtils.isNotEmpty(request.getParam("typing_food_rank_ids"))) {
            utMap.put("typing_food_rank_ids", request.getParam("typing_food_rank_ids"));
        }
        if (request.hasParam("ut_from") && StringUtils.isNotEmpty(request.getParam("ut_from"))) {
            utMap.put("ut_from", request.getParam("ut_from"));
        }
        // utLogMap is passed through as its raw string and is not parsed here.
        if (request.hasParam("utLogMap") && StringUtils.isNotEmpty(request.getParam("utLogMap"))) {
            utMap.put("utLogMap", request.getParam("utLogMap"));
        }
        return utMap;
    }

    //智能联动构造埋点数据
    private Map<String, String> buildSmartUtParams(JSONObject request) {
        // Reads the same six tracking keys as buildUtParams, but from the nested schemeParams
        // object; a null request or a missing schemeParams section leaves the map empty.
        Map<String, String> utMap = new HashMap<>();
        // Exceptions while reading are printed and swallowed, and the keys already collected
        // before the failure are still returned.
        try {
            if (request != null) {

                if (request.containsKey("schemeParams")) {
                    JSONObject schemeParamsJson = JsonUtil.getJSONObject(request,
                            "schemeParams");
                    if (schemeParamsJson != null) {
                        if (schemeParamsJson.containsKey("rank_id")
                                && StringUtils.isNotEmpty(schemeParamsJson.getString("rank_id"))) {
                            utMap.put("rank_id", schemeParamsJson.getString("rank_id"));
                        }
                        if (schemeParamsJson.containsKey("is_to_pay_skipshop")
                                && StringUtils.isNotEmpty(schemeParamsJson.getString("is_to_pay_skipshop"))) {
                            utMap.put("is_to_pay_skipshop", schemeParamsJson.getString("is_to_pay_skipshop"));
                        }
                        if (schemeParamsJson.containsKey("typing_food_rank_id")
                                && StringUtils.isNotEmpty(schemeParamsJson.getString("typing_food_rank_id"))) {
                            utMap.put("typing_food_rank_id", schemeParamsJson.getString("typing_food_rank_id"));
                        }
                        if (schemeParamsJson.containsKey("typing_food_rank_ids")
                                && StringUtils.isNotEmpty(schemeParamsJson.getString("typing_food_rank_ids"))) {
                            utMap.put("typing_food_rank_ids", schemeParamsJson.getString("typing_food_rank_ids"));
                        }
                        if (schemeParamsJson.containsKey("ut_from")
                                && StringUtils.isNotEmpty(schemeParamsJson.getString("ut_from"))) {
                            utMap.put("ut_from", schemeParamsJson.getString("ut_from"));
                        }
                        if (schemeParamsJson.containsKey("utLogMap")
                                && StringUtils.isNotEmpty(schemeParamsJson.getString("utLogMap"))) {
                            utMap.put("utLogMap", schemeParamsJson.getString("utLogMap"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            //ignore
            e.printStackTrace();
        }
        return utMap;
    }

    //构造error params
    private Map<String, String> buildErrorPriceParams(RouteRequest request) {
        // Copies the four price keys as raw strings under their own names; nothing is parsed or
        // checked as a number here.
        Map<String, String> errorData = new HashMap<>();
        if (request.hasParam("t_pri") && StringUtils.isNotEmpty(request.getParam("t_pri"))) {
            errorData.put("t_pri", request.getParam("t_pri"));
        }
        if (request.hasParam("t_o_pri") && StringUtils.isNotEmpty(request.getParam("t_o_pri"))) {
            errorData.put("t_o_pri", request.getParam("t_o_pri"));
        }
        if (request.hasParam("o_d_pri") && StringUtils.isNotEmpty(request.getParam("o_d_pri"))) {
            errorData.put("o_d_pri", request.getParam("o_d_pri"));
        }
        if (request.hasParam("p_pri") && StringUtils.isNotEmpty(request.getParam("p_pri"))) {
            errorData.put("p_pri", request.getParam("p_pri"));
        }
        return errorData;
    }

    //构造智能联动error params
    private Map<String, String> buildSmartErrorPriceParams(JSONObject request) {
        // Mirror of buildErrorPriceParams over the schemeParams section; a failure part way
        // through keeps the keys already copied.
        Map<String, String> errorData = new HashMap<>();
        try {
            if (request != null) {
                if (request.containsKey("schemeParams")) {
                    JSONObject schemeParams = JsonUtil.getJSONObject(request,
                            "schemeParams");
                    if (schemeParams != null) {
                        if (schemeParams.containsKey("t_pri")
                                && StringUtils.isNotEmpty(schemeParams.getString("t_pri"))) {
                            errorData.put("t_pri", schemeParams.getString("t_pri"));
                        }
                        if (schemeParams.containsKey("t_o_pri")
                                && StringUtils.isNotEmpty(schemeParams.getString("t_o_pri"))) {
                            errorData.put("t_o_pri", schemeParams.getString("t_o_pri"));
                        }
                        if (schemeParams.containsKey("o_d_pri")
                                && StringUtils.isNotEmpty(schemeParams.getString("o_d_pri"))) {
                            errorData.put("o_d_pri", schemeParams.getString("o_d_pri"));
                        }
                        if (schemeParams.containsKey("p_pri")
                                && StringUtils.isNotEmpty(schemeParams.getString("p_pri"))) {
                            errorData.put("p_pri", schemeParams.getString("p_pri"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            //ignore
            e.printStackTrace();
        }
        return errorData;
    }

    /**
     * 构建核心业务数据
     */
    private JSONObject buildCheckoutParams(RouteRequest request) {
        JSONObject params = new JSONObject();
        // The base source is chosen once. When buyBuildParams is present, that inline JSON is used
        // and any checkout_data_file is ignored; otherwise the JS-written file is read, if one is
        // named.
        boolean hasBuyBuildParams = request.hasParam("buyBuildParams");
        if (hasBuyBuildParams) {
            params.putAll(buildBuyParams(request));
        } else if (request.hasParam(CHECKOUT_DATA_FILE)) {
            //从JS写入的文件中读取数据
            JSONObject jsonObject = readCheckoutFile(request);
            if (jsonObject != null) {
                try {
                    // naParamsMap inside the file is flattened into params first and removed from
                    // the file object. The file's own top-level keys are added afterwards, so they
                    // override same-named keys from naParamsMap.
                    if (jsonObject.containsKey("naParamsMap")) {
                        JSONObject naParamsMap = jsonObject.getJSONObject("naParamsMap");
                        if (naParamsMap != null) {
                            jsonObject.remove("naParamsMap");
                            params.putAll(naParamsMap);
                        }
                        RetailLog.info("RetailSchemeParamsParser", "naParamsMap sucess %s", jsonObject.get("naParamsMap"));
                        // Counter value 1 records a naParamsMap read; the catch below commits 0
                        // for a failure, so both outcomes share one metric name.
                        RetailStat.counter("nr_checkout_naparams_parse", 1L).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    RetailLog.warn("RetailSchemeParamsParser", "naParamsMap error %s", jsonObject.get("naParamsMap"));
                    RetailStat.counter("nr_checkout_naparams_parse", 0L).commit();
                }
                // Runs even when naParamsMap handling threw, so the rest of the file still reaches
                // params.
                params.putAll(jsonObject);
            }
        }
        //日志数据统计
        trackBuildParams(request, hasBuyBuildParams);
        //scheme中直接携带的关键数据
        params.putAll(readSchemeParams(request));
        //特定特征数据处理
        normalizeItemInfo(params);
        normalizeGiftInfo(params);
        //统一补充参数
        CheckoutParamsHelper.appendCommonParams(params);
        CheckoutParamsHelper.appendChannelParams(params);


        return params;
    }


    //上报构建参数耗时
    private void trackBuildParams(RouteRequest request, boolean hasBuyBuildParams) {
        // Reports the time from the click to now: clickts 1000 with a current time of 1500 gives
        // 500 ms. An empty or missing clickts skips the event; a non-numeric one throws inside the
        // try and is only printed.
        try {
            String clickts = request.getParam("clickts");
            if (!TextUtils.isEmpty(clickts)) {
                long time = System.currentTimeMillis() - Long.valueOf(clickts);
                // jumpFrom falls back to "default" only when the key is absent; a present but
                // empty value is sent as it is.
                String jumpFrom = request.hasParam("jumpFrom") ? request.getParam("jumpFrom") : "default";
                RetailStat.event("nr_build_params_buyBuildParams")
                        .put("time", Long.valueOf(time))
                        .put("from", jumpFrom)
                        .put("buyBuildParams",
                                hasBuyBuildParams ? "1" : "0")
                        .put("msg", (Object) request.toString())
                        .commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 须支持
     * 1.naParamsMap 特殊字段合并
     * 2.buyBuildParams 特殊字段合并
     */
    private JSONObject buildBuyParams(RouteRequest request) {
        // Merge order sets precedence: naParamsMap first, buyBuildParams over it, then
        // businessType, then the flag. For example, naParamsMap {a:1,b:2} with buyBuildParams
        // {b:3} gives {a:1,b:3,isBuyBuildParams:true}.
        JSONObject buyParamsJson = new JSONObject();
        try {
            if (request.hasParam("naParamsMap")) {
                String naParamsMap = request.getParam("naParamsMap");
                if (!TextUtils.isEmpty(naParamsMap)) {
                    JSONObject naParamsMapJson = JsonUtil.parseObject(naParamsMap);
                    if (naParamsMapJson != null) {
                        buyParamsJson.putAll(naParamsMapJson);
                    }
                }
            }
            if (request.hasParam("buyBuildParams")) {
                String buyBuildParams = request.getParam("buyBuildParams");
                if (!TextUtils.isEmpty(buyBuildParams)) {
                    JSONObject buyBuildParamJson = JsonUtil.parseObject(buyBuildParams);
                    if (buyBuildParamJson != null) {
                        buyParamsJson.putAll(buyBuildParamJson);
                    }
                }
            }
            // businessType is copied whenever the key is present, with no emptiness check, unlike
            // the keys read in readSchemeParams.
            if (request.hasParam("businessType")) {
                buyParamsJson.put("businessType", request.getParam("businessType"));
            }
            // Set last, so no incoming key can override the flag; if a parse above throws, the
            // catch skips this line and the flag is absent.
            buyParamsJson.put("isBuyBuildParams", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buyParamsJson;
    }

    /**
     * 构建智能联动核心业务数据
     */
    private JSONObject buildSmartCheckoutParams(JSONObject request) {
        // cartInfoData plays the role that the data file plays in buildCheckoutParams: its
        // naParamsMap is flattened first and removed, then the remaining cart keys are added over
        // it.
        JSONObject params = new JSONObject();
        try {
            if (request != null) {
                if (request.containsKey("cartInfoData")) {
                    JSONObject cartInfoData = JsonUtil.getJSONObject(request, "cartInfoData");
                    if (cartInfoData != null) {
                        JSONObject naParamsMap = cartInfoData.getJSONObject("naParamsMap");
                        if (naParamsMap != null) {
                            cartInfoData.remove("naParamsMap");
                            params.putAll(naParamsMap);
                            RetailLog.info("RetailSchemeParamsParser", "naParamsMap sucess %s",
                                    cartInfoData.get("naParamsMap"));
                            RetailStat.counter("nr_checkout_naparams_parse", 1L).commit();
                        }
                        params.putAll(cartInfoData);
                    }
                }
                // schemeParams keys go in after cartInfoData, so they override same-named cart
                // keys.
                if (request.containsKey("schemeParams")) {
                    JSONObject schemeParams = JsonUtil.getJSONObject(request, "schemeParams");
                    if (schemeParams != null) {
                        params.putAll(readSmartSchemeParams(schemeParams));
                    }
                }
            }
            //特定特征数据处理
            normalizeItemInfo(params);
            normalizeGiftInfo(params);
            //统一补充参数
            CheckoutParamsHelper.appendCommonParams(params);
            CheckoutParamsHelper.appendChannelParams(params);
        } catch (Exception e) {
            //ignore
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 商品数据构造
     */
    private void normalizeItemInfo(JSONObject params) {

        // Rewrites item_info from rows of positional arrays into objects. When at least one row is
        // an array, item_info is replaced by the rebuilt list, which holds only the array rows.
        if (params == null) {
            return;
        }

        try {
            JSONArray items = JsonUtil.getJSONArray(params, "item_info");
            if (items != null) {
                JSONArray itemResultArray = new JSONArray();
                for (int i = 0; i < items.size(); i++) {
                    JSONObject item = new JSONObject();
                    // Example: the row ["101","2","c9",{...}] becomes {item_id:"101",
                    // quantity:"2", cart_id:"c9", attrs:{...}, tao_sku_id:"0"}. Shorter rows omit
                    // the later keys but still get tao_sku_id.
                    if (items.get(i) != null && (items.get(i) instanceof JSONArray)) {
                        JSONArray itemJsonArray = items.getJSONArray(i);
                        if (itemJsonArray == null) {
                            continue;
                        }
                        //商品id
                        if (itemJsonArray.size() > 0) {
                            item.put("item_id", itemJsonArray.getString(0));
                        }
                        if (itemJsonArray.size() > 1) {
                            item.put("quantity", itemJsonArray.getString(1));
                        }
                        if (itemJsonArray.size() > 2) {
                            item.put("cart_id", itemJsonArray.getString(2));
                        }
                        if (itemJsonArray.size() > 3) {
                            item.put("attrs", itemJsonArray.get(3));
                        }
                        //tao_sku_id空数据检测
                        if (itemJsonArray.size() > 4) {
                            String taoSkuId = itemJsonArray.getString(4);
                            if (!StringUtils.isNotEmpty(taoSkuId)) {
                                taoSkuId = "";
                            }
                            item.put("tao_sku_id", taoSkuId);
                        } else {
                            item.put("tao_sku_id", "0");
                        }
                        itemResultArray.add(item);
                        // The same result list is stored back on each pass, so item_info always
                        // points at the rows converted so far.
                        params.put("item_info", itemResultArray);
                    }
                }
            }
        } catch (Exception e) {
            // A failure mid-loop leaves item_info holding the rows already converted, because the
            // list is stored on every pass.
            RetailLog.error(RETAIL_SCHEME_PARAMS_TAG, "handleShopInfo error e=" + e);
        }
    }

    /**
     * 赠品数据构造
     */
    private void normalizeGiftInfo(JSONObject params) {
        // Same scheme as normalizeItemInfo for gift_info. The row ["55","c1","1","0"] becomes
        // {itemId:"55", cartId:"c1", giftRealNum:"1", giftLackNum:"0"}. Missing entries are simply
        // left out, with no default value.
        if (params == null) {
            return;
        }
        try {
            JSONArray gifts = JsonUtil.getJSONArray(params, "gift_info");
            if (gifts != null) {
                JSONArray giftResultArray = new JSONArray();
                for (int i = 0; i < gifts.size(); i++) {
                    JSONObject gift = new JSONObject();
                    if (gifts.get(i) != null && (gifts.get(i) instanceof JSONArray)) {
                        JSONArray giftJsonArray = gifts.getJSONArray(i);
                        if (giftJsonArray == null) {
                            continue;
                        }
                        if (giftJsonArray.size() > 0) {
                            gift.put("itemId", giftJsonArray.getString(0));
                        }
                        if (giftJsonArray.size() > 1) {
                            gift.put("cartId", giftJsonArray.getString(1));
                        }
                        if (giftJsonArray.size() > 2) {
                            gift.put("giftRealNum", giftJsonArray.getString(2));
                        }
                        if (giftJsonArray.size() > 3) {
                            gift.put("giftLackNum", giftJsonArray.getString(3));
                        }
                        giftResultArray.add(gift);
                        params.put("gift_info", giftResultArray);
                    }
                }
            }
        } catch (Exception e) {
            RetailLog.error(RETAIL_SCHEME_PARAMS_TAG, "handleShopInfo error e=" + e);
        }
    }

    /**
     * 读取经过JS转换后由文件本地写入的JSON格式String
     */
    private JSONObject readCheckoutFile(RouteRequest request) {
        try {
            String fileName = request.getParam(CHECKOUT_DATA_FILE);
            // A name with a .. segment, such as a/../b, is refused and null is returned before any
            // read; ".txt" is always appended to an accepted name.
            if (hasParentSegment(fileName)) {
                RetailLog.error(RETAIL_SCHEME_PARAMS_TAG, "readFromFile invalid name");
                return null;
            }
            WVResult result = CheckoutFileReader.read(fileName + ".txt");

            if (result == null) {
                return null;
            }

            // The file text is taken from the result's data entry and parsed as a JSON object. A
            // parse failure is logged and gives null, which buildCheckoutParams treats as having
            // no file data.
            return JSONObject.parseObject(result.get("data", ""));
        } catch (Exception e) {
            RetailLog.error(RETAIL_SCHEME_PARAMS_TAG, "readFromFile error:" + e);
            return null;
        }
    }

    //读取scheme中的参数
    private JSONObject readSchemeParams(RouteRequest request) {
        // Copies selected scheme keys, renaming out_id to ihOutId, partner_id and partnerId to
        // ihPartnerId, and *from to subSubChannel; empty values are skipped.
        JSONObject params = new JSONObject();
        try {
            if (request.hasParam("store_visit_id") && StringUtils.isNotEmpty(request.getParam("store_visit_id"))) {
                params.put("store_visit_id", request.getParam("store_visit_id"));
            }
            if (request.hasParam("store_id") && StringUtils.isNotEmpty(request.getParam("store_id"))) {
                params.put("store_id", request.getParam("store_id"));
            }
            if (request.hasParam("storeId") && StringUtils.isNotEmpty(request.getParam("storeId"))) {
                params.put("storeId", request.getParam("storeId"));
            }
            if (request.hasParam("item_info") && StringUtils.isNotEmpty(request.getParam("item_info"))) {
                params.put("item_info", request.getParam("item_info"));
            }
            if (request.hasParam("gift_info") && StringUtils.isNotEmpty(request.getParam("gift_info"))) {
                params.put("gift_info", request.getParam("gift_info"));
            }
            if (request.hasParam("out_id") && StringUtils.isNotEmpty(request.getParam("out_id"))) {
                params.put("ihOutId", request.getParam("out_id"));
            }
            if (request.hasParam("partner_id") && StringUtils.isNotEmpty(request.getParam("partner_id"))) {
                params.put("ihPartnerId", request.getParam("partner_id"));
            }
            // partnerId is checked after partner_id, so it wins when both are set.
            if (request.hasParam("partnerId") && StringUtils.isNotEmpty(request.getParam("partnerId"))) {
                params.put("ihPartnerId", request.getParam("partnerId"));
            }
            if (request.hasParam("isPrescribe") && StringUtils.isNotEmpty(request.getParam("isPrescribe"))) {
                params.put("isPrescribe", request.getParam("isPrescribe"));
            }
            if (request.hasParam("dyBuyParams") && StringUtils.isNotEmpty(request.getParam("dyBuyParams"))) {
                params.put("dyBuyParams", request.getParam("dyBuyParams"));
            }
            if (request.hasParam("jumpFrom") && StringUtils.isNotEmpty(request.getParam("jumpFrom"))) {
                params.put("jumpFrom", request.getParam("jumpFrom"));
            }
            if (request.hasParam("*from") && StringUtils.isNotEmpty(request.getParam("*from"))) {
                params.put("subSubChannel", request.getParam("*from"));
            }
            if (request.hasParam("venusAnchorType") && StringUtils.isNotEmpty(request.getParam("venusAnchorType"))) {
                params.put("venusAnchorType", request.getParam("venusAnchorType"));
            }
            // The bizChannel checks run in order, so a later match overwrites an earlier one:
            // is_n_buy=1 with c_type=5 ends as 5. The default of 0 matches no branch.
            if (request.hasParam("is_n_buy") && request.getIntParam("is_n_buy", 0) == 1) {
                //bizChannel 为 3
                params.put("bizChannel", 3);
            }

            if (request.hasParam("c_type") && request.getIntParam("c_type", 0) == 5) {
                //bizChannel 为 5
                params.put("bizChannel", 5);
            }
            if (request.hasParam("c_type") && request.getIntParam("c_type", 0) == 15) {
                //bizChannel 为 15
                params.put("bizChannel", 15);
            }

            if (request.hasParam("customParam") && StringUtils.isNotEmpty(request.getParam("customParam"))) {
                params.put("customParam", request.getParam("customParam"));
            }
            if (request.hasParam("apply_coupon_status") && StringUtils.isNotEmpty(request.getParam("apply_coupon_status"))) {
                params.put("apply_coupon_status", request.getParam("apply_coupon_status"));
            }
        } catch (Exception e) {
            RetailLog.error(RETAIL_SCHEME_PARAMS_TAG, "readFromScheme error:" + e);
        }

        return params;
    }

    /**
     * Smart-path twin of readSchemeParams over a JSON object. It reads a narrower key set:
     * storeId, apply_coupon_status and c_type 15 are not handled here, and values come back
     * through getString.
     */
    private JSONObject readSmartSchemeParams(JSONObject request) {

        JSONObject params = new JSONObject();

        if (request == null) {
            return params;
        }
        try {
            if (request.containsKey("store_visit_id") && StringUtils.isNotEmpty(request.getString("store_visit_id"))) {
                params.put("store_visit_id", request.getString("store_visit_id"));
            }
            if (request.containsKey("store_id") && StringUtils.isNotEmpty(request.getString("store_id"))) {
                params.put("store_id", request.getString("store_id"));
            }
            if (request.containsKey("item_info") && StringUtils.isNotEmpty(request.getString("item_info"))) {
                params.put("item_info", request.getString("item_info"));
            }
            if (request.containsKey("gift_info") && StringUtils.isNotEmpty(request.getString("gift_info"))) {
                params.put("gift_info", request.getString("gift_info"));
            }
            if (request.containsKey("out_id") && StringUtils.isNotEmpty(request.getString("out_id"))) {
                params.put("ihOutId", request.getString("out_id"));
            }
            if (request.containsKey("partner_id") && StringUtils.isNotEmpty(request.getString("partner_id"))) {
                params.put("ihPartnerId", request.getString("partner_id"));
            }
            if (request.containsKey("partnerId") && StringUtils.isNotEmpty(request.getString("partnerId"))) {
                params.put("ihPartnerId", request.getString("partnerId"));
            }

            if (request.containsKey("isPrescribe") && StringUtils.isNotEmpty(request.getString("isPrescribe"))) {
                params.put("isPrescribe", request.getString("isPrescribe"));
            }
            if (request.containsKey("dyBuyParams") && StringUtils.isNotEmpty(request.getString("dyBuyParams"))) {
                params.put("dyBuyParams", request.getString("dyBuyParams"));
            }
            if (request.containsKey("jumpFrom") && StringUtils.isNotEmpty(request.getString("jumpFrom"))) {
                params.put("jumpFrom", request.getString("jumpFrom"));
            }
            // As in readSchemeParams, the *from value is stored under subSubChannel.
            if (request.containsKey("*from") && StringUtils.isNotEmpty(request.getString("*from"))) {
                params.put("subSubChannel", request.getString("*from"));
            }
            if (request.containsKey("venusAnchorType") && StringUtils.isNotEmpty(request.getString("venusAnchorType"))) {
                params.put("venusAnchorType", request.getString("venusAnchorType"));
            }

            //bizChannel 为 3
            if (request.containsKey("is_n_buy") && request.getInteger("is_n_buy") == 1) {
                params.put("bizChannel", 3);
            }

            // c_type 5 is checked after is_n_buy, so it overwrites a bizChannel of 3 set just
            // above.
            if (request.containsKey("c_type") && request.getInteger("c_type") == 5) {
                //bizChannel 为 5
                params.put("bizChannel", 5);
            }
            if (request.containsKey("customParam") && StringUtils.isNotEmpty(request.getString("customParam"))) {
                params.put("customParam", request.getString("customParam"));
            }
        } catch (Exception e) {
            RetailLog.error(RETAIL_SCHEME_PARAMS_TAG, "readFromScheme error:" + e);
        }

        return params;
    }

    /**
     * Deletes the named config file with ".txt" appended, but only when the name is non-empty and
     * has no .. segment; otherwise nothing is deleted and nothing is logged.
     */
    private void deleteConfigFile(RouteRequest request) {
        String path = request.getParam(CHECKOUT_DATA_FILE_CONFIG);
        if (StringUtils.isNotEmpty(path) && !hasParentSegment(path)) {
            //删除配置文件
            CheckoutFileManager.getInstance().deleteFile(path + ".txt");
        }
    }

    /**
     * Splits on both slash and backslash and returns true only when a segment equals .. exactly:
     * "a/../b" gives true, while "..a" and "a..b" give false. A null name counts as having no such
     * segment.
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
