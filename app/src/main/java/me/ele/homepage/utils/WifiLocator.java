/*
 * Asks a server where the connected Wi-Fi access point is and reports the answer next to the
 * device's own fix. onLocationUpdate is the entry point: given a valid fix, it moves state from
 * idle to pending and calls queryWifiLocation. queryWifiLocation checks the location switch,
 * permission and Wi-Fi info, then sends SSID, BSSID and RSSI as JSON in an mtop request. Every
 * outcome, early exits included, reaches the callback as a WifiLocation carrying success and
 * errorCode. The callback passes that result with the fix to LocateMonitor.reportCWifiResult and
 * sets state to done. Because state never goes back to idle, later updates do nothing.
 */
package me.ele.homepage.utils;

import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Locale;

import me.ele.address.LbsPermissionUtils;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.http.mtop.MtopManager;
import me.ele.location.ELMLocation;
import me.ele.location.cache.LocationConfig2;
import me.ele.location.cache.LocationUtils2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import p.r.o.x.y.PrivacyApi;

/**
 * Wifi地理位置查询
 */
public class WifiLocator {
    /**
     * Receives one query result; onFailure also gets a WifiLocation, but it holds only
     * success=false and an error code, with both coordinates left at -360.
     */
    public interface WifiLocateCallback {
        void onSuccess(WifiLocation location);

        void onFailure(WifiLocation location);
    }

    /**
     * Filled by fromJson from the server's "result" object; errorCode holds one of the CODE_
     * constants below.
     */
    public static class WifiLocation {

        // -360 表示无效经纬度
        double latitude = -360.0;
        double longitude = -360.0;

        String geohash;
        String poiId;
        String poiName;
        String addressId;

        boolean success;
        int errorCode;

        /**
         * A missing, empty or unparsable latitude or longitude keeps the -360 default; for example
         * "abc" throws NumberFormatException, which is swallowed. A null json gives all defaults,
         * and the string fields are copied as they are and may be null.
         */
        public static WifiLocation fromJson(JSONObject json) {
            WifiLocation location = new WifiLocation();
            if (json != null) {
                if (!TextUtils.isEmpty(json.getString("latitude"))) {
                    try {
                        location.latitude = Double.parseDouble(json.getString("latitude"));
                    } catch (NumberFormatException ignore) {
                    }
                }

                if (!TextUtils.isEmpty(json.getString("longitude"))) {
                    try {
                        location.longitude = Double.parseDouble(json.getString("longitude"));
                    } catch (NumberFormatException ignore) {
                    }
                }
                location.geohash = json.getString("geohash");
                location.poiId = json.getString("poiId");
                location.poiName = json.getString("poiName");
                location.addressId = json.getString("addressId");
            }
            return location;
        }


        @NonNull
        @Override
        public String toString() {
            // Prints longitude before latitude, and uses the default locale, so the decimal
            // separator may be a comma.
            return String.format(Locale.getDefault(),
                    "lnglat=%f,%f, geohash=%s, poiId=%s, poiName=%s, addressId=%s",
                    longitude, latitude, geohash, poiId, poiName, addressId);
        }
    }


    /**
     * Request body for the query; toJson yields an object with keys ssid, bssid and rssi, e.g.
     * rssi -55 as a number.
     */
    public static class WifiInfoParam {
        String ssid;
        String bssid;
        int rssi;

        public String toJson() {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ssid", ssid);
            jsonObject.put("bssid", bssid);
            jsonObject.put("rssi", rssi);
            return jsonObject.toJSONString();
        }

        public WifiInfoParam() {
        }

        public WifiInfoParam(String ssid, String bssid, int rssi) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.rssi = rssi;
        }

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getBssid() {
            return bssid;
        }

        public void setBssid(String bssid) {
            this.bssid = bssid;
        }

        public int getRssi() {
            return rssi;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

    }


    public static final String TAG = "CWifiLocator";

    public static final String WIFI_LOCATION_API = "mtop.alsc.personal.address.wifilocation";

    // 返回值code
    public static final int CODE_OK = 0;
    public static final int CODE_NO_PERMISSION = 1201;  // 无权限
    public static final int CODE_NETWORK_UNAVAILABLE = 1206;  // 网络不可用
    public static final int CODE_NO_WIFI = 1302; // 未连接wifi
    public static final int CODE_PARSE_EMPTY = 601; // mtop数据解析为空
    public static final int CODE_INVALID_LOCATION = 602; // 定位不合法
    public static final int CODE_REQUEST_FAILED = 4; // mtop请求失败

    public static WifiLocator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Rejects NaN, infinities and anything at or below -360, so the -360 default counts as
     * invalid, while a value such as 31.2 passes; no narrower latitude or longitude range is
     * checked.
     */
    private boolean isValidCoordinate(double coordinate) {
        return !Double.isInfinite(coordinate) && !Double.isNaN(coordinate) &&
                (coordinate > -360);
    }

    private volatile static boolean initialized = false;

    /**
     * Progress of the single query for this instance: idle until a valid fix arrives, pending
     * while the query runs, done once the callback has fired.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PENDING = 1;
    private static final int STATE_DONE = 2;

    private int state = 0;

    public void onLocationUpdate(ELMLocation locationHolder) {
        if (!HomeConfigManager.getInstance().isCWifiLocationEnabled()) {
            // 开关关闭
            return;
        }
        if (state != STATE_IDLE) {
            // 已经处理过
            return;
        }
        // A null holder, a missing map location or invalid coordinates return while state is still
        // idle, so a later update can still start the query.
        if (locationHolder != null && locationHolder.getAMapLocation() != null) {
            if (!isValidCoordinate(locationHolder.getAMapLocation().getLatitude())
                    || !isValidCoordinate(locationHolder.getAMapLocation().getLongitude())) {
                return;
            }

            // The coordinates are copied now so the callback reports the fix that started the
            // query, not a later one.
            final double[] coordinates = new double[]{locationHolder.getAMapLocation().getLatitude(),
                    locationHolder.getAMapLocation().getLongitude()};
            // Set before the query, so updates that arrive while it runs are turned away; failures
            // found before any request call back at once and move state straight to done.
            state = STATE_PENDING;
            queryWifiLocation(new WifiLocateCallback() {
                @Override
                public void onSuccess(WifiLocation location) {
                    //上报定位结果
                    LocateMonitor.reportCWifiResult(coordinates, location);
                    state = STATE_DONE;
                }


                @Override
                public void onFailure(WifiLocation location) {
                    //上报定位结果
                    LocateMonitor.reportCWifiResult(coordinates, location);
                    state = STATE_DONE;
                }
            });
        }

    }

    /**
     * Checks run in order: location switch, permission, Wi-Fi info. The first one that fails
     * delivers its code and no request is sent; note that a location switch that is off is
     * reported as CODE_NETWORK_UNAVAILABLE.
     */
    private void queryWifiLocation(final WifiLocateCallback callback) {
        if (callback == null) {
            return;
        }
        // 定位开关否
        if (!LocationSwitcherUtil.isLocationOn(BaseApplication.get())) {
            deliverFailure(callback, CODE_NETWORK_UNAVAILABLE);
            return;
        }
        // 定位权限否
        if (!LbsPermissionUtils.isLocationPermissionGranted()) {
            deliverFailure(callback, CODE_NO_PERMISSION);
            return;
        }
        // wifi采集否
        WifiInfoParam paramInfo = collectWifiInfo();
        if (paramInfo == null) {
            deliverFailure(callback, CODE_NO_WIFI);
            return;
        }

        // mtop接口调用
        MtopManager.MtopCallback listener = new MtopManager.MtopCallback() {


            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo mtopPO) {
                Log.i(TAG, "mtop onSuccess");

                // Only a JSONObject payload with a non-empty "result" object is parsed; a null PO
                // or any other data type ends as CODE_PARSE_EMPTY.
                if (mtopPO != null && mtopPO.getData() instanceof JSONObject) {
                    JSONObject json = ((JSONObject) mtopPO.getData()).getJSONObject("result");
                    if (json == null || json.isEmpty()) {
                        Log.i(TAG, "deal fail, mtopResponse=" + mtopResponse);
                        deliverFailure(callback, CODE_PARSE_EMPTY);
                        return;
                    }
                    WifiLocation info = WifiLocation.fromJson(json);
                    // Checks for the -360 default, so a coordinate the response left out or could
                    // not be parsed fails with CODE_INVALID_LOCATION.
                    if (info.latitude == -360.0 || info.longitude == -360.0) {
                        // 经纬度不合法
                        Log.i(TAG, "deal fail, mtopResponse=" + mtopResponse);
                        deliverFailure(callback, CODE_INVALID_LOCATION);
                        return;
                    }

                    Log.i(TAG, "deal success, cWifiLocation: " + info);
                    info.success = true;
                    info.errorCode = 0;
                    callback.onSuccess(info);
                    return;
                }
                Log.i(TAG, "deal fail, mtopResponse=" + mtopResponse);
                deliverFailure(callback, CODE_PARSE_EMPTY);
            }

            // This and every callback below (failure, network error, expiry, invalid session,
            // anti-brush, API locked, locked and queued) deliver CODE_REQUEST_FAILED; only the log
            // line tells them apart.
            @Override
            public void onFailed(int i, MtopResponse mtopResponse) {
                Log.i(TAG, "mtop onFailed, mtopResponse=" + mtopResponse);
                deliverFailure(callback, CODE_REQUEST_FAILED);
            }

            @Override
            public void networkError(int i, MtopResponse mtopResponse) {
                Log.i(TAG, "mtop networkError, mtopResponse=" + mtopResponse);
                deliverFailure(callback, CODE_REQUEST_FAILED);
            }

            @Override
            public void requestExpired(int i, MtopResponse mtopResponse) {
                Log.i(TAG, "mtop requestExpired, mtopResponse=" + mtopResponse);
                deliverFailure(callback, CODE_REQUEST_FAILED);
            }

            @Override
            public void sessionInvalid(int i, MtopResponse mtopResponse) {
                Log.i(TAG, "mtop sessionInvalid, mtopResponse=" + mtopResponse);
                deliverFailure(callback, CODE_REQUEST_FAILED);
            }

            @Override
            public void antiBrush(int i, MtopResponse mtopResponse) {
                Log.i(TAG, "mtop antiBrush, mtopResponse=" + mtopResponse);
                deliverFailure(callback, CODE_REQUEST_FAILED);
            }

            @Override
            public void apiLocked(int i, MtopResponse mtopResponse) {
                Log.i(TAG, "mtop apiLocked, mtopResponse=" + mtopResponse);
                deliverFailure(callback, CODE_REQUEST_FAILED);
            }

            @Override
            public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
                Log.i(TAG, "mtop apiLockedAndRequestQueued, mtopResponse=" + mtopResponse);
                deliverFailure(callback, CODE_REQUEST_FAILED);
            }

        };

        // Version 1.0 of WIFI_LOCATION_API, with needEcode and needSession off; the Wi-Fi JSON is
        // the request data.
        MtopRequest request = new MtopRequest();
        request.setApiName(WIFI_LOCATION_API);
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        request.setData(paramInfo.toJson());
        MtopBusiness business = MtopManager.shoppingBusiness(request);
        business.useWua();
        // The response is parsed into AddressSelector.MtopPO; onSuccess above expects getData to
        // return a JSONObject holding "result".
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        // The request parameters, which include SSID and BSSID, are logged only when debugging is
        // enabled.
        if (DebugConfig.debugEnabled) {
            Log.i(TAG, "mtop request start, requestParams=" + request.getData());
        } else {
            Log.i(TAG, "mtop request start");
        }
        MtopManager.asyncRequest(business, AddressSelector.MtopPO.class, listener);
    }

    /**
     * Each failure gets a new WifiLocation, so its coordinates are -360 and its strings null; a
     * null callback is ignored.
     */
    private void deliverFailure(WifiLocateCallback callback, int errorCode) {
        if (callback != null) {
            WifiLocation failResult = new WifiLocation();
            failResult.success = false;
            failResult.errorCode = errorCode;
            callback.onFailure(failResult);
        }
    }

    /**
     * Returns null when LocationUtils2 has no valid Wi-Fi info, which queryWifiLocation turns into
     * CODE_NO_WIFI; RSSI is read through PrivacyApi.getRssi, not from WifiInfo directly.
     */
    private static WifiInfoParam collectWifiInfo() {
        WifiInfo wifiInfo = LocationUtils2.getValidWifiInfo();
        if (wifiInfo != null) {
            WifiInfoParam info = new WifiInfoParam();
            info.ssid = wifiInfo.getSSID();
            info.bssid = wifiInfo.getBSSID();
            info.rssi = PrivacyApi.getRssi(wifiInfo);
            return info;
        }
        return null;
    }


    /**
     * Rejects an empty BSSID, three fixed addresses and any address on the configured block list.
     * The value is compared after trimming; the all-ff address and block-list entries match
     * ignoring case, while the other two fixed addresses must match exactly.
     */
    private static boolean isValidBssid(String bssid) {
        if (TextUtils.isEmpty(bssid)) {
            return false;
        }
        bssid = bssid.trim();
        if (bssid.equals("00:00:00:00:00:00")) {
            return false;
        }
        if (bssid.equals("02:00:00:00:00:00")) {
            return false;
        }
        if (bssid.equalsIgnoreCase("ff:ff:ff:ff:ff:ff")) {
            return false;
        }
        String[] blockList = LocationConfig2.getInstance().getWifiAddrBlackList();
        if (blockList != null && blockList.length > 0) {
            for (String v : blockList) {
                if (bssid.equalsIgnoreCase(v)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Class initialization creates INSTANCE once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final WifiLocator INSTANCE = new WifiLocator();
    }
}
