/*
 * Runs a one-shot Wi-Fi based location lookup. updateLocation takes a valid fix from the location
 * SDK, reads the connected access point and sends its SSID, BSSID and RSSI to an mtop API. It then
 * hands the server's answer, together with the original coordinates, to LocateMonitor. The
 * singleton's state field moves from IDLE to REQUESTING to DONE, so once any outcome arrives no
 * further lookup starts. Every failure stage goes through notifyFailure as a WifiLocateResult
 * carrying an error code, while success fills that result from the server's "result" object.
 */
package me.ele.homepage.utils;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Locale;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.PermissionUtils2;
import me.ele.foundation.Application;
import me.ele.homepage.log.HomeLog;
import me.ele.location.ELMLocation;
import me.ele.location.cache.LocationConfig;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class CWifiLocator {

    public static final String TAG = "CWifiLocator";
    public static final String API_NAME = "mtop.alsc.personal.address.wifilocation";

    /**
     * 定位成功
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * 无定位权限
     */
    public static final int CODE_NO_PERMISSION = 1201;
    /**
     * 没有可用网络
     */
    public static final int CODE_NO_NETWORK = 1206;
    /**
     * 无wifi信息
     */
    public static final int CODE_NO_WIFI = 1302;
    /**
     * 返回结果为空
     */
    public static final int CODE_EMPTY_RESULT = 601;
    /**
     * 返回结果不合法
     */
    public static final int CODE_INVALID_RESULT = 602;
    /**
     * 请求失败
     */
    public static final int CODE_REQUEST_ERROR = 4;

    /**
     * idle状态，可以请求
     */
    private static final int STATE_IDLE = 0;
    /**
     * 正在请求
     */
    private static final int STATE_REQUESTING = 1;
    /**
     * 请求完成，不再请求
     */
    private static final int STATE_DONE = 2;

    /**
     * Set to REQUESTING in updateLocation and to DONE in either listener callback; nothing in the
     * class returns it to IDLE.
     */
    private int state = STATE_IDLE;

    private static volatile boolean initialized = false;

    /**
     * Each query path ends in one of these two callbacks: onLocated with a filled result, or
     * onLocationFailed with success false and an error code.
     */
    public interface WifiLocationListener {
        void onLocated(WifiLocateResult result);

        void onLocationFailed(WifiLocateResult result);
    }

    /**
     * The holder class delays creating the singleton until getInstance first runs, and JVM class
     * initialization ensures only one instance is built.
     */
    private static class WifiLocatorHolder {
        private static final CWifiLocator instance = new CWifiLocator();
    }


    public static CWifiLocator getInstance() {
        return WifiLocatorHolder.instance;
    }

    /**
     * -360 is the value WifiLocateResult uses for an unset coordinate, so it and anything below it
     * are rejected, as are NaN and infinities; e.g. 31.2 passes and -360 fails.
     */
    private boolean isValidCoordinate(double ld) {
        return !(Double.isInfinite(ld) || Double.isNaN(ld)) && ld > -360;
    }

    public void updateLocation(ELMLocation elmLocation) {
        // The remote switch is checked first, so a disabled feature does no further work.
        if (!HomeBizConfig.getInstance().isCWifiLocationEnabled()) {
            return;
        }
        // Both REQUESTING and DONE return early, so overlapping or later location updates never
        // start a second query.
        if (state != STATE_IDLE) {
            return;
        }
        // If either coordinate is invalid the update is dropped while state stays IDLE, so a later
        // update can still trigger the lookup.
        if (elmLocation != null &&
                elmLocation.getAMapLocation() != null
                && isValidCoordinate(elmLocation.getAMapLocation().getLatitude())
                && isValidCoordinate(elmLocation.getAMapLocation().getLongitude())) {
            // The coordinates are captured now so the report pairs the server's answer with the
            // fix that triggered it, even though that answer arrives later.
            final double[] latLng = new double[]{
                    elmLocation.getAMapLocation().getLatitude(),
                    elmLocation.getAMapLocation().getLongitude()};
            //需要注意状态
            state = STATE_REQUESTING;
            // Both outcomes report and then set DONE, so a failure such as missing permission also
            // stops future attempts.
            queryWifiLocation(new WifiLocationListener() {
                @Override
                public void onLocated(WifiLocateResult result) {
                    LocateMonitor.reportWifiLocation(latLng, result);
                    state = STATE_DONE;
                }

                @Override
                public void onLocationFailed(WifiLocateResult result) {
                    LocateMonitor.reportWifiLocation(latLng, result);
                    state = STATE_DONE;
                }
            });
        }
    }


    /**
     * Checks run before any network call: location services (reported as CODE_NO_NETWORK), then
     * both location permissions, then a usable connected access point, and each failed check
     * reports its own code.
     */
    private void queryWifiLocation(final WifiLocationListener listener) {
        if (listener == null) {
            return;
        }
        if (!LocationUtils.isLocationEnabled(BaseApplication.get())) {
            notifyFailure(listener, CODE_NO_NETWORK);
            return;
        }
        if (!PermissionUtils2.hasAllPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            notifyFailure(listener, CODE_NO_PERMISSION);
            return;
        }
        WifiAccessPoint wifiAccessPoint = getCurrentWifi();
        if (wifiAccessPoint == null) {
            notifyFailure(listener, CODE_NO_WIFI);
            return;
        }
        // The request body is the access point's JSON, sent without session or ecode.
        final MtopRequest request = new MtopRequest();
        request.setApiName(API_NAME);
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        request.setData(wifiAccessPoint.toJson());

        MtopManager.MtopCallback2 callback = new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                HomeLog.logInfo(TAG, "mtop onSuccess", false);
                // Any missing layer counts as CODE_EMPTY_RESULT: no body, data that is not a
                // JSONObject, or a result object that is absent or empty.
                if (baseOutDo == null
                        || !(baseOutDo.getData() instanceof JSONObject)
                        || ((JSONObject) baseOutDo.getData()).getJSONObject("result") == null
                        || ((JSONObject) baseOutDo.getData()).getJSONObject("result").isEmpty()
                ) {
                    HomeLog.logInfo(TAG, "deal fail, mtopResponse=" + mtopResponse, false);
                    notifyFailure(listener, CODE_EMPTY_RESULT);
                    return;
                }

                WifiLocateResult result = WifiLocateResult.fromJson(((JSONObject) baseOutDo.getData()).getJSONObject("result"));

                // fromJson leaves a coordinate at -360 when its field is missing, empty or not a
                // number, so either one at -360 means the server gave no usable position.
                if (result.latitude == -360 || result.longitude == -360) {
                    HomeLog.logInfo(TAG, "deal fail, mtopResponse=" + mtopResponse, false);
                    notifyFailure(listener, CODE_INVALID_RESULT);
                    return;
                }
                HomeLog.logInfo(TAG, "deal success, cWifiLocation: " + result, false);
                // success and errorCode are set only here on this path, because fromJson leaves
                // them at their defaults.
                result.success = true;
                result.errorCode = CODE_SUCCESS;
                listener.onLocated(result);
            }

            @Override
            public void onFailed(int i, MtopResponse mtopResponse) {
                HomeLog.logInfo(TAG, "mtop onFailed, mtopResponse=" + mtopResponse, false);
                notifyFailure(listener, CODE_REQUEST_ERROR);
            }

            @Override
            public void networkError(int i, MtopResponse mtopResponse) {
                HomeLog.logInfo(TAG, "mtop networkError, mtopResponse=" + mtopResponse, false);
                notifyFailure(listener, CODE_REQUEST_ERROR);
            }

            @Override
            public void requestExpired(int i, MtopResponse mtopResponse) {
                HomeLog.logInfo(TAG, "mtop requestExpired, mtopResponse=" + mtopResponse, false);
                notifyFailure(listener, CODE_REQUEST_ERROR);
            }

            @Override
            public void sessionInvalid(int i, MtopResponse mtopResponse) {
                HomeLog.logInfo(TAG, "mtop sessionInvalid, mtopResponse=" + mtopResponse, false);
                notifyFailure(listener, CODE_REQUEST_ERROR);
            }

            @Override
            public void antiBrush(int i, MtopResponse mtopResponse) {
                HomeLog.logInfo(TAG, "mtop antiBrush, mtopResponse=" + mtopResponse, false);
                notifyFailure(listener, CODE_REQUEST_ERROR);
            }

            @Override
            public void apiLocked(int i, MtopResponse mtopResponse) {
                HomeLog.logInfo(TAG, "mtop apiLocked, mtopResponse=" + mtopResponse, false);
                notifyFailure(listener, CODE_REQUEST_ERROR);
            }

            @Override
            public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
                HomeLog.logInfo(TAG, "mtop apiLockedAndRequestQueued, mtopResponse=" + mtopResponse, false);
                notifyFailure(listener, CODE_REQUEST_ERROR);
            }
        };
        MtopBusiness business = MtopManager.shoppingBusiness(request);
        business.useWua();
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        HomeLog.logInfo(TAG, "mtop request start, requestParams=" + request.getData(), false);
        // The response is parsed into AddressSelector.MtopPO, and the success callback inspects
        // that object's getData().
        MtopManager.asyncRequest(business, AddressSelector.MtopPO.class, callback);
    }
    /**
     * Builds a fresh failure result whose coordinates stay at -360, and does nothing when the
     * listener is null.
     */
    private void notifyFailure(WifiLocationListener listener, int code) {
        if (listener != null) {
            WifiLocateResult result = new WifiLocateResult();
            result.success = false;
            result.errorCode = code;
            listener.onLocationFailed(result);
        }
    }

    /**
     * Carries both outcomes, and its coordinates start at -360 as the unset marker that
     * queryWifiLocation checks.
     */
    public static class WifiLocateResult {
        boolean success;
        int errorCode;
        double latitude = -360;
        double longitude = -360;
        String geohash;
        String poiId;
        String poiName;
        String addressId;

        /**
         * Reads every field as a string, and a null object yields a result with only defaults.
         * Example: {"latitude":"30.5","longitude":"abc"} gives latitude 30.5 and longitude -360,
         * which the caller then rejects.
         */
        public static WifiLocateResult fromJson(JSONObject jsonObject) {
            WifiLocateResult result = new WifiLocateResult();
            if (jsonObject != null) {
                if (!TextUtils.isEmpty(jsonObject.getString("latitude"))) {
                    try {
                        result.latitude = Double.parseDouble(jsonObject.getString("latitude"));
                    } catch (NumberFormatException e) {
                        //illegal
                    }
                }
                if (!TextUtils.isEmpty(jsonObject.getString("longitude"))) {
                    try {
                        result.longitude = Double.parseDouble(jsonObject.getString("longitude"));
                    } catch (NumberFormatException e) {
                        //illegal
                    }
                }
                result.geohash = jsonObject.getString("geohash");
                result.poiId = jsonObject.getString("poiId");
                result.poiName = jsonObject.getString("poiName");
                result.addressId = jsonObject.getString("addressId");
            }
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            // Prints longitude before latitude, matching the lnglat label.
            return String.format(Locale.getDefault(), "lnglat=%f,%f, geohash=%s, poiId=%s, poiName=%s, addressId=%s",
                    longitude, latitude, geohash, poiId, poiName, addressId);
        }
    }

    /**
     * Returns null when there is no context, no WifiManager, getConnectionInfo throws, or the
     * BSSID is unusable; only otherwise is an access point built from the current connection.
     */
    private static WifiAccessPoint getCurrentWifi() {
        WifiAccessPoint result = null;
        Context context = Application.getApplicationContext();
        if (context != null) {
            Object service = context.getSystemService(Context.WIFI_SERVICE);
            if (service instanceof WifiManager) {
                WifiInfo wifiInfo = null;
                // Any throwable is swallowed and treated as having no connection info.
                try {
                    wifiInfo = ((WifiManager) service).getConnectionInfo();
                } catch (Throwable ignored) {
                }
                if (wifiInfo != null && isUsableBssid(wifiInfo.getBSSID())) {
                    result = new WifiAccessPoint();
                    result.setSsid(wifiInfo.getSSID());
                    result.setBssid(wifiInfo.getBSSID());
                    result.setRssi(wifiInfo.getRssi());
                }
            }
        }
        return result;
    }

    /**
     * Rejects empty values, three fixed placeholder addresses and every entry of the configured
     * blacklist; the value is trimmed first and blacklist matches ignore case.
     */
    private static boolean isUsableBssid(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        mac = mac.trim();
        if (mac.equals("00:00:00:00:00:00")
                || mac.equals("02:00:00:00:00:00")
                || mac.equalsIgnoreCase("ff:ff:ff:ff:ff:ff")) {
            return false;
        }
        String[] addrBlackList = LocationConfig.getInstance().getWifiAddrBlackList();
        if (addrBlackList != null && addrBlackList.length > 0) {
            for (String address : addrBlackList) {
                if (mac.equalsIgnoreCase(address)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static class WifiAccessPoint {
        String ssid;
        String bssid;
        int rssi;

        /**
         * The resulting string, with keys ssid, bssid and rssi, becomes the whole request body.
         */
        public String toJson() {
            JSONObject object = new JSONObject();
            object.put("ssid", ssid);
            object.put("bssid", bssid);
            object.put("rssi", rssi);
            return object.toJSONString();
        }

        public WifiAccessPoint() {
        }

        public WifiAccessPoint(String ssid, String bssid, int rssi) {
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
}
