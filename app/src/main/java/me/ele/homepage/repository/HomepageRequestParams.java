/*
 * Holds the parameters of one homepage request in a serializable object whose fields fastjson
 * writes under the keys named in the annotations. The constructor fixes geoHash, the reverse-geo
 * flag and preload, while the five JSONObject maps are filled afterwards through paired single-key
 * and bulk add methods. The GPS binding overloads all end in the double-array version, which
 * writes two bizInfo entries. toString gives a full or a shortened view depending on
 * DebugConfig.DEBUG.
 */
package me.ele.homepage.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

import me.ele.base.DebugConfig;
import me.ele.base.utils.LocationUtils2;
import me.ele.service.address.AddressService;

public class HomepageRequestParams implements Serializable {
    @JSONField(name = "geoHash")
    public final String geoHash;
    @JSONField(name = "needReverseGeo")
    public final int needReverseGeo;
    @JSONField(name = "headers")
    public final JSONObject headers = new JSONObject();
    @JSONField(name = "bizInfo")
    public final JSONObject bizInfo = new JSONObject();
    @JSONField(name = "queryParams")
    public final JSONObject queryParams = new JSONObject();
    @JSONField(name = "pageParams")
    public final JSONObject pageParams = new JSONObject();
    @JSONField(name = "debugParams")
    public final JSONObject debugParams = new JSONObject();
    @JSONField(name = "preload")
    public final boolean preload;

    public HomepageRequestParams(boolean preload, String geoHash, boolean needReverseGeo) {
        this.preload = preload;
        this.geoHash = geoHash;
        // The flag is kept as an int, so true becomes 1 and false becomes 0. isReverseGeo turns it
        // back into a boolean.
        this.needReverseGeo = needReverseGeo ? 1 : 0;
    }

    public void addHeader(String key, String value) {
        // A later put with the same key replaces the earlier value, and the same holds for every
        // add method.
        headers.put(key, value);
    }

    public void addHeader(Map<? extends String, ? extends Object> map) {
        headers.putAll(map);
    }

    /**
     * The single-key bizInfo add only takes Serializable values, but the map overload below
     * accepts any Object.
     */
    public void addBizInfo(String key, Serializable value) {
        bizInfo.put(key, value);
    }

    public void addBizInfo(Map<? extends String, ? extends Object> map) {
        bizInfo.putAll(map);
    }

    public void addPageParam(String key, Object value) {
        pageParams.put(key, value);
    }

    public void addPageParam(Map<? extends String, ? extends Object> map) {
        pageParams.putAll(map);
    }

    public void addQueryParam(String key, Object value) {
        queryParams.put(key, value);
    }

    public void addQueryParam(Map<? extends String, ? extends Object> map) {
        queryParams.putAll(map);
    }

    public void addDebugParam(String key, Object value) {
        debugParams.put(key, value);
    }

    public void addDebugParam(Map<? extends String, ? extends Object> map) {
        debugParams.putAll(map);
    }

    public boolean isReverseGeo() {
        return needReverseGeo == 1;
    }

    public void bindGpsLatlngToBizInfo(AddressService addressService) {
        // A null service adds nothing to bizInfo.
        if (addressService != null) {
            bindGpsLatlngToBizInfo(addressService.getLatLngLegacy());
        }
    }

    public void bindGpsLatlngToBizInfo(String geohash) {
        // A null or empty geohash is skipped. Any other value is decoded into a coordinate array.
        if (!TextUtils.isEmpty(geohash)) {
            bindGpsLatlngToBizInfo(LocationUtils2.decodeGeoHash(geohash));
        }
    }

    public void bindGpsLatlngToBizInfo(double[] lngLat) {
        // A null array, or one with fewer than two entries, leaves bizInfo unchanged.
        if (lngLat == null || lngLat.length < 2) return;
        // Index 0 is stored as gpsLatitude and index 1 as gpsLongitude, so {31.2, 121.4} gives
        // gpsLatitude 31.2 and gpsLongitude 121.4.
        HomepageRequestParams.this.addBizInfo(
                "gpsLatitude", lngLat[0]);
        HomepageRequestParams.this.addBizInfo(
                "gpsLongitude", lngLat[1]);
    }

    @Override
    @NonNull
    public String toString() {
        if (DebugConfig.DEBUG) {
            JSONObject result = new JSONObject();
            result.put("geoHash", geoHash);
            result.put("needReverseGeo", needReverseGeo);
            result.put("preload", preload);
            result.put("bizInfo", bizInfo);
            result.put("pageParams", pageParams);
            result.put("queryParams", queryParams);
            result.put("debugParams", debugParams);
            return result.toJSONString();
        } else {
            // If a key is absent, getString yields null, and String.format prints it as the text
            // "null".
            String refreshFrom = debugParams.getString("refreshFrom");
            String invoke = debugParams.getString("invoke");
            return String.format("{geoHash: %s, needReverseGeo: %s, preload: %s, refreshFrom: %s, invoke: %s}",
                    geoHash, needReverseGeo, preload, refreshFrom, invoke);
        }
    }
}
