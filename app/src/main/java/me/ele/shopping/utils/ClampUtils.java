/*
 * Bounds an int or float to an inclusive range, returning the nearest bound for values outside it.
 */
package me.ele.shopping.utils;

public final class ClampUtils {

    private ClampUtils() {
    }

    /**
     * With min above max, values below min give min and all other values give max.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

    public static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }
}
