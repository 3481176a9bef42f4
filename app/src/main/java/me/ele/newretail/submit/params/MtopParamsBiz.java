/*
 * Builds the two strings for an mtop request: a compact buyParams string and a JSON exParams
 * string. buildBuyParams uses, in order of preference, a cached booking code, a caller-supplied
 * dyBuyParams value, or an encoding of item_info. buildExParams writes the common fields through
 * BaseParamsBuilder, then the business fields, then the caller's remaining keys, and last the
 * booking fields, so a later step can overwrite an earlier one. Both methods catch exceptions and
 * return whatever was built up to that point.
 */
package me.ele.newretail.submit.params;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.cache.CheckoutCacheHelper;

public class MtopParamsBiz {

    private static final String TAG = "RetailMtopParamsBiz";

    /**
     * Created in the constructor; buildExParams creates it again if it is ever null.
     */
    private BaseParamsBuilder baseParamsBuilder;

    public MtopParamsBiz() {
        baseParamsBuilder = new BaseParamsBuilder();
    }

    public String buildBuyParams(JSONObject jsonObject) {
        if (jsonObject == null) {
            return "";
        }

        // A non-empty cached booking code takes priority, so item_info and dyBuyParams are ignored
        // while a code is cached.
        String bookingCode = CacheManager.getInstance().getBookingCode();
        if (StringUtils2.isNotEmpty(bookingCode)) {
            return bookingCode;
        }

        if (jsonObject.containsKey("dyBuyParams")
                && StringUtils2.isNotEmpty(JsonUtils2.getString(jsonObject, "dyBuyParams"))) {
            return JsonUtils2.getString(jsonObject, "dyBuyParams");
        }

        StringBuilder buyParams = new StringBuilder();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("item_info");
            if (jsonArray == null) {
                // A missing item_info array yields an empty string.
                return "";
            }
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject itemInfo = jsonArray.getJSONObject(i);
                if (itemInfo != null) {

                    String itemId = itemInfo.getString("item_id");
                    String skuId = itemInfo.getString("");
                    if (!StringUtils2.isNotEmpty(skuId)) {
                        skuId = "";
                    }

                    // 跳过配置列表中的商品
                    if (CheckoutCacheHelper.isInConfigList(itemId + "" + skuId)) {
                        continue;
                    }

                    // Each item is encoded as itemId_quantity|0_skuId, with _0_0_0_0_cartId
                    // appended when a cart id exists. For example, item 101, quantity 2, sku 5 and
                    // cart 9 give "101_2|0_5_0_0_0_0_9". A missing quantity throws, which ends the
                    // loop and keeps only the earlier items.
                    buyParams.append(itemId).append("_").append(itemInfo.getInteger("quantity").intValue()).append("|0_").append(skuId);
                    String cartId = itemInfo.getString("cart_id");
                    if (StringUtils2.isNotEmpty(cartId)) {
                        buyParams.append("_0_0_0_0_").append(cartId);
                    }
                    // A comma follows each encoded item except the one at the array's last index.
                    if (i != jsonArray.size() - 1) {
                        buyParams.append(",");
                    }
                }
            }
        } catch (Exception e) {
            NrLog.error(TAG, "buildBuyParams error e=" + e);
        }
        return buyParams.toString();
    }

    public String buildExParams(JSONObject jsonObject) {

        if (jsonObject == null) {
            return "";
        }


        // 构造 mtop 接口的 exParams 参数
        JSONObject exParams = new JSONObject();
        try {
            // 应用信息，经纬度等基础参数
            if (baseParamsBuilder == null) {
                baseParamsBuilder = new BaseParamsBuilder();
            }
            // Common fields are written first, so the business fields and pass-through keys below
            // replace any common field with the same name.
            baseParamsBuilder.fillParams(exParams);

            // 业务参数，比如商品信息
            fillBusinessParams(exParams, jsonObject);

            // 透传其余字段
            for (String key : jsonObject.keySet()) {
                // Every caller key except these five is copied unchanged. item_info and gift_info
                // reach the output only in the form fillBusinessParams gives them, and
                // businessType always comes from the cache.
                if (!key.equals("gift_info")
                        && !key.equals("item_info")
                        && !key.equals("businessType")
                        && !key.equals("store_visit_id")
                        && !key.equals("dyBuyParams")) {
                    exParams.put(key, jsonObject.get(key));
                }
            }

            // This runs last, so any booking fields it writes take precedence over all the fields
            // written above.
            CheckoutCacheHelper.fillBookingParams(exParams);

        } catch (Exception e) {
            NrLog.error(TAG, "buildExParams error:" + e);
        }

        return exParams.toJSONString();
    }


    /**
     * @param exParams    自定义参数
     * @param jsonObject  自定义参数
     */
    private void fillBusinessParams(JSONObject exParams, JSONObject jsonObject) {

        if (jsonObject == null) {
            return;
        }

        try {
            int lastActiveIndex = CacheManager.getInstance().getActiveIndex();
            // An index of -1 means no earlier active index, and lastBusinessType is then left out.
            if (lastActiveIndex != -1) {
                exParams.put("lastBusinessType", lastActiveIndex);
            }
            // 当前请求的类型
            int businessType = CacheManager.getInstance().getCacheIndex();
            exParams.put("businessType", businessType);
            // 门店 id
            exParams.put("storeId", jsonObject.getString("store_id"));

            // 未设置 isBuyBuildParams 时才填充商品和赠品信息
            if (!JsonUtils2.getBoolean(jsonObject, "isBuyBuildParams", false)) {
                // 商品的加购信息
                JSONArray jsonArray = jsonObject.getJSONArray("item_info");
                // This point is reached only when isBuyBuildParams is absent or false; a missing
                // or empty item_info leaves itemCustomProperties unset.
                if (jsonArray != null && jsonArray.size() > 0) {
                    JSONArray newJsonArray = new JSONArray();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject itemInfo = jsonArray.getJSONObject(i);
                        JSONObject newItemInfo = new JSONObject();
                        // Non-null entries are renamed to camelCase keys: item_id becomes itemId,
                        // cart_id becomes cartId, quantity becomes itemAmount (kept as a string)
                        // and attrs becomes customPropertyList, with empty values left out. Null
                        // entries are dropped, so the output list can be shorter than the input.
                        if (itemInfo != null) {
                            String itemId = itemInfo.getString("item_id");
                            if (StringUtils2.isNotEmpty(itemId)) {
                                newItemInfo.put("itemId", itemId);
                            }
                            String cartId = itemInfo.getString("cart_id");
                            if (StringUtils2.isNotEmpty(cartId)) {
                                newItemInfo.put("cartId", cartId);
                            }
                            String quantity = itemInfo.getString("quantity");
                            if (StringUtils2.isNotEmpty(quantity)) {
                                newItemInfo.put("itemAmount", quantity);
                            }
                            String skuId = itemInfo.getString("");
                            if (StringUtils2.isNotEmpty(skuId)) {
                                newItemInfo.put("", skuId);
                            }
                            if (itemInfo.getJSONArray("attrs") != null) {
                                newItemInfo.put("customPropertyList", itemInfo.getJSONArray("attrs"));
                            }
                            newJsonArray.add(newItemInfo);
                        }
                    }
                    exParams.put("itemCustomProperties", newJsonArray);
                }
                // 免费赠品信息
                if (jsonObject.getJSONArray("gift_info") != null) {
                    // Gift info is passed through as the same array, without any reshaping.
                    exParams.put("freeGiftInfos", jsonObject.getJSONArray("gift_info"));
                }
            }
        } catch (Exception e) {
            NrLog.error(TAG, "buildExParams error e=" + e);
            e.printStackTrace();
        }
    }

}
