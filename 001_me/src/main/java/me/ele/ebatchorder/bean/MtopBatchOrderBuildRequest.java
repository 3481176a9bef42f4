/*
 * Builds the request body for a batch order, carrying a serializable exParams object and a
 * separate buyParam string. setExParamsJson is the main entry: it parses the caller's shop-info
 * JSON and combines it with base info (country, client, geohash, GPS), common address info from
 * CheckoutService and AddressManager, a dinnerware mode persisted in Hawk, and the current address
 * from LocationService. The private builders each fetch their service through
 * BaseApplication.getInstance and return a fresh JSONObject, so they keep no state between calls.
 * The result is stored only in the exParams field.
 */
package me.ele.ebatchorder.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;

import me.ele.base.AddressManager;
import me.ele.base.BaseApplication;
import me.ele.base.utils.GeoHashUtil;
import me.ele.base.utils.StringUtils;
import me.ele.echeckout.placeorder.api.BaseRequest;
import me.ele.echeckout.utils.FieldUtils;
import me.ele.service.echeckout.CheckoutService;
import me.ele.service.location.LocationService;
import me.ele.wm.utils.TraceLog;

/**
 * Mtop 批量下单 Request
 */
public class MtopBatchOrderBuildRequest extends BaseRequest {

    /**
     * Log tag passed to TraceLog in buildCheckoutCommonInfo.
     */
    private String TAG = "MtopBatchOrderBuildRequest";

    /**
     * Annotated for both Gson and fastjson, so either serializer writes this field under the key
     * exParams.
     */
    @SerializedName(value = "exParams")
    @JSONField(name = "exParams")
    private ExParams exParams = null;

    /**
     * Has no serializer annotations, so its key comes from the field name.
     */
    private String buyParam = null;

    public ExParams getExParams() {
        return exParams;
    }

    public void setExParams(ExParams exParams) {
        this.exParams = exParams;
    }

    public String getBuyParam() {
        return buyParam;
    }

    public void setBuyParam(String buyParam) {
        this.buyParam = buyParam;
    }

    /**
     * 根据 checkoutShopInfos 构建 exParams，传入 null 时不做处理
     */
    public void setExParamsJson(String checkoutShopInfos) {
        // On null input the method returns early, and any exParams set before stays as it was.
        if (checkoutShopInfos == null) {
            return;
        }
        ExParams exParams = new ExParams();
        // Channel and page type are both fixed to batchOrder for every request built here.
        exParams.setChannel("batchOrder");
        exParams.setPageType("batchOrder");
        ExParams.CheckoutParam parameterMap = new ExParams.CheckoutParam();

        parameterMap.setCheckoutBaseInfo(buildCheckoutBaseInfo());
        parameterMap.setCheckoutCommonInfo(buildCheckoutCommonInfo());
        // The caller's string is parsed into the shop-info section rather than stored as raw text.
        parameterMap.setCheckoutShopInfos(FieldUtils.parseJson(checkoutShopInfos));
        ExParams.BusinessInfo batchOrderInfo = new ExParams.BusinessInfo();
        // Reads the saved dinnerware persist mode; if the key has never been written, Hawk returns
        // the default -1.
        batchOrderInfo.setDinnerwarePersistMode((Integer) Hawk.get("HAWK_KEY_BATCHORDER_DINNERWARE_PERSISTMODE", -1));
        parameterMap.setBopCheckoutBusinessInfo(batchOrderInfo);

        LocationService locationService = (LocationService) BaseApplication.getInstance(LocationService.class);
        JSONObject jsonObject = new JSONObject();
        // Address-info entries are merged at the top level of the address object, while
        // locationBizInfo is nested under its own key; either part is skipped when it is null.
        if (locationService.getAddressInfo() != null) {
            jsonObject.putAll(locationService.getAddressInfo());
        }
        if (locationService.getLocationBizInfo() != null) {
            jsonObject.put("locationBizInfo", locationService.getLocationBizInfo());
        }

        exParams.setCheckoutAddressInfo(jsonObject);
        exParams.setBOPCheckoutParam(parameterMap);
        this.setExParams(exParams);
    }

    /**
     * 构建 checkoutBaseInfo
     */
    private JSONObject buildCheckoutBaseInfo() {
        // The country, client and sub-channel values are constants, while geoHash and GPS are read
        // from the location service on each call.
        JSONObject checkoutBaseInfo = new JSONObject();
        checkoutBaseInfo.put("countryCode", "CN");
        checkoutBaseInfo.put("comeFrom", "android");
        checkoutBaseInfo.put("subChannel", "android.default");
        checkoutBaseInfo.put("geoHash", buildGeoHash());
        LocationService locationService = (LocationService) BaseApplication.getInstance(LocationService.class);
        if (locationService != null) {
            double[] gcj02 = locationService.getGpsLatLng();
            // GPS keys are added only when the array has at least two entries, read as index 0
            // latitude and index 1 longitude; a one-element array or null adds neither key.
            if (gcj02 != null && gcj02.length >= 2) {
                checkoutBaseInfo.put("gpsLatitude", gcj02[0]);
                checkoutBaseInfo.put("gpsLongitude", gcj02[1]);
            }
        }
        return checkoutBaseInfo;
    }

    /**
     * 构建 GeoHash
     *
     * @return String
     */
    private String buildGeoHash() {
        String geoHash = "";
        LocationService locationService = (LocationService) BaseApplication.getInstance(LocationService.class);
        if (locationService != null) {
            // The service's stored geohash is preferred; only when it is empty is one encoded from
            // getLatLng, a different source from the GPS pair used in buildCheckoutBaseInfo.
            geoHash = locationService.getGeoHash();

            if (StringUtils.isEmpty(geoHash)) {
                double[] gcj02 = locationService.getLatLng();
                if (gcj02 != null && gcj02.length >= 2) {
                    geoHash = GeoHashUtil.encode(gcj02[0], gcj02[1]);
                }
            }

        }
        // Normalizes null to an empty string, so the geoHash key always holds a string value.
        if (geoHash == null) {
            return "";
        } else {
            return geoHash;
        }
    }

    private JSONObject buildCheckoutCommonInfo() {
        TraceLog.log(TAG, "buildCheckoutCommonInfo");
        JSONObject entityReceiptInfo = new JSONObject();
        CheckoutService service = (CheckoutService) BaseApplication.getInstance(CheckoutService.class);
        String addressType = null;
        if (service != null) {
            addressType = service.getAddressType();
            // When the checkout service reports no address type, it falls back to the numeric
            // value of AddressManager's address type, converted to a string.
            if (TextUtils.isEmpty(addressType)) {
                addressType = String.valueOf(AddressManager.getInstance().getAddressType().value);
            }
        } else {
            addressType = "";
        }
        entityReceiptInfo.put("addressType", addressType);
        entityReceiptInfo.put("addressId", service.getAddressId());
        entityReceiptInfo.put("eleAddressId", service.getEleAddressId());
        entityReceiptInfo.put("homepagePoiId", AddressManager.getInstance().getHomepagePoiId());
        entityReceiptInfo.put("eleCityId", AddressManager.getInstance().getCityId());
        // The recommended-address flag is always sent as false.
        entityReceiptInfo.put("closeRecommendAddress", false);
        TraceLog.log(TAG, "checkoutCommonInfo=" + entityReceiptInfo.toJSONString());
        return entityReceiptInfo;
    }
}
