/*
 * Converts latitude and longitude to and from a base-32 geohash string through a shared singleton.
 * encode bisects each coordinate into 30 bits, interleaves them longitude first into a 60-bit
 * number and writes that number in the 32-character alphabet. decode expands each character back
 * into five bits, splits even and odd positions into longitude and latitude, and bisects the
 * ranges again to recover a point.
 */
package me.ele.base.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public class GeoHash {
    private static transient IpChange $ipChange;

    private GeoHash() {
    }

    private static GeoHash instance;
    /**
     * Bits per coordinate. Two coordinates give 60 bits, which fit in a long and yield at most 12
     * base-32 digits.
     */
    private int precision = 30;
    private char[] base32Chars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
    /**
     * Maps each alphabet character to its position; it is filled by the initializer below so
     * decode can invert base32Chars.
     */
    private Map<Character, Integer> charIndexMap = new HashMap();

    {
        char[] chars = this.base32Chars;
        int length = chars.length;

        for (int i = 0, index = 0; i < length; ++i, index++) {
            char c = chars[i];
            this.charIndexMap.put(c, index);
        }

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static GeoHash getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83189")) {
            return (GeoHash) change.ipc$dispatch("83189", new Object[0]);
        } else {
            if (instance == null) {
                instance = new GeoHash();
            }

            return instance;
        }
    }

    public double[] decode(String geohash) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83135")) {
            return (double[]) change.ipc$dispatch("83135", new Object[]{this, geohash});
        } else {
            StringBuilder buffer = new StringBuilder();
            char[] chars = geohash.toCharArray();
            int count = chars.length;

            for (int index = 0; index < count; ++index) {
                char c = chars[index];
                // Adding 32 forces a six-digit binary string whose leading 1 is then dropped,
                // which keeps leading zeros: 'b' is index 10, 42 is 101010, giving 01010. A
                // character outside the alphabet makes the map return null, and unboxing that
                // throws NullPointerException.
                int i = (this.charIndexMap.get(c) + 32);
                buffer.append(Integer.toString(i, 2).substring(1));
            }

            BitSet lonSet = new BitSet();
            BitSet latSet = new BitSet();
            int j = 0;

            int i;
            boolean bs;
            for (i = 0; i < this.precision * 2; i += 2) {
                // 49 is '1'; positions past the end of a short hash read as 0 bits.
                bs = i < buffer.length() && buffer.charAt(i) == 49;
                lonSet.set(j++, bs);
            }

            j = 0;

            for (i = 1; i < this.precision * 2; i += 2) {
                bs = i < buffer.length() && buffer.charAt(i) == 49;
                latSet.set(j++, bs);
            }

            double lon = this.decodeBits(lonSet, -180.0, 180.0);
            double lat = this.decodeBits(latSet, -90.0, 90.0);
            // The result is ordered latitude first, then longitude.
            return new double[]{lat, lon};
        }
    }

    private double decodeBits(BitSet bs, double floor, double ceiling) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83143")) {
            return (Double) change.ipc$dispatch("83143", new Object[]{this, bs, floor, ceiling});
        } else {
            double mid = 0.0D;

            // Halves [floor, ceiling] once per bit, up to the highest set bit as reported by
            // BitSet.length, and returns the last midpoint.
            for (int i = 0; i < bs.length(); ++i) {
                mid = (floor + ceiling) / 2.0D;
                if (bs.get(i)) {
                    floor = mid;
                } else {
                    ceiling = mid;
                }
            }

            return mid;
        }
    }

    public String encode(double lat, double lon) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83158")) {
            return (String) change.ipc$dispatch("83158", new Object[]{this, lat, lon});
        } else {
            BitSet latBits = this.encodeBits(lat, -90.0D, 90.0D);
            BitSet lonBits = this.encodeBits(lon, -180.0D, 180.0D);
            StringBuilder buffer = new StringBuilder();

            for (int i = 0; i < this.precision; ++i) {
                // The longitude bit goes before the latitude bit at each step, so the first binary
                // digit is the first longitude split.
                buffer.append(lonBits.get(i) ? '1' : '0');
                buffer.append(latBits.get(i) ? '1' : '0');
            }

            long l = Long.parseLong(buffer.toString(), 2);
            return this.encodeLong(l);
        }
    }

    private BitSet encodeBits(double lat, double floor, double ceiling) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83172")) {
            return (BitSet) change.ipc$dispatch("83172", new Object[]{this, lat, floor, ceiling});
        } else {
            BitSet buffer = new BitSet(this.precision);

            for (int i = 0; i < this.precision; ++i) {
                double mid = (floor + ceiling) / 2.0D;
                // A value at or above the midpoint sets the bit and keeps the upper half. For 30
                // in [-90, 90], 30 >= 0 sets bit 0, 30 < 45 clears bit 1, and 30 >= 22.5 sets bit
                // 2.
                if (lat >= mid) {
                    buffer.set(i);
                    floor = mid;
                } else {
                    ceiling = mid;
                }
            }

            return buffer;
        }
    }

    public String encodeLong(long input) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83129")) {
            return (String) change.ipc$dispatch("83129", new Object[]{this, input});
        } else {
            // Digits are written right to left into a buffer large enough for any long.
            char[] buf = new char[65];
            int charPos = 64;
            boolean neg = input < 0L;
            if (!neg) {
                // The loop works on the negative value so that Long.MIN_VALUE, which has no
                // positive counterpart, is handled; remainders are negated before indexing.
                input = -input;
            }

            while (input <= -32L) {
                buf[charPos--] = this.base32Chars[(int) (-(input % 32L))];
                input /= 32L;
            }

            buf[charPos] = this.base32Chars[(int) (-input)];
            if (neg) {
                buf[--charPos] = '-';
            }

            return new String(buf, charPos, 65 - charPos);
        }
    }

}
