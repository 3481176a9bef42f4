/*
 * Describes a two-stop color fill that is either a fixed pair of colors or a pair that moves from
 * start colors toward end colors, and turns it into GradientDrawable instances. Instances come
 * from the static factories or from a map with direction, solid, from and to keys. toMap writes
 * those keys back as strings, plus an isSolidColor flag. For the moving kind, updateDrawable
 * interpolates both stops by one fraction and keeps its result in a drawable cached on the
 * instance.
 */
package me.ele.component.web;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils3;

public class ColorGradient {

    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    /**
     * Each array holds exactly two colors, index 0 for the first gradient stop and index 1 for the
     * second; startColors and endColors are null for solid gradients, and solidColors is null
     * otherwise.
     */
    private final int[] startColors;
    private final int[] endColors;
    private final int[] solidColors;
    private final GradientDrawable.Orientation direction;

    private final boolean solid;

    /**
     * Created on the first updateDrawable call, then replaced by whatever
     * ViewUtils3.updateGradientColors returns.
     */
    private GradientDrawable cachedDrawable;

    private ColorGradient(int[] startColors, int[] endColors, int[] solidColors,
                          GradientDrawable.Orientation direction) {
        this.startColors = startColors;
        this.endColors = endColors;
        this.solidColors = solidColors;
        this.direction = direction;

        // Solidness depends only on solidColors being non-null; getStartColor and createDrawable
        // branch on it.
        this.solid = solidColors != null;
    }

    public static ColorGradient ofGradient(int startColor, int endColor) {
        // Each color is duplicated into both stops, so every drawable is a flat color that moves
        // from startColor to endColor as the fraction rises; direction is fixed at LEFT_RIGHT.
        return new ColorGradient(new int[] {startColor, startColor}, new int[] {endColor, endColor}, null,
                GradientDrawable.Orientation.LEFT_RIGHT);
    }

    public static ColorGradient ofTwoColors(int[] startColors, int[] endColors,
                                            @NonNull GradientDrawable.Orientation orientation) {
        // Both arrays need exactly two entries because updateDrawable reads index 0 and 1 from
        // each.
        if (startColors.length != 2 || endColors.length != 2) {
            throw new IllegalArgumentException("Colors's length must be 2");
        }
        return new ColorGradient(startColors, endColors, null, orientation);
    }

    public static ColorGradient ofColors(@NonNull int[] colors, @NonNull GradientDrawable.Orientation orientation) {
        if (colors.length != 2) {
            throw new IllegalArgumentException("Colors's length must be 2");
        }
        return new ColorGradient(null, null, colors, orientation);
    }

    public static ColorGradient fromMap(@NonNull Map<String, Object> map) {
        // The solid key wins when non-empty and from/to are then ignored; otherwise both from and
        // to must be non-empty. Each value is one color or two comma-separated colors, e.g.
        // "#FF0000" or "#FF0000,#0000FF". Non-string values fail the String cast with
        // ClassCastException.
        GradientDrawable.Orientation orientation = parseDirection(map.get("direction"));
        String solidColors = (String) map.get("solid");
        if (StringUtils2.isNotEmpty(solidColors)) {
            return new ColorGradient(null, null, parseColors(solidColors), orientation);
        }

        String fromColors = (String) map.get("from");
        String toColors = (String) map.get("to");
        if (StringUtils2.isEmpty(fromColors) || StringUtils2.isEmpty(toColors)) {
            throw new IllegalArgumentException("Either from or to color string is required");
        }

        return new ColorGradient(parseColors(fromColors), parseColors(toColors), null, orientation);
    }

    public static Map<String, Object> toMap(ColorGradient gradient) {
        if (gradient == null) {
            return null;
        }

        // Absent color arrays come out as null values, so a solid gradient yields null from and
        // to, and a moving one yields null solid.
        HashMap<String, Object> result = new HashMap<>();
        result.put("direction", directionToString(gradient.direction));
        result.put("solid", colorsToString(gradient.solidColors));
        result.put("from", colorsToString(gradient.startColors));
        result.put("to", colorsToString(gradient.endColors));
        result.put("isSolidColor", gradient.solid);
        return result;
    }

    private static String colorsToString(int[] colors) {
        if (colors == null || colors.length == 0) {
            return null;
        } else {
            switch (colors.length) {
                case 1:
                    // Masking with 0xFFFFFF drops the alpha byte, so 0x80FF0000 becomes "#FF0000"
                    // and parsing it back gives an opaque color.
                    return String.format("#%06X", 0xFFFFFF & colors[0]);
                case 2:
                    return String.format("#%06X", 0xFFFFFF & colors[0]) + "," +
                            String.format("#%06X", 0xFFFFFF & colors[1]);

                default:
                    throw new IllegalArgumentException("Illegal color format: " + Arrays.toString(colors));
            }
        }
    }

    private static int[] parseColors(String color) {
        // One color is duplicated into both stops, and more than two pieces throws;
        // Color.parseColor throws IllegalArgumentException for text it cannot read.
        String[] strings = color.split(",");
        switch (strings.length) {
            case 1:
                int c = Color.parseColor(strings[0]);
                return new int[] {c, c};
            case 2:
                return new int[] {Color.parseColor(strings[0]), Color.parseColor(strings[1])};

            default:
                throw new IllegalArgumentException(String.format("Illegal color format: %s", color));
        }
    }

    private static String directionToString(GradientDrawable.Orientation direction) {
        if (direction == null) {
            return "0";
        }
        // Any orientation other than LEFT_RIGHT maps to "1", which parseDirection reads back as
        // TOP_BOTTOM.
        return direction == GradientDrawable.Orientation.LEFT_RIGHT ? "0" : "1";
    }

    private static GradientDrawable.Orientation parseDirection(@Nullable Object direction) {
        if (direction == null) {
            return GradientDrawable.Orientation.LEFT_RIGHT;
        }
        int directionValue;
        // Numbers may arrive as Double, as from a JSON parser; intValue truncates, so 1.7 becomes
        // 1.
        if (direction instanceof Double) {
            directionValue = ((Double) direction).intValue();
        } else if (direction instanceof Integer) {
            directionValue = (int) direction;
        } else {
            throw new IllegalArgumentException(String.format("Illegal direction type: %s", direction.getClass()));
        }

        switch (directionValue) {
            case 0:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case 1:
                return GradientDrawable.Orientation.TOP_BOTTOM;
        }
        throw new IllegalArgumentException(String.format("Illegal direction value: %s", directionValue));
    }

    public static ColorGradient solid(int color) {
        return new ColorGradient(null, null, new int[] {color, color}, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    public boolean hasSolidColor() {
        return solid;
    }

    /**
     * Returns the first solid color, or for a moving gradient the first end color.
     */
    public int getStartColor() {
        if (solid) {
            return solidColors[0];
        }
        return endColors[0];
    }

    /**
     * Needs a non-solid instance, because startColors and endColors are null for solid ones; only
     * the first stops are interpolated.
     */
    public int evaluateColor(float fraction) {
        return (int) evaluator.evaluate(fraction, startColors[0], endColors[0]);
    }

    public Drawable createDrawable() {
        if (solid) {
            return new GradientDrawable(direction, solidColors);
        }
        // A moving gradient is drawn at its end colors, the same colors updateDrawable gives at
        // fraction 1.
        return new GradientDrawable(direction, endColors);
    }

    public Drawable updateDrawable(float fraction) {
        // Each stop is interpolated on its own: at fraction 0 the stops equal startColors, and at
        // fraction 1 they equal endColors.
        int start = (int) evaluator.evaluate(fraction, startColors[0], endColors[0]);
        int end = (int) evaluator.evaluate(fraction, startColors[1], endColors[1]);

        if (cachedDrawable == null) {
            cachedDrawable = new GradientDrawable(direction, new int[] {start, end});
        } else {
            cachedDrawable = ViewUtils3.updateGradientColors(cachedDrawable, start, end, direction);
        }

        return cachedDrawable;
    }

}
