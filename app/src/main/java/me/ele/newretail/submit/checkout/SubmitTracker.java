/*
 * Collects analytics for the checkout submit flow and sends it through UTTrackerUtil and Tracking.
 * It builds exposure and click events, count and timing events for errors and adjustments, and
 * flat string maps read from the checkout JSON and the Ultron data context. The error and
 * adjustment events start from a copy of SubmitPerformanceTracker's extra params, so whatever that
 * singleton holds goes out with them. updateHeaderParams is the only method that writes shared
 * state: it rebuilds the singleton's header params map in place. Every method catches and prints
 * its own exceptions, so a tracking failure never reaches the checkout code that calls it.
 */
package me.ele.newretail.submit.checkout;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.submit.SubmitPerformanceTracker;

import org.jetbrains.annotations.NotNull;

/**
 * Stateless static helpers. Apart from the patch handle below, the only state involved is the
 * SubmitPerformanceTracker singleton, which these methods read and, in updateHeaderParams, modify.
 */
public class SubmitTracker {
    /**
     * Patch handle checked at the top of every method, including those of the anonymous classes.
     * When AndroidInstantRuntime.support accepts it for that method's key, the arguments are
     * passed to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    public static void trackExposure(@NotNull String spm, @NotNull Map<String, String> exposeCurArgs, String spmc) {
        IpChange ipChange = $ipChange;
        // Delegation guard: when a patch is active for this key, the whole call goes to the patch
        // and nothing else in this method runs.
        if (AndroidInstantRuntime.support(ipChange, "10615")) {
            ipChange.ipc$dispatch("10615", new Object[]{spm, exposeCurArgs, spmc});
            return;
        }
        // Sends an exposure event for spm with the caller's args. The anonymous SpmSource captures
        // spmc from the parameter and returns it on every query.
        UTTrackerUtil.trackExpo(spm, exposeCurArgs, new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            // Returns the captured spmc unchanged, including null if the caller passed null.
            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10308")) {
                    return (String) ipChange.ipc$dispatch("10308", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10315")) {
                    return (String) ipChange.ipc$dispatch("10315", new Object[]{this});
                }
                // The d segment is fixed for every exposure sent through this method, whatever the
                // caller tracks.
                return "1";
            }
        });
    }

    /**
     * Unlike trackExposure, this sends nothing itself. It attaches an exposure tag to the view
     * through UTTrackerUtil.setExpoTag, and the spm segments come from the captured spmc and spmd.
     */
    public static void bindExposureTag(View view, String spm, @NotNull Map<String, String> exposeCurArgs, String spmc, String spmd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10584")) {
            ipChange.ipc$dispatch("10584", new Object[]{view, spm, exposeCurArgs, spmc, spmd});
            return;
        }
        // Unlike trackExposure and trackClick, the spmd here is supplied by the caller instead of
        // being fixed to "1".
        UTTrackerUtil.setExpoTag(view, spm, exposeCurArgs, new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10289")) {
                    return (String) ipChange.ipc$dispatch("10289", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10293")) {
                    return (String) ipChange.ipc$dispatch("10293", new Object[]{this});
                }
                return spmd;
            }
        });
    }

    /**
     * Click counterpart of trackExposure, with the same shape: spmc is captured from the argument
     * and spmd is fixed to "1".
     */
    public static void trackClick(@NotNull String spm, @NotNull Map<String, String> exposeCurArgs, String spmc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10604")) {
            ipChange.ipc$dispatch("10604", new Object[]{spm, exposeCurArgs, spmc});
            return;
        }
        UTTrackerUtil.trackClick(spm, exposeCurArgs, new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10273")) {
                    return (String) ipChange.ipc$dispatch("10273", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10278")) {
                    return (String) ipChange.ipc$dispatch("10278", new Object[]{this});
                }
                return "1";
            }
        });
    }

    /**
     * Records a technical error as a "buy_arrive" count event with id "pv_tec_error".
     * trackBusinessError sends the same event name and tells the two apart only by id.
     */
    public static void trackTecError(String tec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10571")) {
            ipChange.ipc$dispatch("10571", new Object[]{tec});
            return;
        }
        try {
            // Null or empty input is replaced so that "ec" always carries a non-empty value.
            if (TextUtils.isEmpty(tec)) {
                tec = "default_tec";
            }
            // The shared extra params are copied first, so the "id" and "ec" puts below overwrite
            // any same-named keys coming from the singleton.
            HashMap hashMap = new HashMap();
            hashMap.putAll(SubmitPerformanceTracker.getInstance().getExtraParams());
            hashMap.put("id", "pv_tec_error");
            hashMap.put("ec", tec);
            Tracking.newCountEvent("buy_arrive").putStringParams(hashMap).track();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same flow as trackTecError but with id "pv_bussiness_error" and the fallback
     * "default_business"; the id string must stay exactly as written to match existing event data.
     */
    public static void trackBusinessError(String trade) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10535")) {
            ipChange.ipc$dispatch("10535", new Object[]{trade});
            return;
        }
        try {
            if (TextUtils.isEmpty(trade)) {
                trade = "default_business";
            }
            HashMap hashMap = new HashMap();
            hashMap.putAll(SubmitPerformanceTracker.getInstance().getExtraParams());
            hashMap.put("id", "pv_bussiness_error");
            hashMap.put("ec", trade);
            Tracking.newCountEvent("buy_arrive").putStringParams(hashMap).track();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Records an order-creation outcome as a "buy_create_order" count event. Unlike the error
     * methods, the id is supplied by the caller, and biz is sent as "buy_scene".
     */
    public static void trackCreateOrder(String id, String errorCode, String biz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10545")) {
            ipChange.ipc$dispatch("10545", new Object[]{id, errorCode, biz});
            return;
        }
        try {
            // A null error code becomes an empty string here, while a null id or biz is put into
            // the map unchanged.
            if (TextUtils.isEmpty(errorCode)) {
                errorCode = "";
            }
            HashMap hashMap = new HashMap();
            hashMap.putAll(SubmitPerformanceTracker.getInstance().getExtraParams());
            hashMap.put("id", id);
            hashMap.put("ec", errorCode);
            hashMap.put("buy_scene", biz);
            Tracking.newCountEvent("buy_create_order").putStringParams(hashMap).track();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sends only the type and message, without the shared extra params that the other error events
     * carry.
     */
    public static void trackSubmitError(String ec, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10559")) {
            ipChange.ipc$dispatch("10559", new Object[]{ec, msg});
            return;
        }
        try {
            Tracking.newCountEvent("nr_submit_error").putStringParam("type", ec).putParam("msg", (Object) msg).track();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Flattens the checkout JSON into tracking params. Only keys that are present are copied, and
     * each value is read as a string. totalQuantity is renamed to "goods_num", and the order lines
     * become a URL-encoded JSON array under "goods_list".
     */
    public static Map<String, String> getOrderParams(JSONObject checkoutJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10336")) {
            return (Map) ipChange.ipc$dispatch("10336", new Object[]{checkoutJson});
        }
        HashMap hashMap = new HashMap();
        // A null input gives an empty, mutable map rather than null, so callers can merge the
        // result directly.
        if (checkoutJson == null) {
            return hashMap;
        }
        if (checkoutJson != null) {
            try {
                if (checkoutJson.containsKey("storeId")) {
                    hashMap.put("storeId", JsonUtils2.getString(checkoutJson, "storeId"));
                }
                if (checkoutJson.containsKey("totalPrice")) {
                    hashMap.put("totalPrice", JsonUtils2.getString(checkoutJson, "totalPrice"));
                }
                if (checkoutJson.containsKey("totalFinalPaidAmt")) {
                    hashMap.put("totalFinalPaidAmt", JsonUtils2.getString(checkoutJson, "totalFinalPaidAmt"));
                }
                if (checkoutJson.containsKey("totalDiscountAmt")) {
                    hashMap.put("totalDiscountAmt", JsonUtils2.getString(checkoutJson, "totalDiscountAmt"));
                }
                if (checkoutJson.containsKey("totalQuantity")) {
                    // Renamed key: the output uses "goods_num", not the input key name.
                    hashMap.put("goods_num", JsonUtils2.getString(checkoutJson, "totalQuantity"));
                }
                if (checkoutJson.containsKey("elemeOrderLineList")) {
                    Object originGoodsList = checkoutJson.get("elemeOrderLineList");
                    // The line list is processed only when it is really a JSONArray. A list of any
                    // other type is skipped silently and "goods_list" stays absent.
                    if (originGoodsList != null && originGoodsList instanceof JSONArray) {
                        JSONArray jsonArray = JsonUtils2.getJsonArray(checkoutJson, "elemeOrderLineList");
                        JSONArray goodsList = new JSONArray();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject goods = new JSONObject();
                            // Null entries are dropped, so goods_list can be shorter than the
                            // source list. For example, [item, null, item] yields two entries.
                            JSONObject curGoods = jsonArray.getJSONObject(i);
                            if (curGoods != null) {
                                if (curGoods.containsKey("itemId")) {
                                    goods.put("itemId", JsonUtils2.getString(curGoods, "itemId"));
                                }
                                if (curGoods.containsKey("name")) {
                                    goods.put("name", JsonUtils2.getString(curGoods, "name"));
                                }
                                if (curGoods.containsKey("quantity")) {
                                    goods.put("quantity", JsonUtils2.getString(curGoods, "quantity"));
                                }
                                if (curGoods.containsKey("totalPrice")) {
                                    goods.put("totalPrice", JsonUtils2.getString(curGoods, "totalPrice"));
                                }
                                if (curGoods.containsKey("totalDiscountAmt")) {
                                    goods.put("totalDiscountAmt", JsonUtils2.getString(curGoods, "totalDiscountAmt"));
                                }
                                if (curGoods.containsKey("customPropertyList")) {
                                    goods.put("customPropertyList", JsonUtils2.getString(curGoods, "customPropertyList"));
                                }
                                if (curGoods.containsKey("totalFinalPaidAmt")) {
                                    goods.put("totalFinalPaidAmt", JsonUtils2.getString(curGoods, "totalFinalPaidAmt"));
                                }
                                if (curGoods.containsKey("skuId")) {
                                    goods.put("skuId", JsonUtils2.getString(curGoods, "skuId"));
                                }
                                if (curGoods.containsKey("icon")) {
                                    // The source "icon" is exported as "goodsTypeIcon"; every
                                    // other item key keeps its own name.
                                    goods.put("goodsTypeIcon", JsonUtils2.getString(curGoods, "icon"));
                                }
                                if (curGoods.containsKey("skuProps")) {
                                    goods.put("skuProps", JsonUtils2.getString(curGoods, "skuProps"));
                                }
                                goodsList.add(goods);
                            }
                        }
                        // The single-argument URLEncoder.encode uses the platform default charset.
                        // If any step above throws, the catch keeps the keys already copied and
                        // "goods_list" is left out.
                        hashMap.put("goods_list", URLEncoder.encode(goodsList.toJSONString()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hashMap;
    }

    /**
     * Rebuilds the shared header params on SubmitPerformanceTracker from the checkout JSON.
     * isInvoiceSupported is stored as its decimal string, for example 1 becomes "1". Delivery
     * time, delivery fee and the two red-packet flags are added only when their source keys exist.
     */
    public static void updateHeaderParams(JSONObject checkoutJson, int isInvoiceSupported) {
        IpChange ipChange = $ipChange;
        // The else-if form means a null checkoutJson leaves the existing header params untouched
        // instead of clearing them.
        if (AndroidInstantRuntime.support(ipChange, "10360")) {
            ipChange.ipc$dispatch("10360", new Object[]{checkoutJson, Integer.valueOf(isInvoiceSupported)});
        } else if (checkoutJson != null) {
            try {
                // Clearing first keeps keys from an earlier checkout from surviving when this JSON
                // lacks them. If a later step throws, the map is left partly filled.
                SubmitPerformanceTracker.getInstance().getHeaderParams().clear();
                SubmitPerformanceTracker.getInstance().getHeaderParams().put("isInvoiceSupported", isInvoiceSupported + "");
                if (checkoutJson.containsKey("deliveryReachTimeInMills")) {
                    // Seconds are whole-divided into minutes. For example, a reach time 50 min 40
                    // s from now gives 3040 s, which becomes 50 min and lands in bucket 3.
                    long deliveryTimes = (JsonUtils2.getLong(checkoutJson, "deliveryReachTimeInMills") - System.currentTimeMillis()) / 1000;
                    long differMin = deliveryTimes / 60;
                    // bucket of minutes until delivery: <=30, <=45, <=60, <=90, more
                    int deliveryTime = 1;
                    // A reach time that is already past gives a negative value, which falls into
                    // bucket 1 together with anything up to 30 minutes.
                    if (differMin > 30) {
                        if (differMin > 30 && differMin <= 45) {
                            deliveryTime = 2;
                        } else if (differMin > 45 && differMin <= 60) {
                            deliveryTime = 3;
                        } else if (differMin > 60 && differMin <= 90) {
                            deliveryTime = 4;
                        } else if (differMin > 90) {
                            deliveryTime = 5;
                        }
                    }
                    SubmitPerformanceTracker.getInstance().getHeaderParams().put("deliveryTime", deliveryTime + "");
                }
                if (checkoutJson.containsKey("trackingInfo")) {
                    JSONObject trackingObject = JsonUtils2.getJsonObject(checkoutJson, "trackingInfo");
                    if (trackingObject.containsKey("delivery_fee")) {
                        // The fee is mapped to "0" for [0,1], then one bucket per unit up to "7"
                        // for (7,8]. For example, 2.5 becomes "2". Anything above 8, and any
                        // negative value, becomes "8".
                        float deliveryFee = JsonUtils2.getFloat(trackingObject, "delivery_fee").floatValue();
                        // bucket of the delivery fee in steps of 1, "8" for everything else
                        SubmitPerformanceTracker.getInstance().getHeaderParams().put("deliveryFee", deliveryFee >= 0.0f && deliveryFee <= 1.0f ? "0" : deliveryFee > 1.0f && deliveryFee <= 2.0f ? "1" : deliveryFee > 2.0f && deliveryFee <= 3.0f ? "2" : deliveryFee > 3.0f && deliveryFee <= 4.0f ? "3" : deliveryFee > 4.0f && deliveryFee <= 5.0f ? "4" : deliveryFee > 5.0f && deliveryFee <= 6.0f ? "5" : deliveryFee > 6.0f && deliveryFee <= 7.0f ? "6" : deliveryFee > 7.0f && deliveryFee <= 8.0f ? "7" : "8");
                    }
                    if (trackingObject.containsKey("restauran_redpackets")) {
                        // Both red-packet entries are reduced to a flag: a positive amount gives
                        // "1", and zero or negative gives "0".
                        SubmitPerformanceTracker.getInstance().getHeaderParams().put("restauranRedpackets", JsonUtils2.getFloat(trackingObject, "restauran_redpackets").floatValue() > 0.0f ? "1" : "0");
                    }
                    if (trackingObject.containsKey("ele_redpackets")) {
                        SubmitPerformanceTracker.getInstance().getHeaderParams().put("eleRedpackets", JsonUtils2.getFloat(trackingObject, "ele_redpackets").floatValue() > 0.0f ? "1" : "0");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the whole promo list through as one URL-encoded JSON string. The key is left out when
     * the list is missing or not a JSONArray, and a null input gives an empty map.
     */
    public static Map<String, String> getPromoParams(JSONObject checkoutJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10431")) {
            return (Map) ipChange.ipc$dispatch("10431", new Object[]{checkoutJson});
        }
        HashMap hashMap = new HashMap();
        if (checkoutJson == null) {
            return hashMap;
        }
        try {
            if (checkoutJson.containsKey("alscNrPromoInfoList")) {
                Object originGoodsList = checkoutJson.get("alscNrPromoInfoList");
                if (originGoodsList != null && originGoodsList instanceof JSONArray) {
                    JSONArray jsonArray = JsonUtils2.getJsonArray(checkoutJson, "alscNrPromoInfoList");
                    if (jsonArray != null) {
                        hashMap.put("alscNrPromoInfoList", URLEncoder.encode(jsonArray.toJSONString()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Gathers red-package and address data from Ultron components whose names are a prefix plus
     * the caller's suffix, or fixed names for the address components. The null check on idmContext
     * still runs despite the annotations and returns an empty map.
     */
    public static Map<String, String> getRedPackageParams(@NonNull @NotNull IDMContext idmContext, String suffix) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10465")) {
            return (Map) ipChange.ipc$dispatch("10465", new Object[]{idmContext, suffix});
        }
        HashMap hashMap = new HashMap();
        if (idmContext == null) {
            return hashMap;
        }
        try {
            JSONArray array = new JSONArray();
            // Components are checked in a fixed order, platform, then shop, then delivery. Each
            // one found with fields adds one summary, so the list has between zero and three
            // entries.
            IDMComponent component = idmContext.getComponentByName("alscNrElemeRedPackage_" + suffix);
            if (component != null) {
                JSONObject redPackageObject = component.getFields();
                if (redPackageObject != null) {
                    array.add(buildRedPackageInfo(redPackageObject));
                }
            }
            IDMComponent component2 = idmContext.getComponentByName("alscNrShopRedPackage_" + suffix);
            if (component2 != null) {
                JSONObject redPackageObject2 = component2.getFields();
                if (redPackageObject2 != null) {
                    array.add(buildRedPackageInfo(redPackageObject2));
                }
            }
            IDMComponent component3 = idmContext.getComponentByName("alscNrDeliveryRedPackage_" + suffix);
            if (component3 != null) {
                JSONObject redPackageObject3 = component3.getFields();
                if (redPackageObject3 != null) {
                    array.add(buildRedPackageInfo(redPackageObject3));
                }
            }
            // redPackageList is always written once this point is reached, as the encoded "[]"
            // when no component was found.
            hashMap.put("redPackageList", URLEncoder.encode(array.toJSONString()));
            // poiId is read from up to three address components in turn. Each later hit overwrites
            // the earlier one, so the expand component wins over the fold component, which wins
            // over the tile address.
            IDMComponent idmComponent = idmContext.getComponentByName("alscNrTileAddress_alscNrTileAddress");
            if (idmComponent != null) {
                JSONObject poiObject = idmComponent.getFields();
                if (poiObject != null && poiObject.containsKey("poiId")) {
                    hashMap.put("poiId", JsonUtils2.getString(poiObject, "poiId"));
                }
            }
            IDMComponent component4 = idmContext.getComponentByName("alscNrCheckoutGeneralAddressFold_alscNrCheckoutGeneralAddressFold");
            if (component4 != null) {
                JSONObject poiObject2 = component4.getFields();
                if (poiObject2 != null && poiObject2.containsKey("takeout")) {
                    JSONObject takeout = JsonUtils2.getJsonObject(poiObject2, "takeout");
                    if (takeout != null && takeout.containsKey("currentAddress")) {
                        JSONObject currentAddress = JsonUtils2.getJsonObject(takeout, "currentAddress");
                        if (currentAddress != null && currentAddress.containsKey("poiId")) {
                            hashMap.put("poiId", JsonUtils2.getString(currentAddress, "poiId"));
                        }
                    }
                }
            }
            IDMComponent component5 = idmContext.getComponentByName("alscNrCheckoutGeneralAddressExpand_alscNrCheckoutGeneralAddressExpand");
            if (component5 != null) {
                JSONObject poiObject3 = component5.getFields();
                if (poiObject3 != null && poiObject3.containsKey("takeout")) {
                    JSONObject takeout2 = JsonUtils2.getJsonObject(poiObject3, "takeout");
                    if (takeout2 != null && takeout2.containsKey("currentAddress")) {
                        JSONObject currentAddress2 = JsonUtils2.getJsonObject(takeout2, "currentAddress");
                        if (currentAddress2 != null && currentAddress2.containsKey("poiId")) {
                            hashMap.put("poiId", JsonUtils2.getString(currentAddress2, "poiId"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Copies a fixed set of red-package fields into a new object, only those present. A null input
     * gives an empty object, so the caller's list still gets an entry.
     */
    private static JSONObject buildRedPackageInfo(JSONObject redPackageObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10445")) {
            return (JSONObject) ipChange.ipc$dispatch("10445", new Object[]{redPackageObject});
        }
        JSONObject infoObject = new JSONObject();
        if (redPackageObject == null) {
            return infoObject;
        }
        try {
            if (redPackageObject.containsKey("slotType")) {
                infoObject.put("slotType", JsonUtils2.getString(redPackageObject, "slotType"));
            }
            if (redPackageObject.containsKey("labelName")) {
                infoObject.put("labelName", JsonUtils2.getString(redPackageObject, "labelName"));
            }
            if (redPackageObject.containsKey("amt")) {
                infoObject.put("amt", JsonUtils2.getString(redPackageObject, "amt"));
            }
            if (redPackageObject.containsKey("isCouponSelected")) {
                // The two flags are copied as booleans, not strings, so they stay JSON booleans in
                // the encoded list.
                infoObject.put("isCouponSelected", JsonUtils2.getBoolean(redPackageObject, "isCouponSelected"));
            }
            if (redPackageObject.containsKey("isSVip")) {
                infoObject.put("isSVip", JsonUtils2.getBoolean(redPackageObject, "isSVip"));
            }
            if (redPackageObject.containsKey("selectedCouponStr")) {
                infoObject.put("selectedCouponStr", JsonUtils2.getString(redPackageObject, "selectedCouponStr"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoObject;
    }

    /**
     * Records a successful adjustment as an "nr_submit_adjust" timing event with value 1. A null
     * or empty key sends nothing.
     */
    public static void trackAdjustSuccess(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10525")) {
            ipChange.ipc$dispatch("10525", new Object[]{key});
            return;
        }
        try {
            if (!TextUtils.isEmpty(key)) {
                // Only the part before the first underscore is reported. For example,
                // "coupon_store_7" gives "coupon", and a key without an underscore is sent whole.
                String[] keys = key.split("_");
                String success = keys[0];
                HashMap hashMap = new HashMap();
                hashMap.putAll(SubmitPerformanceTracker.getInstance().getExtraParams());
                hashMap.put("adjust_key", success);
                Tracking.newTimingEvent("nr_submit_adjust", 1L).putStringParams(hashMap).track();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure path for the same adjustment keys. It sends two events that each start from their
     * own copy of the extra params.
     */
    public static void trackAdjustFailure(String key, String errCode, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10499")) {
            ipChange.ipc$dispatch("10499", new Object[]{key, errCode, msg});
            return;
        }
        try {
            if (!TextUtils.isEmpty(key)) {
                String[] keys = key.split("_");
                String success = keys[0];
                HashMap hashMap = new HashMap();
                hashMap.putAll(SubmitPerformanceTracker.getInstance().getExtraParams());
                hashMap.put("adjust_key", success);
                // Same event as trackAdjustSuccess but with value 0, so success and failure share
                // one event and differ only by this value.
                Tracking.newTimingEvent("nr_submit_adjust", 0L).putStringParams(hashMap).track();
                HashMap hashMap2 = new HashMap();
                hashMap2.putAll(SubmitPerformanceTracker.getInstance().getExtraParams());
                hashMap2.put("err_code", errCode);
                // The second event's name embeds the key prefix, so each adjustment kind gets its
                // own failure counter carrying the error code and message.
                Tracking.newCountEvent("nrAdjust_" + success).putStringParams(hashMap2).putParam("msg", (Object) msg).track();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
