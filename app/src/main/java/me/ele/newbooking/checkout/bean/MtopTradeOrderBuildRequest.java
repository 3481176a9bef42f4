/*
 * Builds the extra-parameter block sent with a checkout order-build request. buildExParamsReal
 * creates an EXParams, then fills fixed device and location fields from the address service. It
 * then adds a bizInfo JSON string built from the OrderCache singleton and, when the new address
 * mode is on, the address tracking data. Every value is read from singletons at call time, so the
 * order cache and address service must already hold the current checkout state before building.
 */
package me.ele.newbooking.checkout.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;

import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.entertao.request.model.BizInfo;
import me.ele.booking.ui.checkout.dynamic.event.helper.DinnerwareHelper;
import me.ele.echeckout.placeorder.api.PlaceOrderBuildRequest;
import me.ele.epay.utils.CashierUtils;
import me.ele.pay.api2.SdkVersion;
import me.ele.service.address.AddressService;
import me.ele.wm.utils.AddressUtils;
import me.ele.wm.utils.WmLogger;

public class MtopTradeOrderBuildRequest extends PlaceOrderBuildRequest {

    private static final String TAG = "MtopTradeOrderBuildRequest";
    @SerializedName("exParams")
    @JSONField(name = "exParams")
    private EXParams exParams = null;

    private String buyParam = "";

    public EXParams getExParams() {
        return exParams;
    }

    public void setExParams(EXParams exParams) {
        this.exParams = exParams;
    }

    public String getBuyParam() {
        return buyParam;
    }

    public void setBuyParam(String buyParam) {
        this.buyParam = buyParam;
    }

    /**
     * Replaces any earlier exParams with a fresh object built from the current cache and address
     * state.
     */
    public void buildExParams(String extraInfo) {
        setExParams(buildExParamsReal(extraInfo));
    }

    public static EXParams buildExParamsReal(String extraInfo) {
        EXParams exParams = new EXParams();

        exParams.setExtraInfo(extraInfo);

        buildFixEXParams(exParams);
        buildFromCheckoutCache(exParams);

        //处理用户平台地址字段
        if (AddressUtils.isNewAddressEnabled()) {
            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            JSONObject addressJsonObject = new JSONObject();
            // Tracking params are copied first and locationBizInfo is put after them, so the
            // extras win if the tracking params hold a key of that name.
            if (addressService.getTrackParams() != null) {
                addressJsonObject.putAll(addressService.getTrackParams());
            }
            // location中的bizInfo
            if (addressService.getExtras() != null) {
                addressJsonObject.put("locationBizInfo", addressService.getExtras());
            }
            exParams.setCheckoutAddressInfo(addressJsonObject);
            exParams.setUseNewAddress(AddressUtils.isNewAddressEnabled());
        }
        return exParams;
    }

    private static void buildFixEXParams(EXParams exParams) {

        AddressService addressService = ServiceLocator.getCommonService();
        // Index 0 is read as latitude and index 1 as longitude, so the array needs at least two
        // elements.
        double[] xy = addressService.getLatLng();

        exParams.setPayment_sdk_version(SdkVersion.getVersion());
        exParams.setGeohash(addressService.getGeohash());
        exParams.setGps_latitude(xy[0]);
        exParams.setGps_longitude(xy[1]);
        exParams.setPayment_sdk_version(SdkVersion.getVersion());

        // 当前国家
        exParams.setCountryCode("CN");
        exParams.setCome_from("android");

        // In legacy address mode the location extras go out as a JSON string in locationBizInfo;
        // in new mode buildExParamsReal nests them in checkoutAddressInfo instead. With null
        // extras this sends "{}".
        if (!AddressUtils.isNewAddressEnabled()) {
            JSONObject jsonObject = new JSONObject();
            if (addressService.getExtras() != null) {
                jsonObject.putAll(addressService.getExtras());
            }
            exParams.setLocationBizInfo(jsonObject.toJSONString());
        }
    }

    private static void buildFromCheckoutCache(EXParams exParams) {
        WmLogger.log(TAG, "buildFromCheckoutCache");
        OrderCache orderCache = OrderCache.getInstance();

        BizInfo bizInfo = new BizInfo();
        bizInfo.setPhone(orderCache.getReservePhone());
        bizInfo.setAddress_id(orderCache.getDeliverAddressId());
        bizInfo.setUicAddressId(orderCache.getUicAddressId());// 用户平台地址Id
        if (ServiceLocator.getCommonService() != null) {
            WmLogger.log(TAG, "cache uicAddressId=" + orderCache.getUicAddressId() + " getPoiId=" + ServiceLocator.getCommonService().getPoiId());
            bizInfo.setHomePagePoiId(ServiceLocator.getCommonService().getPoiId());
        }
        // Tells the server whether the delivery address was picked by the user or filled in
        // automatically.
        bizInfo.setAddress_select_by(orderCache.isAddressSelectedByUser() ? "user" : "system");
        // -1 means no cached address type, so the service's current one is used
        bizInfo.setAddressType(orderCache.getAddressType() == -1 ? ServiceLocator.getCommonService().getAddressType().value : orderCache.getAddressType());
        WmLogger.log(TAG, "getAddressType=" + orderCache.getAddressType());
        WmLogger.log(TAG, "getAddressType.value=" + ServiceLocator.getCommonService().getAddressType().value);

        bizInfo.setDescription(orderCache.getRemarksOrEmpty());
        WmLogger.log(TAG, "getRemarksString=" + orderCache.getRemarksOrEmpty());
        bizInfo.setAnonymous(orderCache.isAnonymous());

        //发票回显标识
        if (orderCache.getInvoice() != null) {
            bizInfo.setInvoiceId(orderCache.getInvoice().getId());
            bizInfo.setInvoiceHeader(orderCache.getInvoice().getInvoicePayTo());
            bizInfo.setInvoiceTaxNumber(orderCache.getInvoice().getTaxNumber());
        }

        bizInfo.setNumber_of_meals(orderCache.getTableware());
        // The boolean green-plan flag is sent as 1 or 0, for example true gives 1.
        bizInfo.setCancel_disposable_tableware(orderCache.isJoinGreenPlan() ? 1 : 0);
        bizInfo.setPersistMode(DinnerwareHelper.getPersistMode());

        //电话类型订单
        if (orderCache.getGiverPhone() != null && -1 != orderCache.getGiverPhone().getOrderPhoneType()) {
            bizInfo.setUserPhone(orderCache.getGiverPhone().getUserPhone());
            bizInfo.setOrderPhoneType(orderCache.getGiverPhone().getOrderPhoneType());
            bizInfo.setGreeting(orderCache.getGiverPhone().getGreeting());
            bizInfo.setRequired(orderCache.getGiverPhone().isRequired());
        }

        bizInfo.setTerminalParams(CashierUtils.getPayTerminalParams());

        exParams.setBizInfo(getBizInfoStr(bizInfo));

        exParams.setUnionContainer(true);
    }

    private static String getBizInfoStr(BizInfo bizInfo) {
        OrderCache orderCache = OrderCache.getInstance();
        // Round-trips through JSON to turn the BizInfo bean into a mutable JSONObject that the
        // cached maps below can be merged into.
        JSONObject jsonObject = (JSONObject) JSON.parseObject(JSON.toJSONString(bizInfo));
        try {
            // The merge order matters: the node-action cache, then the restaurant node-action
            // cache, then the persisted "wmCheckoutCache" entry. Each later putAll overwrites keys
            // from earlier sources and from the bean fields, so a key in the Hawk cache wins over
            // all of them.
            jsonObject.putAll(orderCache.getNodeActionCache());
            jsonObject.putAll(orderCache.getRestaurantNodeActionCache());
            String wmCheckoutCacheStr = Hawk.get("wmCheckoutCache");
            // An absent or empty stored string skips parsing, and a parse that returns null is
            // also skipped.
            if (StringUtils2.isNotEmpty(wmCheckoutCacheStr)) {
                JSONObject wmCheckoutCacheMap = JSON.parseObject(wmCheckoutCacheStr);
                if (wmCheckoutCacheMap != null) {
                    jsonObject.putAll(wmCheckoutCacheMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toJSONString();
    }

}
