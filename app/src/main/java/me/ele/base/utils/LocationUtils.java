/*
 * Encodes coordinates and location objects into geohash strings and decodes them back, handing
 * both directions to the GeoHash singleton. The two encodeLocation overloads return null for a
 * null location. decodeGeoHash replaces a null hash with an empty string before decoding, and
 * toLatLng wraps the decoded pair in a map LatLng. The class also has a blank-string check and
 * private helpers that turn a decimal or hex string into a string of byte-valued chars.
 */
package me.ele.base.utils;

import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;

import java.math.BigInteger;

import me.ele.location.ELMLocation;
import me.ele.location.LegacyLocation;

public class LocationUtils {
  private LocationUtils() {
  }

  public static boolean isBlank(String str) {
    // trim runs first, so a string of only whitespace also counts as blank.
    if (str == null || str.trim().equals("")) {
      return true;
    }
    return false;
  }

  public static String encodeLatLng(double latitude, double longitude) {
    return GeoHash.getInstance().encode(latitude, longitude);
  }

  @Nullable
  public static String encodeLocation(ELMLocation location) {
    if (location == null) {
      return null;
    }
    return encodeLatLng(location.getLatitude(), location.getLongitude());
  }

  @Nullable
  public static String encodeLocation(LegacyLocation location) {
    if (location == null) {
      return null;
    }
    return encodeLatLng(location.getLatitude(), location.getLongitude());
  }

  public static double[] decodeGeoHash(String geoHash) {
    if (geoHash == null) {
      geoHash = "";
    }
    return GeoHash.getInstance().decode(geoHash);
  }

  public static LatLng toLatLng(String geoHash) {
    double[] latLng = decodeGeoHash(geoHash);
    // Index 0 of the decoded array is used as latitude and index 1 as longitude.
    return new LatLng(latLng[0], latLng[1]);
  }

  // Shifts a signed 64-bit decimal value into the unsigned range and decodes its hex form.
  private static String toRawBytes(String longString) {
    BigInteger bigInt = new BigInteger(longString);
    // Adding Long.MAX_VALUE + 1, which is 2^63, maps -2^63 to 0 and -1 to 2^63 - 1.
    BigInteger maxU64Value = bigInt.add(BigInteger.valueOf(Long.MAX_VALUE)).add(new BigInteger("1"));
    // toString(16) writes no leading zeros, so the length of the hex string depends on the value.
    return hexToBytes(maxU64Value.toString(16));
  }

  private static String hexToBytes(String hex) {
    int l = hex.length();
    final StringBuilder data = new StringBuilder(l / 2);
    for (int i = 0; i < l - 2; i += 2) {
      char c1 = hex.charAt(i), c2 = hex.charAt(i + 1);
      // Each pair of hex digits becomes one char worth the high digit times 16 plus the low digit.
      // For example, "4f" gives 4 << 4 | 15 = 79.
      data.append((char) ((hexDigitValue(c1) << 4) | (hexDigitValue(c2))));
    }
    return data.toString();
  }

  private static int hexDigitValue(char c) {
    if ('a' <= c && c <= 'f') return c - 'a' + 10;
    if ('A' <= c && c <= 'F') return c - 'A' + 10;
    if ('0' <= c && c <= '9') return c - '0';
    // Any character outside 0-9, a-f and A-F stops the conversion with this exception.
    throw new IllegalArgumentException(String.valueOf(c));
  }
}
