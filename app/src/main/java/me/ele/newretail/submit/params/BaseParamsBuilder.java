/*
 * Fills a fastjson object with the common request fields: app and device identity, coordinates and
 * delivery-address details from the address service, and optionally Wi-Fi details. The public
 * entry point fillParams runs the app, location and network steps in that order. It catches any
 * exception, so fields written before a failure stay in place. The address service is looked up
 * lazily and then kept in an instance field for later calls.
 */
package me.ele.newretail.submit.params;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltraffic.util.LTrafficUtil;

import java.net.URLEncoder;

import me.ele.address.address.HomeAddress;
import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.epay.utils.CashierUtils;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.newretail.common.RetailConfig;
import me.ele.newretail.common.RetailSwitches;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.checkout.NetworkInfoCollector;
import me.ele.newretail.utils.SwitchHelper;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressInfo;
import me.ele.service.booking.model.DeliverAddress;

public class BaseParamsBuilder {

    /**
     * Filled on first use by getLocationService; if the lookup returns null, it is tried again on
     * the next call.
     */
    private AddressService locationService;

    private AddressService getLocationService() {
        if (locationService == null) {
            locationService = BaseApplication.getInstance(AddressService.class);
        }
        return locationService;
    }

    /**
     * 配置通用请求参数 [latng,appversion]
     */
    public void fillParams(JSONObject jsonObject) {

        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        try {

            // The flag is written only when the switch is on; when it is off, the key is left
            // absent rather than set to false.
            if (SwitchHelper.isEnabled()) {
                jsonObject.put("isSeniorVersion", true);
            }

            // 添加应用相关的数据
            fillAppInfo(jsonObject);

            // 添加地理位置相关的数据
            fillLocationInfo(jsonObject);

            // 添加网络相关的数据
            if (!RetailSwitches.isSubmitBuildNetParams()) {
                // Network fields are added only while the isSubmitBuildNetParams switch is off;
                // when it is on, none of netType, wirelessMac, wirelessSSID or wifiNearby is
                // written here.
                fillNetworkInfo(jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置网络相关参数
     */
    private void fillNetworkInfo(JSONObject jsonObject) {

        // Each of the four Wi-Fi values is copied only when its key exists and is non-empty, and
        // an empty string is written otherwise, so once this method completes all four output keys
        // are present.
        JSONObject wifiInfoJsonObject = NetworkInfoCollector.getWifiInfo();
        if (wifiInfoJsonObject.containsKey("type")
                && StringUtils2.isNotEmpty(wifiInfoJsonObject.getString("type"))) {
            jsonObject.put("netType", wifiInfoJsonObject.getString("type"));
        } else {
            jsonObject.put("netType", "");
        }

        if (wifiInfoJsonObject.containsKey("bssid")
                && StringUtils2.isNotEmpty(wifiInfoJsonObject.getString("bssid"))) {
            // The BSSID is URL-encoded with the platform default charset, so its colon separators
            // become %3A; the other three values are sent as read.
            jsonObject.put("wirelessMac", URLEncoder.encode(wifiInfoJsonObject.getString("bssid")));
        } else {
            jsonObject.put("wirelessMac", "");
        }

        if (wifiInfoJsonObject.containsKey("ssid")
                && StringUtils2.isNotEmpty(wifiInfoJsonObject.getString("ssid"))) {
            jsonObject.put("wirelessSSID", wifiInfoJsonObject.getString("ssid"));
        } else {
            jsonObject.put("wirelessSSID", "");
        }

        if (wifiInfoJsonObject.containsKey("wifiList")
                && StringUtils2.isNotEmpty(wifiInfoJsonObject.getString("wifiList"))) {
            jsonObject.put("wifiNearby", wifiInfoJsonObject.getString("wifiList"));
        } else {
            jsonObject.put("wifiNearby", "");
        }

    }

    /**
     * 配置应用相关参数
     */
    private void fillAppInfo(JSONObject jsonObject) {

        // Fixed identity values: appType and channel are constants, subChannel and source are
        // empty, and the rest come from the device, application, traffic-source and cashier
        // helpers.
        jsonObject.put("appType", "native");
        jsonObject.put("channel", Integer.valueOf(20));
        jsonObject.put("subChannel", "");
        jsonObject.put("source", "");
        jsonObject.put("deviceId", Device.getAppUUID());
        jsonObject.put("appVersion", Application.getVersionName());
        jsonObject.put("", Application.getVersionName());
        jsonObject.put("ltrafficSrc", LTrafficUtil.getTrafficSrc());
        jsonObject.put("terminalParams", CashierUtils.getPayTerminalParams());
    }

    /**
     * 配置location相关参数
     */
    private void fillLocationInfo(JSONObject jsonObject) {

        // Every location and address field below depends on the address service, so nothing is
        // added when it is unavailable.
        if (getLocationService() != null) {
            double[] latlng = getLocationService().getLatLng();
            // The array is read as [lat, lng], with index 0 going to lat and index 1 to lng. Fewer
            // than two entries skips this whole block, but the address-id step below is still
            // tried.
            if (latlng != null && latlng.length >= 2) {
                // An exception here stops the remaining location fields, but it is caught locally,
                // so the address-id step after this block still runs.
                try {
                    jsonObject.put("lng", latlng[1]);
                    jsonObject.put("lat", latlng[0]);

                    double[] latLngLegacy = getLocationService().getLatLngLegacy();
                    if (latLngLegacy != null && latLngLegacy.length >= 2) {
                        // gps is written as "lng,lat", the reverse of the array order; for
                        // example, {30.5, 120.1} yields "120.1,30.5".
                        jsonObject.put("gps", latLngLegacy[1] + "," + latLngLegacy[0]);
                    }
                    jsonObject.put("gpsTime", System.currentTimeMillis());

                    double[] latLngGcj02 = getLocationService().getLatLngGcj();
                    // GCJ coordinates are used only when the array has two entries, the
                    // real-coordinate config is on and neither value is exactly zero. Otherwise
                    // the primary location is reused, so buyerLng and buyerLat are written either
                    // way.
                    boolean isGcj = latLngGcj02 != null && latLngGcj02.length >= 2
                            && RetailConfig.isRealCoordinateEnabled()
                            && 0 != latLngGcj02[0]
                            && 0 != latLngGcj02[1];
                    if (isGcj) {
                        jsonObject.put("buyerLng", latLngGcj02[1]);
                        jsonObject.put("buyerLat", latLngGcj02[0]);
                    } else {
                        // 回退到定位坐标
                        jsonObject.put("buyerLng", latlng[1]);
                        jsonObject.put("buyerLat", latlng[0]);
                    }

                    jsonObject.put("homepagePoiId", getLocationService().getCityShortName());
                    jsonObject.put("addressType", getLocationService().getAddressType().value);

                    boolean newAddress = RetailSwitches.isNewRetailFlowEnabled();
                    // The nested checkoutAddressInfo object is built only when the new-flow switch
                    // is on, while useNewAddress below records the switch value in both cases.
                    if (newAddress) {
                        JSONObject checkoutAddressInfo = new JSONObject();
                        checkoutAddressInfo.put("locationBizInfo", getLocationService().getExtras());
                        String sessionTime = CacheManager.getInstance().getSessionTime();
                        if (!TextUtils.isEmpty(sessionTime)) {
                            // A non-empty cached session value is parsed as JSON and merged in,
                            // replacing any key it shares with locationBizInfo. In that case the
                            // selected address id and addressType below are not added.
                            checkoutAddressInfo.putAll(JsonUtils2.parseObject(sessionTime));
                        } else {
                            if (getLocationService().getDeliverAddress() != null
                                    && !TextUtils.isEmpty(getLocationService().getDeliverAddress().getAddressIdString())) {
                                checkoutAddressInfo.put("selectedUicAddressId", getLocationService().getDeliverAddress().getAddressIdString());
                            }
                            // Here addressType is stored as a string, while the top-level
                            // addressType keeps the raw value.
                            checkoutAddressInfo.put("addressType", String.valueOf(getLocationService().getAddressType().value));
                        }
                        jsonObject.put("checkoutAddressInfo", checkoutAddressInfo);
                    }
                    jsonObject.put("useNewAddress", newAddress);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 收货地址
            AddressInfo addressInfo = getLocationService().getBusinessInfo();
            // The address id is sent only when the business info is a home address whose current
            // address is a delivery address with a non-zero id. A zero id is logged remotely
            // instead, together with the record's other id.
            if (addressInfo instanceof HomeAddress) {
                AddressInfo address = ((HomeAddress) addressInfo).getCurrentAddress();
                if (address instanceof DeliverAddress) {
                    DeliverAddress deliverAddress = (DeliverAddress) address;
                    long id = deliverAddress.getAddressId();
                    long location_id = deliverAddress.getId();
                    if (id != 0) {
                        jsonObject.put("addressId", id);
                    } else {
                        NrLog.remoteInfo("getHomeAddressId unexpected", "addressId=%d,id=%d", id, location_id);
                    }
                }
            }
        }
    }

}
