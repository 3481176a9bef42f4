/*
 * Builds the checkout request parameters for a batch order: setExParamsJson takes a JSON array
 * string of shop entries and wraps it in an ExParams tree, adding device, location and address
 * data read from application services at call time. The helper builders each make a fresh
 * JSONObject and skip fields whose source service or value is missing, so the request still forms
 * with partial data. buyParam is a plain holder set separately.
 */
package me.ele.ebatchorder.bean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;

import me.ele.base.BaseApplication;
import me.ele.base.utils.GeoHashUtil;
import me.ele.base.utils.StringUtils;
import me.ele.echeckout.placeorder.api.BasePlaceOrderParams;
import me.ele.echeckout.util.JsonUtils;
import me.ele.service.echeckout.CheckoutService;
import me.ele.service.location.LocationService;

public class BatchOrderParams extends BasePlaceOrderParams {
    @JSONField(name = "exParams")
    @SerializedName(value = "exParams")
    private ExParams exParams = null;

    public String getBuyParam() {
        return buyParam;
    }

    public void setBuyParam(String buyParam) {
        this.buyParam = buyParam;
    }

    private String buyParam = null;

    public ExParams getExParams() {
        return exParams;
    }

    public void setExParams(ExParams exParams) {
        this.exParams = exParams;
    }

    public void setExParamsJson(String exParamsJson) {
        // A null string leaves any earlier exParams in place; any other value replaces it with a
        // newly built tree.
        if (exParamsJson == null) {
            return;
        }

        ExParams exParams = new ExParams();
        exParams.setChannel("batchOrder");
        exParams.setPageType("batchOrder");
        ExParams.CheckoutParam checkoutParam = new ExParams.CheckoutParam();
        checkoutParam.setCheckoutBaseInfo(buildBaseInfo());
        checkoutParam.setCheckoutCommonInfo(buildCommonInfo());
        checkoutParam.setCheckoutShopInfos(JsonUtils.parseArray(exParamsJson));
        ExParams.BusinessInfo businessInfo = new ExParams.BusinessInfo();
        // Reads the stored dinnerware mode from Hawk, falling back to -1, the same value
        // BusinessInfo starts with, when nothing is stored.
        businessInfo.setDinnerwarePersistMode(Hawk.get("HAWK_KEY_BATCHORDER_DINNERWARE_PERSISTMODE", -1));
        checkoutParam.setBopCheckoutBusinessInfo(businessInfo);
        exParams.setBOPCheckoutParam(checkoutParam);
        setExParams(exParams);
    }

    private JSONObject buildBaseInfo() {
        JSONObject checkoutBaseInfo = new JSONObject();
        /** 国家和地区代码 */
        checkoutBaseInfo.put("countryCode", "CN");
        checkoutBaseInfo.put("comeFrom", "android");
        checkoutBaseInfo.put("subChannel", "android.default");
        checkoutBaseInfo.put("geoHash", buildGeoHash());
        /** 坐标 */
        LocationService locationService = BaseApplication.getInstance(LocationService.class);
        if (locationService != null) {
            double[] location = locationService.getGpsLocation();
            // Latitude is taken from index 0 and longitude from index 1; arrays shorter than two
            // are skipped so no coordinate keys are written.
            if (location != null && location.length >= 2) {
                checkoutBaseInfo.put("gpsLatitude", location[0]);
                checkoutBaseInfo.put("gpsLongitude", location[1]);
            }
        }
        return checkoutBaseInfo;
    }

    private JSONObject buildCommonInfo() {
        JSONObject commonInfo = new JSONObject();
        CheckoutService address = BaseApplication.getInstance(CheckoutService.class);
        if (address != null) {
            // An address id of 0 is treated as none and the key is omitted.
            if (0L != address.getAddressId()) {
                commonInfo.put("eleAddressId", address.getAddressId());
            }
        }
        commonInfo.put("closeRecommendAddress", false);
        return commonInfo;
    }

    private String buildGeoHash() {
        LocationService locationService = BaseApplication.getInstance(LocationService.class);
        String geoHash = "";
        if (locationService != null) {
            geoHash = locationService.getGeoHash();
            // Falls back to encoding the coordinates from getLocation, not the GPS reading used in
            // buildBaseInfo.
            if (StringUtils.isEmpty(geoHash)) {
                double[] location = locationService.getLocation();
                if (location != null && location.length >= 2) {
                    geoHash = GeoHashUtil.encode(location[0], location[1]);
                }
            }
        }
        // Keeps the geoHash key from receiving null; without a location service the result is an
        // empty string.
        if (geoHash == null) {
            geoHash = "";
        }
        return geoHash;
    }
}
