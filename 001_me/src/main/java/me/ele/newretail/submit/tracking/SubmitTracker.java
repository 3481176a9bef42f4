/*
 * Sends analytics for the checkout submit flow and builds the string maps those events carry.
 * Exposure and click events go through UTTrackerUtil with an spm-c/spm-d pair. Error, order and
 * adjust events go through Track, most of them on a fresh map seeded from SubmitPerfTracker's
 * shared params. updateDeliveryState instead clears and refills SubmitPerfTracker's base params,
 * so after each call they hold only what that call wrote. The builder methods pull selected keys
 * out of checkout JSON or Ultron components, store lists as URL-encoded JSON text, and return an
 * empty or partly filled map on failure. All methods except the three UT wrappers catch Exception
 * and only print the stack trace, so tracking errors never reach callers.
 */
package me.ele.newretail.submit.tracking;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.track.Track;
import me.ele.newretail.submit.SubmitPerfTracker;

import org.jetbrains.annotations.NotNull;

public class SubmitTracker {

    /**
     * Fires the exposure at once, passing spmC through an anonymous SpmProvider; spm-d is always
     * "1" here, unlike bindExposureTag where the caller supplies it.
     */
    public static void trackExposure(@NotNull final String eventName, @NotNull Map<String, String> params, String spmC) {

        UTTrackerUtil.trackExpo(eventName, params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return spmC;
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Attaches the exposure data to the view through setExpoTag instead of sending it now, and
     * takes both spm parts from the caller via a SpmAware.
     */
    public static void bindExposureTag(View view, String eventName, @NotNull Map<String, String> params, String spmC, String spmD) {
        UTTrackerUtil.setExpoTag(view, eventName, params, new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpmc() {
                return spmC;
            }

            @Override
            public String getSpmd() {
                return spmD;
            }
        });
    }

    /**
     * Same shape as trackExposure but sent as a click; spm-d is again fixed to "1".
     */
    public static void trackClick(final @NotNull String eventName, @NotNull Map<String, String> params, String spmc) {
        UTTrackerUtil.trackClick(eventName, params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * A null or empty code is replaced with "default_tec" so the ec value is never blank; it
     * shares the buy_arrive event with reportBusinessError, and only the id value pv_tec_error
     * tells the two apart.
     */
    public static void reportTecError(String errCode) {
        try {
            if (TextUtils.isEmpty(errCode)) {
                errCode = "default_tec";
            }
            String id = "pv_tec_error";
            Map param = new HashMap();
            // Shared perf params are copied first, so the id and ec puts below overwrite any
            // same-named keys coming from the tracker.
            param.putAll(SubmitPerfTracker.getInstance().getParams());
            param.put("id",id);
            param.put("ec",errCode);
            Track.event("buy_arrive").withParams(param).business();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Business-side counterpart of reportTecError: same event and map layout, with id
     * pv_bussiness_error and "default_business" as the fallback code.
     */
    public static void reportBusinessError(String errCode){
        try {
            if (TextUtils.isEmpty(errCode)) {
                errCode = "default_business";
            }
            String id = "pv_bussiness_error";
            Map param = new HashMap();
            param.putAll(SubmitPerfTracker.getInstance().getParams());
            param.put("id",id);
            param.put("ec",errCode);
            Track.event("buy_arrive").withParams(param).business();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A null errCode becomes "" so the ec key always has a string, while id and buyScene go in
     * unchanged and may be null, which HashMap accepts.
     */
    public static void trackCreateOrder(String id,String errCode,String buyScene){
        try {
            if (TextUtils.isEmpty(errCode)) {
                errCode = "";
            }
            Map param = new HashMap();
            param.putAll(SubmitPerfTracker.getInstance().getParams());
            param.put("id",id);
            param.put("ec",errCode);
            param.put("buy_scene",buyScene);
            Track.event("buy_create_order").withParams(param).business();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports straight to Track without SubmitPerfTracker params: api goes in the type param and
     * errCode in the msg extra.
     */
    public static void reportSubmitError(String api, String errCode){
        try{
            Track.event("nr_submit_error")
                    .withParam("type",api)
                    .withExtra("msg",(Object) errCode)
                    .business();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Copies only the order fields that are present, so a missing key is left out rather than
     * written as empty; a null input gives an empty map.
     */
    public static Map<String,String> buildOrderParams(JSONObject parseObject){
        Map<String,String> params = new HashMap<>();
        if(parseObject == null){
            return params;
        }

        try{

            if (parseObject != null){
                if(parseObject.containsKey("storeId")){
                    String orderPrice = JsonUtils2.getString(parseObject, "storeId");
                    params.put("storeId",orderPrice);
                }
                if(parseObject.containsKey("totalPrice")){
                    String totalPrice = JsonUtils2.getString(parseObject, "totalPrice");
                    params.put("totalPrice",totalPrice);
                }
                if(parseObject.containsKey("totalFinalPaidAmt")){
                    String totalFinalPaidAmt = JsonUtils2.getString(parseObject, "totalFinalPaidAmt");
                    params.put("totalFinalPaidAmt",totalFinalPaidAmt);
                }
                if(parseObject.containsKey("totalDiscountAmt")){
                    String totalDiscountAmt = JsonUtils2.getString(parseObject, "totalDiscountAmt");
                    params.put("totalDiscountAmt",totalDiscountAmt);
                }
                if(parseObject.containsKey("totalQuantity")){
                    String totalQuantity = JsonUtils2.getString(parseObject, "totalQuantity");
                    // The order quantity is stored under goods_num, not under its source key.
                    params.put("goods_num",totalQuantity);
                }
                if(parseObject.containsKey("elemeOrderLineList")){
                    Object elemeOrderLineList = parseObject.get("elemeOrderLineList");

                    // The instanceof test means goods_list is only built when elemeOrderLineList
                    // really is a JSON array; any other value type leaves goods_list out.
                    if(elemeOrderLineList != null && elemeOrderLineList instanceof JSONArray) {
                        JSONArray goodsList = JsonUtils2.getJsonArray(parseObject, "elemeOrderLineList");
                        JSONArray goodListArray = new JSONArray();

                        // Each non-null element becomes a trimmed copy holding only the listed
                        // keys; null elements are skipped, so a source list of two entries where
                        // one is null yields a one-entry goods_list.
                        for (int i = 0; i < goodsList.size(); i++) {
                            JSONObject resultGoodsInfo = new JSONObject();
                            JSONObject goodsInfo = goodsList.getJSONObject(i);
                            if (goodsInfo != null) {
                                if(goodsInfo.containsKey("itemId")){
                                    String itemId = JsonUtils2.getString(goodsInfo, "itemId");
                                    resultGoodsInfo.put("itemId", itemId);
                                }
                                if(goodsInfo.containsKey("name")){
                                    String name = JsonUtils2.getString(goodsInfo, "name");
                                    resultGoodsInfo.put("name", name);
                                }

                                if(goodsInfo.containsKey("quantity")){
                                    String quantity = JsonUtils2.getString(goodsInfo, "quantity");
                                    resultGoodsInfo.put("quantity", quantity);
                                }

                                if(goodsInfo.containsKey("totalPrice")){
                                    String totalPrice1 = JsonUtils2.getString(goodsInfo, "totalPrice");
                                    resultGoodsInfo.put("totalPrice", totalPrice1);
                                }

                                if(goodsInfo.containsKey("totalDiscountAmt")){
                                    String totalDiscountAmt1 = JsonUtils2.getString(goodsInfo, "totalDiscountAmt");
                                    resultGoodsInfo.put("totalDiscountAmt", totalDiscountAmt1);
                                }

                                if(goodsInfo.containsKey("customPropertyList")){
                                    String customPropertyList = JsonUtils2.getString(goodsInfo, "customPropertyList");
                                    resultGoodsInfo.put("customPropertyList", customPropertyList);
                                }

                                if(goodsInfo.containsKey("totalFinalPaidAmt")){
                                    String totalFinalPaidAmt1 = JsonUtils2.getString(goodsInfo, "totalFinalPaidAmt");
                                    resultGoodsInfo.put("totalFinalPaidAmt", totalFinalPaidAmt1);
                                }
                                if(goodsInfo.containsKey("skuId")){
                                    String skuId = JsonUtils2.getString(goodsInfo, "skuId");
                                    resultGoodsInfo.put("skuId", skuId);
                                }

                                if(goodsInfo.containsKey("icon")){
                                    String icon = JsonUtils2.getString(goodsInfo, "icon");
                                    // The line item's icon is stored under goodsTypeIcon.
                                    resultGoodsInfo.put("goodsTypeIcon", icon);
                                }
                                if(goodsInfo.containsKey("skuProps")){
                                    String skuProps = JsonUtils2.getString(goodsInfo, "skuProps");
                                    resultGoodsInfo.put("skuProps", skuProps);
                                }
                                goodListArray.add(resultGoodsInfo);
                            }
                        }
                        // The array is serialized to JSON and URL-encoded with the one-argument
                        // URLEncoder.encode, which uses the platform default charset; for example
                        // [{"itemId":"1"}] becomes %5B%7B%22itemId%22%3A%221%22%7D%5D.
                        params.put("goods_list", URLEncoder.encode(goodListArray.toJSONString()));
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Rewrites the shared base params from a delivery component: isDelivery is stored as text
     * under isInvoiceSupported, and the delivery-time, fee and red-packet values are stored as
     * bucket codes.
     */
    public static void updateDeliveryState(JSONObject component,int isDelivery){

        if(component == null){
            return;
        }
        try{
            // Clearing first keeps keys from an earlier call, such as deliveryFee when this
            // component has no trackingInfo, from surviving into this state.
            SubmitPerfTracker.getInstance().getBaseParams().clear();
            SubmitPerfTracker.getInstance().getBaseParams().put("isInvoiceSupported", isDelivery+"");
            // 送达时间
            if(component.containsKey("deliveryReachTimeInMills")){
                Long deliveryReach = JsonUtils2.getLong(component, "deliveryReachTimeInMills");
                int deliveryTime=1;
                long currentTimeMillis = System.currentTimeMillis();
                // Despite its name, millisecond holds whole minutes until delivery: the ms gap is
                // divided by 1000 then 60 with truncation. A reach time 40 min 30 s ahead gives
                // 2430000 ms, then 2430 s, then 40, which is bucket 2.
                long millisecond = (deliveryReach-currentTimeMillis)/1000/60;
                // Buckets are: at most 30 minutes is 1, 31 to 45 is 2, 46 to 60 is 3, 61 to 90 is
                // 4, above 90 is 5. A reach time already in the past gives a negative value and
                // lands in bucket 1.
                if(millisecond <= 30){
                    deliveryTime = 1;
                }else if(millisecond > 30&&millisecond<=45){
                    deliveryTime = 2;
                }else if(millisecond > 45 && millisecond<=60){
                    deliveryTime = 3;
                }else if(millisecond > 60 && millisecond<=90){
                    deliveryTime = 4;
                }else {
                    deliveryTime = 5;
                }
                SubmitPerfTracker.getInstance().getBaseParams().put("deliveryTime", deliveryTime+"");
            }
            if(component.containsKey("trackingInfo")){
                // If trackingInfo comes back null, the containsKey call throws and the catch ends
                // the method, keeping only the keys already written.
                JSONObject trackingInfo = JsonUtils2.getJsonObject(component, "trackingInfo");
                if(trackingInfo.containsKey("delivery_fee")){
                    Float deliveryFee = JsonUtils2.getFloat(trackingInfo, "delivery_fee");
                    //配送费 0：0-1元，1：1-2元，2：2-3元，3：3-4元，4：4-5元，5：5-6元，6：6-7元,7:7-8元，8：8元以上
                    if(deliveryFee>=0f&&deliveryFee<=1f){
                        SubmitPerfTracker.getInstance().getBaseParams().put("deliveryFee", "0");
                    }else if(deliveryFee>1f&&deliveryFee<=2f){
                        SubmitPerfTracker.getInstance().getBaseParams().put("deliveryFee", "1");
                    }else if(deliveryFee>2f&&deliveryFee<=3f){
                        SubmitPerfTracker.getInstance().getBaseParams().put("deliveryFee", "2");
                    }else if(deliveryFee>3f&&deliveryFee<=4f){
                        SubmitPerfTracker.getInstance().getBaseParams().put("deliveryFee", "3");
                    }else if(deliveryFee>4f&&deliveryFee<=5f){
                        SubmitPerfTracker.getInstance().getBaseParams().put("deliveryFee", "4");
                    }else if(deliveryFee>5f&&deliveryFee<=6f){
                        SubmitPerfTracker.getInstance().getBaseParams().put("deliveryFee", "5");
                    }else if(deliveryFee>6f&&deliveryFee<=7f){
                        SubmitPerfTracker.getInstance().getBaseParams().put("deliveryFee", "6");
                    }else if(deliveryFee>7f&&deliveryFee<=8f){
                        SubmitPerfTracker.getInstance().getBaseParams().put("deliveryFee", "7");
                    }else{
                        SubmitPerfTracker.getInstance().getBaseParams().put("deliveryFee", "8");
                    }
                }
                if(trackingInfo.containsKey("restauran_redpackets")){
                    Float restauranRedpackets = JsonUtils2.getFloat(trackingInfo, "restauran_redpackets");
                    // Any positive amount is recorded as "1"; zero or negative amounts as "0".
                    if(restauranRedpackets>0){
                        SubmitPerfTracker.getInstance().getBaseParams().put("restauranRedpackets", "1");
                    }else{
                        SubmitPerfTracker.getInstance().getBaseParams().put("restauranRedpackets", "0");
                    }
                }
                if(trackingInfo.containsKey("ele_redpackets")){
                    Float eleRedpackets = JsonUtils2.getFloat(trackingInfo, "ele_redpackets");
                    // Same 1/0 flag rule as restauranRedpackets, applied to ele_redpackets.
                    if(eleRedpackets>0){
                        SubmitPerfTracker.getInstance().getBaseParams().put("eleRedpackets", "1");
                    }else{
                        SubmitPerfTracker.getInstance().getBaseParams().put("eleRedpackets", "0");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Forwards the whole alscNrPromoInfoList array as one URL-encoded JSON string; if the key is
     * absent or not an array, the map stays empty.
     */
    public static Map<String,String> buildPromoParams(JSONObject jsonObject){
        Map<String, String> promoParam = new HashMap<>();
        if(jsonObject == null){
            return promoParam;
        }
        try{
            if(jsonObject.containsKey("alscNrPromoInfoList")) {

                Object nrPromoInfoList = jsonObject.get("alscNrPromoInfoList");
                if(nrPromoInfoList != null && nrPromoInfoList instanceof JSONArray) {
                    JSONArray promoList = JsonUtils2.getJsonArray(jsonObject, "alscNrPromoInfoList");
                    if (promoList != null) {
                        promoParam.put("alscNrPromoInfoList", URLEncoder.encode(promoList.toJSONString()));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return promoParam;
    }

    /**
     * Looks up the eleme, shop and delivery red-package components, whose names end in cartId, and
     * adds one summary for each one found with fields, in that order. redPackageList is always
     * written, even when empty. poiId is then taken from the address components.
     */
    public static Map<String,String> buildRedPackageParams(@NonNull @NotNull IDMContext nrRenderContext,String cartId){
        Map<String, String> param = new HashMap<>();
        if(nrRenderContext == null){
            return param;
        }
        try{
            JSONArray redPackageLIist = new JSONArray();

            // A null cartId still forms a name here, because string concatenation turns it into
            // the text "null".
            IDMComponent  redPackageElemeIdmComponent = nrRenderContext.getComponentByName("alscNrElemeRedPackage_"+cartId);

            if (redPackageElemeIdmComponent != null) {
                JSONObject fields = redPackageElemeIdmComponent.getFields();
                if(fields != null){
                    JSONObject redPackage = buildRedPackageItem(fields);
                    redPackageLIist.add(redPackage);
                }
            }

            IDMComponent  redPackageShopIdmComponent = nrRenderContext.getComponentByName("alscNrShopRedPackage_"+cartId);

            if (redPackageShopIdmComponent != null) {
                JSONObject fields = redPackageShopIdmComponent.getFields();
                if(fields != null){
                    JSONObject redPackage = buildRedPackageItem(fields);
                    redPackageLIist.add(redPackage);
                }
            }

            IDMComponent  redPackageDeliveryIdmComponent = nrRenderContext.getComponentByName("alscNrDeliveryRedPackage_"+cartId);

            if (redPackageDeliveryIdmComponent != null) {
                JSONObject fields = redPackageDeliveryIdmComponent.getFields();
                if(fields != null){
                    JSONObject redPackage = buildRedPackageItem(fields);
                    redPackageLIist.add(redPackage);
                }
            }

            // An empty list is still encoded, as %5B%5D, so the key is present whenever this line
            // is reached.
            param.put("redPackageList",URLEncoder.encode(redPackageLIist.toJSONString()));
            IDMComponent  tileAddress = nrRenderContext.getComponentByName("alscNrTileAddress_alscNrTileAddress");
            // The variable generalAddress holds the ...Fold component and generalAddressFold holds
            // the ...Expand one.
            IDMComponent  generalAddress = nrRenderContext.getComponentByName("alscNrCheckoutGeneralAddressFold_alscNrCheckoutGeneralAddressFold");
            IDMComponent  generalAddressFold = nrRenderContext.getComponentByName("alscNrCheckoutGeneralAddressExpand_alscNrCheckoutGeneralAddressExpand");
            // The three address blocks run in sequence and each one overwrites poiId, so the
            // expand component wins over the fold component, which wins over the tile address.
            if (tileAddress != null) {
                JSONObject fields = tileAddress.getFields();
                if(fields != null){
                    if(fields.containsKey("poiId")){
                        String poiId = JsonUtils2.getString(fields, "poiId");
                        param.put("poiId",poiId);
                    }
                }
            }
            if (generalAddress != null) {
                JSONObject fields = generalAddress.getFields();
                if(fields != null) {
                    if(fields.containsKey("takeout")){
                        JSONObject takeout = JsonUtils2.getJsonObject(fields, "takeout");
                        if(takeout != null&&takeout.containsKey("currentAddress")){
                            JSONObject currentAddress = JsonUtils2.getJsonObject(takeout, "currentAddress");
                            if (currentAddress != null&&currentAddress.containsKey("poiId")) {
                                String poiId = JsonUtils2.getString(currentAddress, "poiId");
                                param.put("poiId",poiId);
                            }
                        }
                    }
                }
            }
            if (generalAddressFold != null) {
                JSONObject fields = generalAddressFold.getFields();
                if(fields != null){
                    if(fields.containsKey("takeout")){
                        JSONObject takeout = JsonUtils2.getJsonObject(fields, "takeout");
                        if(takeout != null&&takeout.containsKey("currentAddress")){
                            JSONObject currentAddress = JsonUtils2.getJsonObject(takeout, "currentAddress");
                            if (currentAddress != null&&currentAddress.containsKey("poiId")) {
                                String poiId = JsonUtils2.getString(currentAddress, "poiId");
                                param.put("poiId",poiId);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Builds one red-package summary holding up to six keys, each copied only if present. The two
     * flags are stored as booleans, not strings. Null fields give an empty object.
     */
    private static JSONObject buildRedPackageItem(JSONObject fields){
        JSONObject redPackage = new JSONObject();
        if(fields == null){
            return redPackage;
        }
        try{
            //红包类型
            if(fields.containsKey("slotType")){
                redPackage.put("slotType",JsonUtils2.getString(fields,"slotType"));
            }
            //红包类型展示名称
            if(fields.containsKey("labelName")){
                redPackage.put("labelName",JsonUtils2.getString(fields,"labelName"));
            }
            //选中红包面额
            if(fields.containsKey("amt")){
                redPackage.put("amt",JsonUtils2.getString(fields,"amt"));
            }
            //优惠券是否选中
            if(fields.containsKey("isCouponSelected")){
                redPackage.put("isCouponSelected",JsonUtils2.getBoolean(fields,"isCouponSelected"));
            }
            if(fields.containsKey("isSVip")){
                redPackage.put("isSVip",JsonUtils2.getBoolean(fields,"isSVip"));
            }
            //选中优惠券描述
            if(fields.containsKey("selectedCouponStr")){
                redPackage.put("selectedCouponStr",JsonUtils2.getString(fields,"selectedCouponStr"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return redPackage;
    }

    /**
     * The adjust key is the text before the first underscore, so "coupon_123" gives "coupon" and a
     * value with no underscore is used whole. This sends timing value 1, while reportAdjustError
     * sends 0 under the same nr_submit_adjust name.
     */
    public static void reportAdjust(String adjustExtParams){
        try{
            if(!TextUtils.isEmpty(adjustExtParams)){
                String key = adjustExtParams.split("_")[0];
                Map map = new HashMap();
                map.putAll(SubmitPerfTracker.getInstance().getParams());
                map.put("adjust_key", key);
                Track.timing("nr_submit_adjust", 1L)
                        .withParams(map)
                        .business();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends two events: the nr_submit_adjust timing with value 0, then an event named nrAdjust_
     * plus the key (for example "coupon_1" gives nrAdjust_coupon) that carries err_code and the
     * msg extra.
     */
    public static void reportAdjustError(String adjustExtParams,String errorCode,String errorMsg){
        try{
            if(!TextUtils.isEmpty(adjustExtParams)){
                String key = adjustExtParams.split("_")[0];
                Map map = new HashMap();
                map.putAll(SubmitPerfTracker.getInstance().getParams());
                map.put("adjust_key", key);
                Track.timing("nr_submit_adjust", 0L)
                        .withParams(map)
                        .business();
                // A separate map, seeded again from the perf params, keeps err_code out of the
                // timing event sent just above.
                Map paramMap = new HashMap();
                paramMap.putAll(SubmitPerfTracker.getInstance().getParams());
                paramMap.put("err_code", errorCode);
                Track.event("nrAdjust_"+key)
                        .withParams(paramMap)
                        .withExtra("msg",(Object) errorMsg)
                        .business();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
