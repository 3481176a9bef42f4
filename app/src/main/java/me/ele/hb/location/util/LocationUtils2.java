/*
 * Converts location data between formats. An AMapLocation or a Wi-Fi fingerprint becomes an
 * HBLocation, IJson models become plain maps, and strings are gzip-compressed and then encoded by
 * Base64Codec, or reversed. fromAMapLocation relies on GeoUtils and LocationSdkConfig for its
 * accuracy fields and on toErrorCode to translate the error code. getOriginLocalType extracts a
 * bracketed tag from a type description.
 */
package me.ele.hb.location.util;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.taobao.tao.log.TLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import me.ele.hb.location.cwifi.model.FingerprintModel;
import me.ele.hb.location.config.LocationSdkConfig;
import me.ele.hb.location.model.HBLocation;
import me.ele.hb.location.model.IJson;

public class LocationUtils2 {
    public static <D extends IJson> Vector<HashMap<String, Object>> toMapList(List<D> models) {
        Vector<HashMap<String, Object>> result = new Vector<>();
        // Null entries are skipped, so the result can be shorter than the input list.
        for (D model : models) {
            if (model == null) {
                continue;
            }
            JSONObject json = model.parseJSONObject();
            // The copy holds only the top-level entries of the model's JSON form.
            HashMap<String, Object> map = new HashMap<>(json);
            result.add(map);
        }
        return result;
    }

    public static <D extends IJson> HashMap<String, Object> toMap(D model) {
        // A null model yields an empty map rather than null, so callers can put entries into it
        // directly.
        if (model == null) {
            return new HashMap<>();
        }
        JSONObject json = model.parseJSONObject();
        HashMap<String, Object> map = new HashMap<>(json);
        return map;
    }

    public static String compress(String str) {
        return compress(str, "UTF-8");
    }

    public static String compress(String str, String encoding) {
        // A null or empty input returns null. If compression throws, the catch leaves str
        // unchanged, so the caller gets the original uncompressed text back.
        if (str == null || str.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes(encoding));
            // Closing the gzip stream first writes its trailer, so the buffer holds a complete
            // gzip stream before encoding.
            gzip.close();
            str = Base64Codec.encode(out.toByteArray());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (gzip != null) {
                    gzip.close();
                }
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    public static String decompress(String str) {
        return decompress(str, "UTF-8");
    }

    public static String decompress(String str, String encoding) {
        // Returns null for empty input and for any failure, such as text that does not decode or
        // is not a gzip stream.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(Base64Codec.decode(str));
            GZIPInputStream ginzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int offset;
            // The input is read in 256-byte chunks until read returns -1 at end of stream; the
            // bytes are decoded with the given charset only after the whole stream is collected.
            while ((offset = ginzip.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
            return out.toString(encoding);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The result carries two extras: a JSON summary of the fix, and the AMapLocation object
     * itself. The error code is set from toErrorCode, so the caller has to check it before
     * trusting the coordinates.
     */
    public static HBLocation fromAMapLocation(AMapLocation amapLocation) {
        HBLocation result = new HBLocation(2048);
        result.setTimestamp(amapLocation.getTime());
        result.setLongitude(amapLocation.getLongitude());
        result.setLatitude(amapLocation.getLatitude());
        result.setAccuracy(amapLocation.getAccuracy());
        result.setFloor(amapLocation.getFloor());
        result.setLocationType(amapLocation.getLocationType());
        // lbs location
        try {
            JSONObject amapLocationResult = new JSONObject();
            amapLocationResult.put("latitude", amapLocation.getLatitude());
            amapLocationResult.put("longitude", amapLocation.getLongitude());
            amapLocationResult.put("accuracy", amapLocation.getAccuracy());
            amapLocationResult.put("altitude", amapLocation.getAltitude());
            amapLocationResult.put("bearing", amapLocation.getBearing());
            amapLocationResult.put("speed", amapLocation.getSpeed());
            amapLocationResult.put("provider", amapLocation.getProvider());
            amapLocationResult.put("time", amapLocation.getTime());
            amapLocationResult.put("address", amapLocation.getAddress());
            amapLocationResult.put("poiName", amapLocation.getPoiName());
            amapLocationResult.put("describeContents", amapLocation.describeContents());
            amapLocationResult.put("adCode", amapLocation.getAdCode());
            amapLocationResult.put("aoiName", amapLocation.getAoiName());
            amapLocationResult.put("buildingId", amapLocation.getBuildingId());
            amapLocationResult.put("floor", amapLocation.getFloor());
            amapLocationResult.put("city", amapLocation.getCity());
            amapLocationResult.put("district", amapLocation.getDistrict());
            amapLocationResult.put("street", amapLocation.getStreet());
            amapLocationResult.put("streetNum", amapLocation.getStreetNum());
            amapLocationResult.put("cityCode", amapLocation.getCityCode());
            // These getters come from android.location.Location and first appear at API 26, so
            // older devices skip them rather than failing on a missing method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                amapLocationResult.put("verticalAccuracyMeters", amapLocation.getVerticalAccuracyMeters());
                amapLocationResult.put("speedAccuracyMetersPerSecond", amapLocation.getSpeedAccuracyMetersPerSecond());
                amapLocationResult.put("elapsedRealtimeUncertaintyNanos", amapLocation.getBearingAccuracyDegrees());
            }
            amapLocationResult.put("locationType", amapLocation.getLocationType());
            // This getter first appears at API 29, hence the separate version gate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                amapLocationResult.put("locationTypeDescription", amapLocation.getElapsedRealtimeUncertaintyNanos());
            }
            amapLocationResult.put("errorCode", amapLocation.getErrorCode());
            amapLocationResult.put("errorInfo", amapLocation.getErrorInfo());
            amapLocationResult.put("elapsedRealtimeNanos", amapLocation.getElapsedRealtimeNanos());
            amapLocationResult.put("trustedLevel", amapLocation.getTrustedLevel());
            amapLocationResult.put("satellites", amapLocation.getSatellites());
            amapLocationResult.put("province", amapLocation.getProvince());
            amapLocationResult.put("locationQualityReport", amapLocation.getLocationQualityReport());
            amapLocationResult.put("locationDetail", amapLocation.getLocationDetail());
            amapLocationResult.put("conScenario", amapLocation.getConScenario());
            amapLocationResult.put("coordType", amapLocation.getCoordType());
            amapLocationResult.put("gpsAccuracyStatus", amapLocation.getGpsAccuracyStatus());
            amapLocationResult.put("description", amapLocation.getDescription());
            // The limit is stored next to the flag, so a reader can see what threshold made the
            // fix credible or not.
            amapLocationResult.put("credibleAccuracy", GeoUtils.isAccuracyCredible(amapLocation.getAccuracy()));
            amapLocationResult.put("credibleAccuracyMaximum", LocationSdkConfig.getInstance().getCredibleAccuracyMaximum());
            result.putExt("amapLocationResult", amapLocationResult);
        } catch (Throwable err) {
            TLog.loge("HBLocation", "amapLocationToHBLocation", "put amapLocationResult error:" + amapLocation.toString(), err);
        }

        try {
            result.putExt("amapLocationOriginResult", amapLocation);
        } catch (Throwable err) {
            TLog.loge("HBLocation", "amapLocationToHBLocation", "put amapLocationOriginResult error:" + amapLocation.toString(), err);
        }

        result.setErrorCode(toErrorCode(amapLocation.getErrorCode()));
        return result;
    }

    public static HBLocation fromFingerprint(FingerprintModel fingerprintModel, int locationType) {
        HBLocation hbLocation = new HBLocation(locationType);
        // The timestamp is the conversion time, not when the fingerprint was measured. Accuracy
        // and error code keep HBLocation's defaults.
        hbLocation.setTimestamp(TimeUtils2.currentMillis());
        hbLocation.setLongitude(fingerprintModel.getLng());
        hbLocation.setLatitude(fingerprintModel.getLat());
        hbLocation.setPoiID(fingerprintModel.getPoiID());
        hbLocation.setPoiName(fingerprintModel.getPoiName());
        hbLocation.setGeoHash(fingerprintModel.getGeohash());
        return hbLocation;
    }

    /**
     * 取第一个']'之前最后一个'['与该']'之间的内容；不同时含'['与']'时原样返回
     *
     * @param originLocalType 原始定位类型描述
     * @return 括号内的内容，无法提取时为空字符串
     */
    public static String getOriginLocalType(String originLocalType) {
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(originLocalType)) {
            return "";
        }
        try {
            // Text lacking either bracket is returned unchanged, e.g. "gps" stays "gps".
            if (!originLocalType.contains("[") || !originLocalType.contains("]")) {
                return originLocalType;
            }
            int length = originLocalType.length();
            int startIndex = -1;
            int endIndex = 0;
            // The scan stops at the first ']' and keeps the last '[' seen before it. For
            // "a[b[c]d]", startIndex ends at 3 and endIndex at 5, giving "c".
            for (int i = 0; i < length; i++) {
                if (originLocalType.charAt(i) == '[') {
                    startIndex = i;
                }
                if (originLocalType.charAt(i) == ']') {
                    endIndex = i;
                    break;
                }
            }
            // If a ']' comes before every '[', as in "x]y[z", startIndex is still -1 and the
            // method returns "". For "[]" the result is also empty, since startIndex 0 and
            // endIndex 1 give substring(1, 1).
            if (startIndex > -1 && startIndex + 1 < length && endIndex >= 0 && endIndex < length && startIndex <= endIndex) {
                return originLocalType.substring(startIndex + 1, endIndex);
            }
        } catch (Throwable throwable) {
            TLog.loge("HBLocation", "getOriginLocalType", "error", throwable);
        }
        return "";
    }

    // 将高德定位错误码转换为 HBLocation 的错误码
    public static int toErrorCode(int amapErrorCode) {
        // Only three AMap codes are mapped: 0 becomes 0, 12 becomes 1 and 4 becomes 2. Every other
        // code, including any new one, collapses to -1.
        if (amapErrorCode == 0) {
            return 0;
        }
        if (amapErrorCode == 12) {
            return 1;
        }
        if (amapErrorCode == 4) {
            return 2;
        }
        return -1;
    }
}
