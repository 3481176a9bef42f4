/*
 * Static helpers that turn latitude/longitude pairs and location objects into geohash strings and
 * back, leaving the actual encoding and decoding to the GeoHash singleton. The location overloads
 * and the LatLng conversion both go through encode and decode. Every method except decodeGeoHash
 * first checks $ipChange and, when the runtime supports that method's key, returns the dispatched
 * result instead of running its own body. A separate private chain turns a signed decimal string
 * into hex and then into characters.
 */
package me.ele.base.utils;

import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigInteger;

import me.ele.location.ELMLocation;
import com.amap.api.location.AMapLocation;

public class GeoHashUtil {

    /**
     * When AndroidInstantRuntime.support returns false for a method's key, that method runs its
     * own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Private, so the class is used only through its static methods.
     */
    private GeoHashUtil() {
    }

    public static boolean isBlank(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67491")) {
            return (boolean) ipChange.ipc$dispatch("67491", new Object[]{text});
        }

        // Null and whitespace-only strings both count as blank, since trim strips whitespace down
        // to the empty string.
        return text == null || text.trim().equals("");
    }

    public static String encode(double latitude, double longitude) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67438")) {
            return (String) ipChange.ipc$dispatch("67438", new Object[]{new Double(latitude), new Double(longitude)});
        }

        return GeoHash.getInstance().encode(latitude, longitude);
    }

    @Nullable
    public static String encodeLocation(ELMLocation location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67447")) {
            return (String) ipChange.ipc$dispatch("67447", new Object[]{location});
        }

        // A null location gives null instead of a hash, which is why the result is marked
        // @Nullable.
        if (location == null) {
            return null;
        }
        return encode(location.getLatitude(), location.getLongitude());
    }


    @Nullable
    public static String encodeLocation(AMapLocation location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67454")) {
            return (String) ipChange.ipc$dispatch("67454", new Object[]{location});
        }

        if (location == null) {
            return null;
        }
        return encode(location.getLatitude(), location.getLongitude());
    }

    /**
     * 返回[lat,lon]两个值的数组
     */
    public static double[] decode(String hash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67426")) {
            return (double[]) ipChange.ipc$dispatch("67426", new Object[]{hash});
        }

        // A null hash is passed on as an empty string, so GeoHash is not handed null from here.
        return GeoHash.getInstance().decode(hash == null ? "" : hash);
    }

    public static LatLng decodeToLatLng(String hash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67503")) {
            return (LatLng) ipChange.ipc$dispatch("67503", new Object[]{hash});
        }

        double[] latlon = decode(hash);
        // Index 0 is latitude and index 1 is longitude, matching the order that decode returns.
        return new LatLng(latlon[0], latlon[1]);
    }

    private static String decimalToHex(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67463")) {
            return (String) ipChange.ipc$dispatch("67463", new Object[]{text});
        }

        BigInteger n = new BigInteger(text);
        //有符号转无符号
        n = n.add(BigInteger.valueOf(Long.MAX_VALUE));
        BigInteger x = new BigInteger("1");
        n = n.add(x);
        String sx = n.toString(16);
        return hexToBytes(sx);
    }

    private static String hexToBytes(String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67484")) {
            return (String) ipChange.ipc$dispatch("67484", new Object[]{s});
        }

        int len = s.length();

        StringBuilder data = new StringBuilder(len / 2);
        for (int i = 0; i < len - 2; i += 2) {
            char c1 = s.charAt(i);
            char c2 = s.charAt(i + 1);
            // Two hex digits form one char, the high digit times 16 plus the low digit: "4a" gives
            // 4*16+10 = 74.
            data.append((char) ((hexDigitValue(c1) << 4) | hexDigitValue(c2)));
        }
        return data.toString();
    }


    private static int hexDigitValue(char digit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67468")) {
            return (int) ipChange.ipc$dispatch("67468", new Object[]{new Character(digit)});
        }

        if ('a' <= digit && digit <= 'f') {
            return digit - 'a' + 10;
        }
        if ('A' <= digit && digit <= 'F') {
            return digit - 'A' + 10;
        }
        if ('0' <= digit && digit <= '9') {
            return digit - '0';
        }
        // Any character outside 0-9, a-f and A-F is rejected, with the character itself as the
        // message.
        throw new IllegalArgumentException(String.valueOf(digit));
    }

    /** Latitude, then longitude, as {@link #decode(String)} gives them. */
    public static double[] decodeGeoHash(String hash) {
        // Has no $ipChange check of its own but goes through decode, which performs it.
        return decode(hash);
    }
}
