/*
 * Other names for ColorUtils2's parsing: the two-argument forms fall back to the given colour, and
 * the one-argument forms fall back to #333333.
 */
package me.ele.base.utils;

/** Colour parsing under the names callers use; see {@link ColorUtils2}. */
public class ColorUtils extends ColorUtils2 {

    protected ColorUtils() {
    }

    public static int parseColor(String colorString, int defaultColor) {
        return parseColorOrDefault(colorString, defaultColor);
    }

    public static int parseColorWithDefault(String colorString, int defaultColor) {
        return parseColorOrDefault(colorString, defaultColor);
    }

    /**
     * Resolves to the inherited one-argument parseColor, not the overload above.
     */
    public static int getColor(String colorString) {
        return parseColor(colorString);
    }

    public static int parse(String colorString) {
        return parseColor(colorString);
    }

    public static boolean isValid(String colorString) {
        return isValidColor(colorString);
    }
}
