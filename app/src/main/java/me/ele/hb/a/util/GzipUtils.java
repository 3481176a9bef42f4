/*
 * Turns text into gzip-compressed Base64 and back, and converts location data between the
 * fingerprint, LocationResult and CWiFi result models. compress encodes the string with the given
 * charset (UTF-8 by default), gzips it and Base64-encodes the bytes with Base64Codec; decompress
 * reverses those steps, so both sides must use the same charset. Null or empty text gives null in
 * both directions. buildLocationInfo copies a fingerprint match into a new LocationResult with
 * coordinates stored as strings, and toCwifiResult parses those strings back to doubles while
 * copying the remaining fields into a LocationData2.
 */
package me.ele.hb.a.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import me.ele.hb.fingerprint.CWifiResult;
import me.ele.hb.location.model2.FingerprintModel2;
import me.ele.hb.location.model2.LocationResult;
import me.ele.hb.location.model2.WifiAccessPoint;

public class GzipUtils {

    private static transient IpChange $ipChange;

    public static String compress(String str) {
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (String) $ipChange.ipc$dispatch("", new Object[]{str});
        }
        return compress(str, "UTF-8");
    }

    // On failure the input is returned unchanged.
    public static String compress(String str, String encoding) {
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (String) $ipChange.ipc$dispatch("", new Object[]{str, encoding});
        } else if (str == null || str.length() == 0) {
            return null;
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = null;
            try {
                gzip = new GZIPOutputStream(out);
                // An unknown charset name makes getBytes throw UnsupportedEncodingException, one
                // of the failures that fall to the catch.
                gzip.write(str.getBytes(encoding));
                // Closing the gzip stream writes its trailer, so it must happen before out is read
                // or the bytes would be an incomplete gzip stream.
                gzip.close();
                str = Base64Codec.encode(out.toByteArray());
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes both streams again in case the try stopped early; a second close on them
                // has no effect.
                try {
                    if (gzip != null) {
                        gzip.close();
                    }
                    out.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return str;
        }
    }

    public static String decompress(String str) {
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (String) $ipChange.ipc$dispatch("", new Object[]{str});
        }
        return decompress(str, "UTF-8");
    }

    public static String decompress(String str, String encoding) {
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (String) $ipChange.ipc$dispatch("", new Object[]{str, encoding});
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // If Base64Codec.decode rejects the text it returns null, and the
                // ByteArrayInputStream constructor then throws NullPointerException; bytes that
                // are not gzip fail in the GZIPInputStream constructor. Both are caught below and
                // give null.
                ByteArrayInputStream in = new ByteArrayInputStream(Base64Codec.decode(str));
                GZIPInputStream gzip = new GZIPInputStream(in);
                byte[] buffer = new byte[256];
                while (true) {
                    // Reads in 256-byte chunks until read returns -1 at end of stream, then builds
                    // the string from all collected bytes in the given charset.
                    int offset = gzip.read(buffer);
                    if (offset < 0) {
                        return out.toString(encoding);
                    }
                    out.write(buffer, 0, offset);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static LocationResult buildLocationInfo(FingerprintModel2 fpModel, int locationType) {
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (LocationResult) $ipChange.ipc$dispatch("", new Object[]{fpModel, Integer.valueOf(locationType)});
        }
        // Coordinates are stored as text built from the fingerprint's values; toCwifiResult later
        // parses them back with Double.parseDouble.
        LocationResult locationResult = new LocationResult(locationType);
        locationResult.setTimestamp(CacheAgeUtils.now());
        locationResult.setLongitude("" + fpModel.getLng());
        locationResult.setLatitude("" + fpModel.getLat());
        locationResult.setPoiID(fpModel.getPoiID());
        locationResult.setPoiName(fpModel.getPoiName());
        locationResult.setGeoHash(fpModel.getGeohash());
        return locationResult;
    }

    public static CWifiResult.LocationData2 toCwifiResult(LocationResult locationResult, String source, WifiAccessPoint wifiAccessPoint) {
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (CWifiResult.LocationData2) $ipChange.ipc$dispatch("", new Object[]{locationResult, source, wifiAccessPoint});
        }
        CWifiResult.LocationData2 locationData = new CWifiResult.LocationData2();
        // A null locationResult yields an empty LocationData2 rather than null.
        if (locationResult != null) {
            locationData.setSource(source);
            // BSSID and SSID stay unset when no access point is given.
            if (wifiAccessPoint != null) {
                locationData.setBssid(wifiAccessPoint.getBssid());
                locationData.setSsid(wifiAccessPoint.getSsid());
            }
            // Latitude and longitude must be numeric text, since Double.parseDouble throws
            // otherwise; only the ext lookup below catches errors.
            locationData.setLatitude(Double.parseDouble(locationResult.getLatitude()));
            locationData.setLongitude(Double.parseDouble(locationResult.getLongitude()));
            locationData.setTimestamp(locationResult.getTimestamp());
            locationData.setPoiId(locationResult.getPoiID());
            locationData.setPoiName(locationResult.getPoiName());
            locationData.setAccuracyRate(locationResult.getCwifiAccuracyRate());
            locationData.setAmapCorrectionThreshold(locationResult.getAmapCorrectionThreshold());
            locationData.setCwifiCorrectionThreshold(locationResult.getCwifiCorrectionThreshold());
            locationData.setCorrectionDistance(locationResult.getFingerprintCorrectionDistance());
            locationData.setAccuracy(locationResult.getAccuracy());
            locationData.setFloor(locationResult.getFloor());
            locationData.setLocationType(locationResult.getLocationType());
            locationData.setSpeed(locationResult.getSpeed());
            locationData.setBearing(locationResult.getBearing());
            locationData.setBuildingId(locationResult.getBuildingId());
            locationData.setGpeAccuracyStatus(locationResult.getGpeAccuracyStatus());
            // Any Throwable from reading the ext entry, such as a value that is not a Long, is
            // logged and leaves rtt unset.
            try {
                if (locationResult.getExt().containsKey("")) {
                    locationData.setRtt((Long) locationResult.getExt().get(""));
                }
            } catch (Throwable e) {
                TLog.loge("", "uploadResult", "HBASLCLocationToCWiFIResultLocation: ", e);
            }
        }
        return locationData;
    }
}
