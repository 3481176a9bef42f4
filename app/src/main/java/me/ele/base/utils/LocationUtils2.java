/*
 * Static location helpers: blank-string checks, geohash encoding and decoding through the GeoHash
 * singleton, conversion of a geohash into an AMap LatLng, and private hex decoding helpers.
 */
package me.ele.base.utils;

import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigInteger;

import me.ele.location.CoordinateLocation;
import me.ele.location.ELMLocation;

public class LocationUtils2 {
    private static transient IpChange $ipChange;

    private LocationUtils2() {
    }

    public static boolean isBlank(String str) {
        IpChange change = $ipChange;
        // True for null, empty or whitespace-only input; trim strips chars up to U+0020, so "  "
        // is blank.
        return AndroidInstantRuntime.support(change, "83274") ? ((Boolean)change.ipc$dispatch("83274", new Object[]{str})).booleanValue() : str == null || str.trim().equals("");
    }

    public static String encodeGeoHash(double lat, double lng) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "83229") ? (String)change.ipc$dispatch("83229", new Object[]{lat, lng}) : GeoHash.getInstance().encode(lat, lng);
    }

    @Nullable
    public static String geoHashOf(ELMLocation mtLocation) {
        IpChange change = $ipChange;
        // A null location gives null instead of a hash; otherwise its latitude and longitude are
        // encoded.
        return AndroidInstantRuntime.support(change, "83236") ? (String)change.ipc$dispatch("83236", new Object[]{mtLocation}) : (mtLocation == null ? null : encodeGeoHash(mtLocation.getLatitude(), mtLocation.getLongitude()));
    }

    @Nullable
    public static String geoHashOf(CoordinateLocation coordinateLocation) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "83241") ? (String)change.ipc$dispatch("83241", new Object[]{coordinateLocation}) : (coordinateLocation == null ? null : encodeGeoHash(coordinateLocation.getLatitude(), coordinateLocation.getLongitude()));
    }

    public static double[] decodeGeoHash(String geohash) {
        IpChange change = $ipChange;
        // A null hash is passed on as an empty string, so decode is never called with null.
        return AndroidInstantRuntime.support(change, "83223") ? (double[])change.ipc$dispatch("83223", new Object[]{geohash}) : GeoHash.getInstance().decode(geohash == null?"":geohash);
    }

    public static LatLng toLatLng(String geohash) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "83277")) {
            return (LatLng)change.ipc$dispatch("83277", new Object[]{geohash});
        } else {
            double[] geodecode = decodeGeoHash(geohash);
            // decodeGeoHash puts latitude at index 0 and longitude at index 1, which matches
            // LatLng's argument order.
            return new LatLng(geodecode[0], geodecode[1]);
        }
    }

    private static String offsetToHex(String offset) {
        IpChange change = $ipChange;
        // Adds Long.MAX_VALUE plus one, that is 2^63, to the decimal offset, so -2^63 maps to 0
        // and 0 maps to hex 8000000000000000, before the hex digits are decoded as chars. A
        // non-numeric offset makes BigInteger throw NumberFormatException.
        return AndroidInstantRuntime.support(change, "83244") ? (String)change.ipc$dispatch("83244", new Object[]{offset}) : hexToChars((new BigInteger(offset)).add(BigInteger.valueOf(Long.MAX_VALUE)).add(new BigInteger("1")).toString(16));
    }

    private static String hexToChars(String hexStr) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "83267")) {
            return (String)change.ipc$dispatch("83267", new Object[]{hexStr});
        } else {
            int length = hexStr.length();

            StringBuilder sb = new StringBuilder(length / 2);

            for(int i = 0; i < length - 2; i += 2) {
                char firstDigit = hexStr.charAt(i);
                char secondDigit = hexStr.charAt(i + 1);
                // Each pair of hex digits becomes one char, high digit first: "4a" gives 4 << 4 |
                // 10 = 74.
                int decodedChar = hexDigitValue(firstDigit) << 4 | hexDigitValue(secondDigit);
                sb.append((char)decodedChar);
            }

            return sb.toString();
        }
    }

    private static int hexDigitValue(char c) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "83251")) {
            return ((Integer)change.ipc$dispatch("83251", new Object[]{c})).intValue();
        } else {
            // Accepts either case, so 'a' and 'A' both give 10 and 'f' gives 15. Anything outside
            // 0-9, a-f and A-F throws IllegalArgumentException naming the char.
            if('a' <= c && c <= 'f') {
                return c - 97 + 10;
            } else if('A' <= c && c <= 'F') {
                return c - 65 + 10;
            } else {
                if('0' > c || c > '9') {
                    throw new IllegalArgumentException(String.valueOf(c));
                }

                return c - 48;
            }
        }
    }
}
