/*
 * Describes a two-colour fill, either fixed or animated from one pair of colours to another, and
 * turns it into GradientDrawable instances. Specs are built by the static factories or parsed from
 * a map with "direction", "solid", "from" and "to" keys, and toMap writes one back into such a
 * map. For an animated spec, updateDrawable(progress) blends the start pair toward the end pair
 * and keeps reusing one cached drawable across calls. Every construction path leaves each non-null
 * colour array with exactly two entries. Every method first asks AndroidInstantRuntime.support
 * with its id, and when that is true it returns the result of change.ipc$dispatch instead of
 * running its own body.
 */
package me.ele.pha.ui.nav;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.ele.pha.util.PhaUtils;

public class GradientSpec {
    private static transient IpChange $ipChange;

    /**
     * Start and end pairs for an animated spec; both are null when the spec is solid, and each
     * holds exactly two colours otherwise.
     */
    private final int[] startColors;
    private final int[] endColors;

    /**
     * Fixed colour pair; non-null only for solid specs, and its presence alone decides useSolid in
     * the constructor.
     */
    private final int[] solidColors;
    private final boolean useSolid;

    private final GradientDrawable.Orientation orientation;
    /**
     * Blends the alpha, red, green and blue channels separately; it is shared by evaluateColor and
     * updateDrawable.
     */
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    /**
     * Created on the first updateDrawable call and reused on later calls, so callers holding the
     * returned drawable see each later update.
     */
    private GradientDrawable cachedDrawable;

    private GradientSpec(int[] startColors, int[] endColors, int[] solidColors, GradientDrawable.Orientation orientation) {
        this.startColors = startColors;
        this.endColors = endColors;
        this.solidColors = solidColors;
        this.orientation = orientation;
        this.useSolid = solidColors != null;
    }

    public boolean isSolid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149059")) {
            return (Boolean) change.ipc$dispatch("149059", new Object[]{this});
        }
        return useSolid;
    }

    /**
     * Reports the first colour of the solid pair, or of the end pair for an animated spec, so an
     * animated spec reports the colour it reaches at full progress.
     */
    public int getPrimaryColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149002")) {
            return (Integer) change.ipc$dispatch("149002", new Object[]{this});
        }
        if (useSolid) {
            return solidColors[0];
        } else {
            return endColors[0];
        }
    }

    /**
     * Blends only the first start colour toward the first end colour, so progress 0 gives
     * startColors[0] and progress 1 gives endColors[0].
     */
    public int evaluateColor(float progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149004")) {
            return (Integer) change.ipc$dispatch("149004", new Object[]{this, progress});
        }
        return (int) evaluator.evaluate(progress, startColors[0], endColors[0]);
    }

    /**
     * Returns a new drawable on each call, showing the final state: the solid pair, or the end
     * pair for an animated spec. It does not touch cachedDrawable.
     */
    public Drawable createDrawable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149022")) {
            return (Drawable) change.ipc$dispatch("149022", new Object[]{this});
        }
        if (useSolid) {
            return new GradientDrawable(orientation, solidColors);
        } else {
            return new GradientDrawable(orientation, endColors);
        }
    }

    public Drawable updateDrawable(float progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149027")) {
            return (Drawable) change.ipc$dispatch("149027", new Object[]{this, progress});
        }
        // Each end of the gradient is blended on its own, so index 0 moves toward endColors[0] and
        // index 1 toward endColors[1].
        int startColor = (int) evaluator.evaluate(progress, startColors[0], endColors[0]);
        int endColor = (int) evaluator.evaluate(progress, startColors[1], endColors[1]);
        if (cachedDrawable == null) {
            cachedDrawable = new GradientDrawable(orientation, new int[] {startColor, endColor});
        } else {
            // The cache is replaced by whatever PhaUtils.setGradientColors returns, so the next
            // call works on that returned drawable.
            cachedDrawable = PhaUtils.setGradientColors(cachedDrawable, startColor, endColor, orientation);
        }
        return cachedDrawable;
    }

    public static GradientSpec fromMap(@NonNull Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "148993")) {
            return (GradientSpec) change.ipc$dispatch("148993", new Object[]{map});
        }
        // Missing "direction" means LEFT_RIGHT; a value of the wrong type or out of range throws
        // before any colours are read.
        GradientDrawable.Orientation orientation = parseOrientation(map.get("direction"));
        int[] solidColors;
        // A non-empty "solid" string wins, and "from" and "to" are then ignored. The casts here
        // throw ClassCastException if a value is not a String.
        String solid = (String) map.get("solid");
        if (!TextUtils.isEmpty(solid)) {
            solidColors = parseColors(solid);
            return new GradientSpec(null, null, solidColors, orientation);
        }

        String from = (String) map.get("from");
        String to = (String) map.get("to");
        // Both strings must be non-empty; if either one is missing or empty, the spec is rejected.
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            throw new IllegalArgumentException("Either from or to color string is required");
        }

        int[] startColors = parseColors(from);
        int[] endColors = parseColors(to);
        return new GradientSpec(startColors, endColors, null, orientation);
    }

    /**
     * A null spec gives null. The unused side of a spec is written as null values, and
     * isSolidColor carries the Boolean flag.
     */
    public static Map<String, Object> toMap(GradientSpec spec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149084")) {
            return (Map) change.ipc$dispatch("149084", new Object[]{spec});
        }
        if (spec == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("direction", orientationToString(spec.orientation));
        map.put("solid", colorsToString(spec.solidColors));
        map.put("from", colorsToString(spec.startColors));
        map.put("to", colorsToString(spec.endColors));
        map.put("isSolidColor", spec.useSolid);
        return map;
    }

    /**
     * The single colour is doubled into a pair, so the drawable shows one even colour.
     */
    public static GradientSpec ofSolidColor(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149075")) {
            return (GradientSpec) change.ipc$dispatch("149075", new Object[]{color});
        }
        return new GradientSpec(null, null, new int[] {color, color}, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    public static GradientSpec ofSolidColors(@NonNull int[] colors, @NonNull GradientDrawable.Orientation orientation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149079")) {
            return (GradientSpec) change.ipc$dispatch("149079", new Object[]{colors, orientation});
        }
        if (colors.length != 2) {
            throw new IllegalArgumentException("Colors's length must be 2");
        }
        return new GradientSpec(null, null, colors, orientation);
    }

    public static GradientSpec ofColors(int startColor, int endColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149041")) {
            return (GradientSpec) change.ipc$dispatch("149041", new Object[]{startColor, endColor});
        }
        // Each colour is repeated at both ends, so the gradient shows one flat colour that fades
        // from startColor to endColor as progress rises.
        return new GradientSpec(new int[] {startColor, startColor}, new int[] {endColor, endColor}, null, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    public static GradientSpec ofGradientColors(int[] startColors,
                                                int[] endColors,
                                                @NonNull GradientDrawable.Orientation orientation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149051")) {
            return (GradientSpec) change.ipc$dispatch("149051", new Object[]{startColors, endColors, orientation});
        }
        // The two-entry rule is enforced here because updateDrawable reads index 1 of both arrays.
        if (startColors.length != 2 || endColors.length != 2) {
            throw new IllegalArgumentException("Colors's length must be 2");
        }
        return new GradientSpec(startColors, endColors, null, orientation);
    }

    private static String colorsToString(int[] colors) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149012")) {
            return (String) change.ipc$dispatch("149012", new Object[]{colors});
        }
        if (colors == null || colors.length == 0) {
            return null;
        }
        switch (colors.length) {
            case 1:
                // The 0xFFFFFF mask drops alpha, so 0x80FF0000 is written as "#FF0000" and parses
                // back as fully opaque.
                return String.format("#%06X", 0xFFFFFF & colors[0]);
            case 2:
                return String.format("#%06X", 0xFFFFFF & colors[0]) + "," +
                        String.format("#%06X", 0xFFFFFF & colors[1]);
            default:
                throw new IllegalArgumentException("Illegal color format: " + Arrays.toString(colors));
        }
    }

    private static int[] parseColors(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149068")) {
            return (int[]) change.ipc$dispatch("149068", new Object[]{str});
        }
        // split drops trailing empty pieces, so "#FF0000," gives one piece and is treated as a
        // single colour. Spaces are not trimmed, so " #00FF00" is passed to Color.parseColor as it
        // stands.
        String[] colorStrings = str.split(",");
        switch (colorStrings.length) {
            case 1:
                int color = Color.parseColor(colorStrings[0]);
                // A single colour is doubled so that callers always get a two-entry array.
                return new int[] {color, color};
            case 2:
                return new int[] {Color.parseColor(colorStrings[0]), Color.parseColor(colorStrings[1])};
            default:
                // Three or more comma-separated pieces are rejected, for example
                // "#111111,#222222,#333333".
                throw new IllegalArgumentException(String.format("Illegal color format: %s", str));
        }
    }

    private static String orientationToString(GradientDrawable.Orientation orientation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149036")) {
            return (String) change.ipc$dispatch("149036", new Object[]{orientation});
        }
        if (orientation == null) {
            // Use default direction
            return "0";
        }
        // Only LEFT_RIGHT maps to "0"; every other orientation is written as "1".
        switch (orientation) {
            case LEFT_RIGHT:
                return "0";
            default:
                return "1";
        }
    }

    private static GradientDrawable.Orientation parseOrientation(@Nullable Object direction) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149071")) {
            return (GradientDrawable.Orientation) change.ipc$dispatch("149071", new Object[]{direction});
        }
        if (direction == null) {
            // Use default direction
            return GradientDrawable.Orientation.LEFT_RIGHT;
        }
        int dir;
        // Numbers that arrive as Double are truncated by intValue, so 1.0 and 1.9 both become 1.
        if (direction instanceof Double) {
            dir = ((Double) direction).intValue();
        } else if (direction instanceof Integer) {
            dir = (Integer) direction;
        } else {
            throw new IllegalArgumentException(String.format("Illegal direction type: %s", direction.getClass()));
        }
        // Only 0 (horizontal) and 1 (vertical, top to bottom) are accepted; any other value,
        // including negatives, throws.
        switch (dir) {
            case 0:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case 1:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            default:
                throw new IllegalArgumentException(String.format("Illegal direction value: %s", dir));
        }
    }
}
