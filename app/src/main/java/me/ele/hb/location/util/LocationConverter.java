/*
 * Converts location data between forms. IJson models become HashMaps, alone or in a Vector.
 * Strings go to and from GZIP-plus-Base64 text. AMapLocation and FingerprintModel objects become
 * HBLocation. AMap error codes become HBLocation codes, and a bracketed POI id yields its
 * bracketed part. fromAMapLocation relies on mapErrorCode for its error code, and compress and
 * decompress undo each other when given the same charset, with each one-argument form using UTF-8.
 * Every method is static, and the only static state is the $ipChange dispatcher each method checks
 * first.
 */
package me.ele.hb.location.util;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import me.ele.hb.location.model.HBLocation;
import me.ele.hb.location.model.IJson;

public class LocationConverter {

    /**
     * When AndroidInstantRuntime reports support for a method's key, that method forwards its
     * arguments to this dispatcher and returns its result instead of running the code below.
     */
    private static transient IpChange $ipChange;

    /**
     * Builds one new HashMap per element from its parseJSONObject result and skips null elements,
     * so the output can be shorter than the input: [a, null, b] gives a Vector of two maps. The
     * list itself must be non-null or the loop throws NullPointerException.
     */
    public static <D extends IJson> Vector<HashMap<String, Object>> toMapList(List<D> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68614")) {
            return (Vector) change.ipc$dispatch("68614", new Object[]{list});
        }
        Vector<HashMap<String, Object>> result = new Vector<>();
        for (D data : list) {
            if (data == null) {
                continue;
            }
            result.add(new HashMap<>(data.parseJSONObject()));
        }
        return result;
    }

    /**
     * Unlike toMapList, which drops null elements, a null argument here yields an empty map.
     */
    public static <D extends IJson> HashMap<String, Object> toMap(D data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68625")) {
            return (HashMap) change.ipc$dispatch("68625", new Object[]{data});
        }
        if (data == null) {
            return new HashMap<>();
        }
        return new HashMap<>(data.parseJSONObject());
    }

    /**
     * 返回压缩后的String
     */
    public static String compress(String input) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68548")) {
            return (String) change.ipc$dispatch("68548", new Object[]{input});
        }
        return compress(input, "UTF-8");
    }

    /**
     * 返回压缩后的String
     *
     * @param input       需要压缩的String
     */
    public static String compress(String input, String charsetName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68555")) {
            return (String) change.ipc$dispatch("68555", new Object[]{input, charsetName});
        }
        // Null and empty input both give null, not an encoded empty string.
        if (input == null || input.length() == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            //GZIP压缩
            gzip = new GZIPOutputStream(out);
            gzip.write(input.getBytes(charsetName));
            // Closing the gzip stream writes the remaining compressed data and the GZIP trailer
            // into out, so out.toByteArray must be read only after this.
            gzip.close();
            //base64编码
            input = Base64Codec.encode(out.toByteArray());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // These closes repeat the ones in the try so that both streams are also closed on the
            // exception path.
            try {
                if (gzip != null) {
                    gzip.close();
                }
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return input;
    }

    /**
     * 解压缩
     *
     * @param compressStr 压缩过的字符串
     * @return 解压缩后的字符串
     */
    public static String decompress(String compressStr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68634")) {
            return (String) change.ipc$dispatch("68634", new Object[]{compressStr});
        }
        return decompress(compressStr, "UTF-8");
    }

    /**
     * 解压缩
     *
     * @param compressStr 压缩过的字符串
     * @return 解压缩后的字符串
     */
    public static String decompress(String compressStr, String charsetName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68648")) {
            return (String) change.ipc$dispatch("68648", new Object[]{compressStr, charsetName});
        }
        // TextUtils.isEmpty treats null and "" alike, and both give null.
        if (TextUtils.isEmpty(compressStr)) {
            return null;
        }
        GZIPInputStream ginzip = null;
        try {
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            // The text must be Base64 holding GZIP data, as compress produces. Anything else makes
            // decoding or the GZIP header check throw, which is caught below and gives null.
            ByteArrayInputStream reader = new ByteArrayInputStream(
                    Base64Codec.decode(compressStr));
            ginzip = new GZIPInputStream(reader);
            byte[] buffer = new byte[256];
            int offset = -1;
            // read returns -1 at the end of the stream and may fill the 256-byte buffer only
            // partly, so each pass copies just offset bytes.
            while ((offset = ginzip.read(buffer)) >= 0) {
                writer.write(buffer, 0, offset);
            }
            // The bytes are decoded with the given charset, which must match the one used to
            // compress for the text to come back unchanged.
            return writer.toString(charsetName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies time, coordinates, accuracy, floor and location type into an HBLocation built with
     * the fixed argument 2048, then stores two extras: a fastjson object of AMap fields and the
     * AMapLocation itself. amapLocation must be non-null, and a failure in either extra is logged
     * without stopping the conversion.
     */
    public static HBLocation fromAMapLocation(AMapLocation amapLocation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68485")) {
            return (HBLocation) change.ipc$dispatch("68485", new Object[]{amapLocation});
        }
        HBLocation hbLocation = new HBLocation(2048);
        hbLocation.setTimestamp(amapLocation.getTime());
        hbLocation.setLongitude(amapLocation.getLongitude());
        hbLocation.setLatitude(amapLocation.getLatitude());
        hbLocation.setAccuracy(amapLocation.getAccuracy());
        hbLocation.setFloor(amapLocation.getFloor());
        hbLocation.setLocationType(amapLocation.getLocationType());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("latitude", amapLocation.getLatitude());
            jsonObject.put("longitude", amapLocation.getLongitude());
            jsonObject.put("accuracy", amapLocation.getAccuracy());
            jsonObject.put("altitude", amapLocation.getAltitude());
            jsonObject.put("bearing", amapLocation.getBearing());
            jsonObject.put("speed", amapLocation.getSpeed());
            jsonObject.put("provider", amapLocation.getProvider());
            jsonObject.put("time", amapLocation.getTime());
            jsonObject.put("address", amapLocation.getAddress());
            jsonObject.put("poiName", amapLocation.getPoiName());
            jsonObject.put("describeContents", amapLocation.describeContents());
            jsonObject.put("adCode", amapLocation.getAdCode());
            jsonObject.put("aoiName", amapLocation.getAoiName());
            jsonObject.put("buildingId", amapLocation.getBuildingId());
            jsonObject.put("floor", amapLocation.getFloor());
            jsonObject.put("city", amapLocation.getCity());
            jsonObject.put("district", amapLocation.getDistrict());
            jsonObject.put("street", amapLocation.getStreet());
            jsonObject.put("streetNum", amapLocation.getStreetNum());
            jsonObject.put("cityCode", amapLocation.getCityCode());
            // These getters are read only on API 26 (O) and above, and the block below only on API
            // 29 (Q) and above; on older devices those keys are absent from the JSON.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                jsonObject.put("verticalAccuracyMeters", amapLocation.getVerticalAccuracyMeters());
                jsonObject.put("speedAccuracyMetersPerSecond",
                        amapLocation.getSpeedAccuracyMetersPerSecond());
                jsonObject.put("elapsedRealtimeUncertaintyNanos",
                        amapLocation.getBearingAccuracyDegrees());
            }
            jsonObject.put("locationType", amapLocation.getLocationType());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                jsonObject.put("locationTypeDescription",
                        amapLocation.getElapsedRealtimeUncertaintyNanos());
            }
            jsonObject.put("errorCode", amapLocation.getErrorCode());
            jsonObject.put("errorInfo", amapLocation.getErrorInfo());
            jsonObject.put("elapsedRealtimeNanos", amapLocation.getElapsedRealtimeNanos());
            jsonObject.put("trustedLevel", amapLocation.getTrustedLevel());
            jsonObject.put("satellites", amapLocation.getSatellites());
            jsonObject.put("province", amapLocation.getProvince());
            jsonObject.put("locationQualityReport", amapLocation.getLocationQualityReport());
            jsonObject.put("locationDetail", amapLocation.getLocationDetail());
            jsonObject.put("conScenario", amapLocation.getConScenario());
            jsonObject.put("coordType", amapLocation.getCoordType());
            jsonObject.put("gpsAccuracyStatus", amapLocation.getGpsAccuracyStatus());
            jsonObject.put("description", amapLocation.getDescription());
            hbLocation.putExt("amapLocationResult", jsonObject);
        } catch (Throwable e) {
            TLog.loge("HBLocation", "amapLocationToHBLocation",
                    "put amapLocationResult error:" + amapLocation.toString(), e);
        }
        try {
            hbLocation.putExt("amapLocationOriginResult", amapLocation);
        } catch (Throwable e) {
            TLog.loge("HBLocation", "amapLocationToHBLocation",
                    "put amapLocationOriginResult error:" + amapLocation.toString(), e);
        }
        // The error code is set after both extras, so it is present even when both of them failed.
        hbLocation.setErrorCode(mapErrorCode(amapLocation.getErrorCode()));
        return hbLocation;
    }

    /**
     * 指纹模型转 HBLocation
     */
    public static HBLocation fromFingerprint(FingerprintModel fingerprint, int locationType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68573")) {
            return (HBLocation) change.ipc$dispatch("68573", new Object[]{fingerprint, Integer.valueOf(locationType)});
        }
        // locationType is passed straight to the HBLocation constructor, where fromAMapLocation
        // uses the fixed 2048.
        HBLocation hbLocation = new HBLocation(locationType);
        // The timestamp is the time of conversion from TimeUtils2, not a value read from the
        // fingerprint, and fingerprint must be non-null.
        hbLocation.setTimestamp(TimeUtils2.currentMillis());
        hbLocation.setLongitude(fingerprint.getLng());
        hbLocation.setLatitude(fingerprint.getLat());
        hbLocation.setPoiID(fingerprint.getPoiID());
        hbLocation.setPoiName(fingerprint.getPoiName());
        hbLocation.setGeoHash(fingerprint.getGeohash());
        return hbLocation;
    }

    /**
     * Returns the text between brackets when poiID has both '[' and ']', and the whole poiID when
     * it lacks either one. It returns "" for null or empty input, for unusable bracket positions,
     * or when an error is caught and logged.
     */
    public static String getOriginLocalType(String poiID) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68593")) {
            return (String) change.ipc$dispatch("68593", new Object[]{poiID});
        }
        if (TextUtils.isEmpty(poiID)) {
            return "";
        }
        try {
            if (poiID.contains("[") && poiID.contains("]")) {
                int length = poiID.length();
                int start = -1;
                int end = 0;
                // The scan stops at the first ']' and keeps the last '[' seen before it. So
                // "ab[wifi]" gives "wifi", "x[a[b]c" gives "b", and "a]b[c" gives "" because no
                // '[' comes before the first ']'.
                for (int i = 0; i < length; i++) {
                    if (poiID.charAt(i) == '[') {
                        start = i;
                    }
                    if (poiID.charAt(i) == ']') {
                        end = i;
                        break;
                    }
                }
                // "[]" passes these checks with start 0 and end 1 and gives substring(1, 1), an
                // empty string.
                if (start > -1 && start + 1 < length && end >= 0 && end < length
                        && start <= end) {
                    return poiID.substring(start + 1, end);
                }
            } else {
                return poiID;
            }
        } catch (Throwable e) {
            TLog.loge("HBLocation", "getOriginLocalType", "error", e);
        }
        return "";
    }

    /**
     * 高德定位错误码转换为 HBLocation 错误码
     */
    public static int mapErrorCode(int errorCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68469")) {
            return ((Integer) change.ipc$dispatch("68469", new Object[]{errorCode})).intValue();
        }
        // Only three AMap codes have a mapping: 0 to 0, 12 to 1 and 4 to 2. Every other code,
        // including negative ones, becomes -1.
        if (errorCode == 0) {
            return 0;
        }
        if (errorCode == 12) {
            return 1;
        }
        if (errorCode == 4) {
            return 2;
        }
        return -1;
    }
}
