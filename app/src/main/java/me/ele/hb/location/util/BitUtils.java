/*
 * Bit-mask checks: hasFlag needs every bit of flag set; clearFlag removes them.
 */
package me.ele.hb.location.util;

public class BitUtils {
    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    public static int clearFlag(int flags, int flag) { return flags & ~flag; }
}
