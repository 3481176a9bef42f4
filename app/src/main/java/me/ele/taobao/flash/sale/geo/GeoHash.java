/*
 * Converts latitude and longitude to base32 geohash strings and back. The public encode and
 * decodeToJson hand their work to Codec2. Codec2 narrows a Bounds box by halving it once per bit,
 * alternating longitude and latitude, with five bits per character of the BASE32 alphabet. The
 * encoder picks the hash length from the decimal digits of its input, and the decoder rounds the
 * box centre to a precision set by the cell size left over. Every method first asks
 * AndroidInstantRuntime whether a dispatch exists for its string id, and if one does it returns
 * that result instead of running its own body.
 */
package me.ele.taobao.flash.sale.geo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

import me.ele.taobao.flash.sale.log.Logger2;

public class GeoHash {
    private static final String TAG = "GeoHash";
    private static transient IpChange $ipChange;
    /**
     * A character's index in this alphabet is its 5-bit value, so encode (charAt) and decode
     * (indexOf) both depend on this exact order.
     */
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    /**
     * Decode rejects any string with a character outside BASE32, upper-case letters included, and
     * any empty string, because + needs at least one character.
     */
    private static final Pattern BASE32_PATTERN = Pattern.compile("^[0123456789bcdefghjkmnpqrstuvwxyz]+$");

    /**
     * Accepts numbers or numeric strings, or a List of [lat, lng] passed with a null second
     * argument.
     */
    public static String encode(Object objLat, Object objLng) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141651")) {
            return (String) ipChange.ipc$dispatch("141651", new Object[]{objLat, objLng});
        }
        return Codec2.encode(objLat, objLng);
    }

    public static JSONObject decodeToJson(Object objHash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141639")) {
            return (JSONObject) ipChange.ipc$dispatch("141639", new Object[]{objHash});
        }
        // A null hash yields an empty object with no latitude or longitude keys, while an invalid
        // hash yields 0.0 for both, as returned by Codec2.decode.
        JSONObject json = new JSONObject();
        if (objHash != null) {
            double[] vals = Codec2.decode(objHash.toString());
            double lat = vals[0];
            double lng = vals[1];
            // JSONObject.put throws for NaN or infinite doubles; the catch logs and returns
            // whatever keys were already written.
            try {
                json.put("latitude", lat);
                json.put("longitude", lng);
            } catch (Exception e) {
                Logger2.log(TAG, "Error putting values to JSONObject: " + e.getMessage());
            }
        }
        return json;
    }

    public static class Codec2 {
        private static transient IpChange $ipChange;

        private Codec2() {
        }

        private static double round(double val) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "141612")) {
                return ((Double) ipChange.ipc$dispatch("141612", new Object[]{val})).doubleValue();
            }
            return (double) Math.round(val);
        }

        private static double max(double a, double b) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "141598")) {
                return ((Double) ipChange.ipc$dispatch("141598", new Object[]{a, b})).doubleValue();
            }
            return Math.max(a, b);
        }

        private static double maxOfThree(double a, double b, double c) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "141603")) {
                return ((Double) ipChange.ipc$dispatch("141603", new Object[]{a, b, Double.valueOf(c)})).doubleValue();
            }
            return Math.max(Math.max(a, b), c);
        }

        private static double pow(double base, double exp) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "141607")) {
                return ((Double) ipChange.ipc$dispatch("141607", new Object[]{base, exp})).doubleValue();
            }
            return Math.pow(base, exp);
        }

        private static double log(double val) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "141595")) {
                return ((Double) ipChange.ipc$dispatch("141595", new Object[]{val})).doubleValue();
            }
            return Math.log(val);
        }

        /**
         * Builds the hash by bisection, emitting one character per five bits until the cell is
         * smaller than half a unit of the input's last counted decimal place.
         */
        public static String encode(Object objLat, Object objLng) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "141588")) {
                return (String) ipChange.ipc$dispatch("141588", new Object[]{objLat, objLng});
            }
            Object lat = objLat;
            Object lng = objLng;
            // A list of two or more elements with a null lng is unpacked as [lat, lng]. A shorter
            // list stays as lat and fails in parseDouble, and a null lng without a list throws on
            // toString.
            if ((objLat instanceof List) && objLng == null) {
                List<?> positions = (List) objLat;
                if (positions.size() >= 2) {
                    lat = positions.get(0);
                    lng = positions.get(1);
                }
            }
            // parseDouble takes the string form of the input and throws NumberFormatException for
            // non-numeric text; the literal NaN parses and is rejected just below.
            double lv2 = Double.parseDouble(lat.toString());
            double ln2 = Double.parseDouble(lng.toString());
            if (Double.isNaN(lv2)) {
                throw new RuntimeException("Geohash.encode: lat must be a Number");
            } else if (Double.isNaN(ln2)) {
                throw new RuntimeException("Geohash.encode: lng must be a Number");
            } else {
                String latStr = String.valueOf(lv2);
                String lngStr = String.valueOf(ln2);
                // err is half of 10 raised to minus the largest digit count taken from string
                // lengths, floored at 0. For a lat of 31.2304 the string length is 7 and the
                // integer part 31 has length 2, so 7 - 2 - 2 = 3 and err = 0.001 / 2 = 0.0005.
                double err = pow(10.0d, -maxOfThree((double) ((latStr.length() - String.valueOf((long) lv2).length()) - 2), (double) ((lngStr.length() - String.valueOf((long) lv2).length()) - 2), 0.0d)) / 2.0d;
                Bounds bounds = new Bounds();
                List<Character> hash = new ArrayList<>();
                // cellSize is the larger side of the current box in degrees. It changes only after
                // a full character, so the loop test in effect runs once per character.
                double cellSize = 180.0d;
                // bit counts down from 4 to 0, so the first bisection of each character lands in
                // its highest bit.
                int bit = 4;
                int ch = 0;
                // The hash starts with a longitude bit. Since each character holds an odd number
                // of bits, the starting axis swaps from one character to the next.
                boolean evenBit = true;
                // Bits alternate between longitude and latitude, five bits per base32 character
                while (cellSize >= err) {
                    if (evenBit) {
                        double mid = bounds.midLongitude();
                        // A coordinate exactly on the midpoint goes to the lower half and gets a 0
                        // bit.
                        if (ln2 > mid) {
                            ch |= 1 << bit;
                            bounds.minLng = mid;
                        } else {
                            bounds.maxLng = mid;
                        }
                    } else {
                        double mid2 = bounds.midLatitude();
                        if (lv2 > mid2) {
                            ch |= 1 << bit;
                            bounds.minLat = mid2;
                        } else {
                            bounds.maxLat = mid2;
                        }
                    }
                    evenBit = !evenBit;
                    if (bit > 0) {
                        bit--;
                        continue;
                    }
                    // After the first character the box spans 360 / 8 = 45 degrees of longitude
                    // (three bits) by 180 / 4 = 45 degrees of latitude (two bits), so newErr is
                    // 45.
                    double newErr = max(bounds.maxLng - bounds.minLng, bounds.maxLat - bounds.minLat);
                    // Stops the loop when a full character no longer shrinks the box.
                    if (cellSize == newErr) {
                        break;
                    }
                    // A character is appended only after its cell is measured, so the hash holds
                    // whole characters, and the last one added is the first whose cell is below
                    // err.
                    hash.add(Character.valueOf(GeoHash.BASE32.charAt(ch)));
                    cellSize = newErr;
                    bit = 4;
                    ch = 0;
                }
                StringBuilder result = new StringBuilder();
                for (Character c : hash) {
                    result.append(c);
                }
                return result.toString();
            }
        }

        /**
         * Replays the encoder's bisections on a fresh Bounds and returns {lat, lng} at the box
         * centre; invalid input is logged and gives {0.0, 0.0}.
         */
        public static double[] decode(String hash) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "141579")) {
                return (double[]) ipChange.ipc$dispatch("141579", new Object[]{hash});
            } else if (!GeoHash.BASE32_PATTERN.matcher(hash).matches()) {
                Logger2.log(GeoHash.TAG, "ElemeLog: Geohash.decode: hash must be a geohash string");
                return new double[]{0.0d, 0.0d};
            } else {
                Bounds bounds = new Bounds();
                int hashLen = hash.length();
                // Half the current cell's height and width in degrees, shrunk after each
                // character.
                double latErr = 90.0d;
                double lngErr = 180.0d;
                for (int i = 0; i < hashLen; i++) {
                    int v = GeoHash.BASE32.indexOf(hash.charAt(i));
                    // Even-indexed characters carry three longitude bits and two latitude bits,
                    // and odd-indexed ones the reverse, which the divisors below mirror.
                    boolean isOdd = (i & 1) == 1;
                    for (int j = 4; j >= 0; j--) {
                        narrowBounds(j, v, isOdd, bounds);
                    }
                    if (isOdd) {
                        latErr /= 8.0d;
                        lngErr /= 4.0d;
                    } else {
                        latErr /= 4.0d;
                        lngErr /= 8.0d;
                    }
                }
                // For five characters, latErr = 90 / 4096 ≈ 0.022, and log10 ≈ -1.66 rounds to -2.
                // That gives max(1, 2) - 1 = 1 and latExp = 10, so the result has one decimal
                // place; a single character gives latExp = 1 and a whole number.
                double latExp = pow(10.0d, max(1.0d, -round(log(latErr) / log(10.0d))) - 1.0d);
                double lngExp = pow(10.0d, max(1.0d, -round(log(lngErr) / log(10.0d))) - 1.0d);
                return new double[]{round(bounds.midLatitude() * latExp) / latExp, round(bounds.midLongitude() * lngExp) / lngExp};
            }
        }

        /**
         * xor starts as the character's odd-index flag and flips for odd j, so true selects
         * latitude and false longitude. A set bit raises the minimum to the midpoint, and a clear
         * bit lowers the maximum.
         */
        private static void narrowBounds(int j, int v, boolean xor, Bounds bounds) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "141616")) {
                ipChange.ipc$dispatch("141616", new Object[]{Integer.valueOf(j), Integer.valueOf(v), Boolean.valueOf(xor), bounds});
                return;
            }
            int mask = 1 << j;
            // The bit position together with the character position decides latitude or longitude
            if ((j & 1) != 0) {
                xor = !xor;
            }
            if (xor) {
                if ((mask & v) != 0) {
                    bounds.minLat = bounds.midLatitude();
                } else {
                    bounds.maxLat = bounds.midLatitude();
                }
            } else if ((mask & v) != 0) {
                bounds.minLng = bounds.midLongitude();
            } else {
                bounds.maxLng = bounds.midLongitude();
            }
        }
    }

    /**
     * A mutable box that starts as the whole globe. Its fields are package-private so Codec2 can
     * move one edge at a time, and the mid methods always reflect the latest edges.
     */
    public static class Bounds {
        private static transient IpChange $ipChange;
        double maxLat = 90.0d;
        double maxLng = 180.0d;
        double minLat = -90.0d;
        double minLng = -180.0d;

        private Bounds() {
        }

        double midLatitude() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "141676")) {
                return ((Double) ipChange.ipc$dispatch("141676", new Object[]{this})).doubleValue();
            }
            return (this.minLat + this.maxLat) / 2.0d;
        }

        double midLongitude() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "141692")) {
                return ((Double) ipChange.ipc$dispatch("141692", new Object[]{this})).doubleValue();
            }
            return (this.minLng + this.maxLng) / 2.0d;
        }
    }
}
