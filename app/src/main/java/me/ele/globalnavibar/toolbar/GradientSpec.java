/*
 * Describes a background as either a solid two-stop color pair or a gradient that moves from a
 * start pair to an end pair, each with an orientation. Specs come from the factories or from
 * fromString, which sends hex strings and JSON objects into fromMap, where parseColors and
 * parseOrientation turn text into values. toMap goes the other way through colorsToString and
 * orientationToString. For gradient specs, blendColor and updateDrawable interpolate from start to
 * end by a progress value, and updateDrawable keeps cachedDrawable between calls. Solid specs have
 * null start and end arrays, so those two methods need a gradient spec.
 */
package me.ele.globalnavibar.toolbar;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.ViewUtils3;

public class GradientSpec {

    private transient static IpChange $ipChange;

    /**
     * Every construction path gives each non-null array exactly two colors: parseColors duplicates
     * a single color, ofColor duplicates its argument, and ofColors and ofGradient reject other
     * lengths. Caller arrays are stored as given.
     */
    private final int[] startColors;
    private final int[] endColors;
    private final int[] solidColors;
    private final GradientDrawable.Orientation orientation;
    /**
     * 是否为纯色而非渐变色
     */
    private final boolean solid;

    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Created on the first updateDrawable call and replaced on later calls by whatever
     * ViewUtils3.updateGradientColors returns; createDrawable never touches it.
     */
    private GradientDrawable cachedDrawable;

    private GradientSpec(int[] startColors, int[] endColors, int[] solidColors, GradientDrawable.Orientation orientation) {
        this.startColors = startColors;
        this.endColors = endColors;
        this.solidColors = solidColors;
        this.orientation = orientation;
        // The spec is solid exactly when solidColors is set, so a solid spec has null start and
        // end arrays and a gradient spec has null solidColors.
        this.solid = solidColors != null;
    }

    public boolean isSolid() {
        if (AndroidInstantRuntime.support($ipChange, "98588")) {
            return (Boolean) $ipChange.ipc$dispatch("98588", new Object[]{this});
        }
        return solid;
    }

    /**
     * Solid specs report their first solid color, and gradient specs their first end color, which
     * is what blendColor returns at progress 1 when both ends are opaque.
     */
    public int getPrimaryColor() {
        if (AndroidInstantRuntime.support($ipChange, "98569")) {
            return (Integer) $ipChange.ipc$dispatch("98569", new Object[]{this});
        }
        if (solid) {
            return solidColors[0];
        }
        return endColors[0];
    }

    public int blendColor(float progress) {
        if (AndroidInstantRuntime.support($ipChange, "98573")) {
            return (Integer) $ipChange.ipc$dispatch("98573", new Object[]{this, progress});
        }
        float startAlpha = Color.alpha(startColors[0]);
        float endAlpha = Color.alpha(endColors[0]);
        // Only the first color of each pair is used. If either end is translucent, ARGB
        // interpolation is skipped: below 0.7 the start color fades out, and from 0.7 the end
        // color fades in. With start alpha 128 and end alpha 255, progress 0.5 gives the start
        // color at alpha round(128*0.5)=64, and 0.8 gives the end color at round(255*0.8)=204.
        if (startAlpha < 255 || endAlpha < 255) {
            if (progress < 0.7f) {
                return ColorUtils.setAlphaComponent(
                        startColors[0], Math.round(startAlpha * (1-progress)));
            } else {
                return ColorUtils.setAlphaComponent(
                        endColors[0], Math.round(endAlpha * progress));
            }
        }
        // When both ends are opaque, every channel is interpolated, so progress 0 gives
        // startColors[0] and 1 gives endColors[0].
        return (int) argbEvaluator.evaluate(progress, startColors[0], endColors[0]);
    }

    /**
     * Builds a new drawable on every call; a gradient spec shows its end pair, the same as
     * updateDrawable at progress 1.
     */
    public Drawable createDrawable() {
        if (AndroidInstantRuntime.support($ipChange, "98579")) {
            return (Drawable) $ipChange.ipc$dispatch("98579", new Object[]{this});
        }
        if (solid) {
            return new GradientDrawable(orientation, solidColors);
        }
        return new GradientDrawable(orientation, endColors);
    }

    public Drawable updateDrawable(float progress) {
        if (AndroidInstantRuntime.support($ipChange, "98580")) {
            return (Drawable) $ipChange.ipc$dispatch("98580", new Object[]{this, progress});
        }
        // Each stop is interpolated on its own: stop 0 runs from startColors[0] to endColors[0],
        // and stop 1 from startColors[1] to endColors[1].
        int fromColor = (int) argbEvaluator.evaluate(progress, startColors[0], endColors[0]);
        int toColor = (int) argbEvaluator.evaluate(progress, startColors[1], endColors[1]);
        if (cachedDrawable == null) {
            cachedDrawable = new GradientDrawable(orientation, new int[]{fromColor, toColor});
        } else {
            cachedDrawable = ViewUtils3.updateGradientColors(cachedDrawable, fromColor, toColor, orientation);
        }
        return cachedDrawable;
    }

    public static GradientSpec fromMap(@NonNull Map<String, Object> data) {
        if (AndroidInstantRuntime.support($ipChange, "98567")) {
            return (GradientSpec) $ipChange.ipc$dispatch("98567", new Object[]{data});
        }
        // Direction is parsed first, so a bad direction throws even when colors are present. A
        // non-empty solid value wins over from and to, and each value must be a String or the cast
        // throws ClassCastException.
        GradientDrawable.Orientation orientation = parseOrientation(data.get("direction"));
        String solidStr = (String)data.get("solid");
        if (!TextUtils.isEmpty(solidStr)) {
            return new GradientSpec(null, null, parseColors(solidStr), orientation);
        }
        String fromStr = (String)data.get("from");
        String toStr = (String)data.get("to");
        if (!TextUtils.isEmpty(fromStr) && !TextUtils.isEmpty(toStr)) {
            return new GradientSpec(parseColors(fromStr), parseColors(toStr), null, orientation);
        }
        // Reached when solid is absent or empty and from or to is absent or empty.
        throw new IllegalArgumentException("Either from or to color string is required");
    }

    public static Map<String, Object> toMap(GradientSpec spec) {
        if (AndroidInstantRuntime.support($ipChange, "98596")) {
            return (Map<String, Object>) $ipChange.ipc$dispatch("98596", new Object[]{spec});
        }
        // Both the solid key and the from/to keys are written, and the unused side maps to null,
        // which the emptiness checks in fromMap skip. fromMap decides by the solid key and does
        // not read isSolidColor.
        if (spec == null) return null;
        HashMap<String, Object> map = new HashMap<>();
        map.put("direction", orientationToString(spec.orientation));
        map.put("solid", colorsToString(spec.solidColors));
        map.put("from", colorsToString(spec.startColors));
        map.put("to", colorsToString(spec.endColors));
        map.put("isSolidColor", spec.solid);
        return map;
    }

    public static GradientSpec ofColor(@ColorInt int color) {
        if (AndroidInstantRuntime.support($ipChange, "98592")) {
            return (GradientSpec) $ipChange.ipc$dispatch("98592", new Object[]{color});
        }
        // The color is stored twice to keep the two-color rule, and orientation defaults to
        // LEFT_RIGHT.
        return new GradientSpec(null, null, new int[] {color, color}, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    public static GradientSpec ofColors(@NonNull int[] colors, @NonNull GradientDrawable.Orientation orientation) {
        if (AndroidInstantRuntime.support($ipChange, "98594")) {
            return (GradientSpec) $ipChange.ipc$dispatch("98594", new Object[]{colors, orientation});
        }
        // The array is kept as passed, so later writes to it show up in this spec.
        if (colors.length != 2) {
            throw new IllegalArgumentException("Colors's length must be 2");
        }
        return new GradientSpec(null, null, colors, orientation);
    }

    public static GradientSpec ofTwoColors(@ColorInt int startColor, @ColorInt int endColor) {
        if (AndroidInstantRuntime.support($ipChange, "98584")) {
            return (GradientSpec) $ipChange.ipc$dispatch("98584", new Object[]{startColor, endColor});
        }
        // Each side is a flat pair, so updateDrawable always shows a single color moving from
        // startColor to endColor.
        return new GradientSpec(new int[]{startColor, startColor},
                new int[]{endColor, endColor},
                null, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    public static GradientSpec ofGradient(int[] startColors, int[] endColors,
                                          @NonNull GradientDrawable.Orientation orientation) {
        if (AndroidInstantRuntime.support($ipChange, "98587")) {
            return (GradientSpec) $ipChange.ipc$dispatch("98587", new Object[]{startColors, endColors, orientation});
        }
        if (startColors.length != 2 || endColors.length != 2) {
            throw new IllegalArgumentException("Colors's length must be 2");
        }
        return new GradientSpec(startColors, endColors, null, orientation);
    }

    private static String colorsToString(int[] colors) {
        if (AndroidInstantRuntime.support($ipChange, "98577")) {
            return (String) $ipChange.ipc$dispatch("98577", new Object[]{colors});
        }
        // Alpha is masked off, so 0x80FF8800 becomes #FF8800 and a translucent color comes back
        // opaque after fromMap.
        if (colors == null || colors.length == 0) {
            return null;
        }
        switch (colors.length) {
            case 1:
                return String.format("#%06X", 0xFFFFFF & colors[0]);
            case 2:
                return String.format("#%06X", 0xFFFFFF & colors[0])
                        + "," + String.format("#%06X", 0xFFFFFF & colors[1]);
            default:
                throw new IllegalArgumentException("Illegal color format: " + Arrays.toString(colors));
        }
    }

    private static int[] parseColors(String colorStr) {
        if (AndroidInstantRuntime.support($ipChange, "98589")) {
            return (int[]) $ipChange.ipc$dispatch("98589", new Object[]{colorStr});
        }
        // Parts are not trimmed, so a space after the comma reaches Color.parseColor as is.
        // "#FF0000" gives {0xFFFF0000, 0xFFFF0000}, two parts give two stops, three parts throw,
        // and unrecognised colors throw from Color.parseColor.
        String[] parts = colorStr.split(",");
        switch (parts.length) {
            case 1:
                int color = Color.parseColor(parts[0]);
                return new int[] {color, color};
            case 2:
                return new int[] {Color.parseColor(parts[0]), Color.parseColor(parts[1])};
            default:
                throw new IllegalArgumentException(String.format("Illegal color format: %s", colorStr));
        }
    }

    private static String orientationToString(GradientDrawable.Orientation orientation) {
        if (AndroidInstantRuntime.support($ipChange, "98583")) {
            return (String) $ipChange.ipc$dispatch("98583", new Object[]{orientation});
        }
        // Null and LEFT_RIGHT both give "0"; every other orientation, not just TOP_BOTTOM, gives
        // "1".
        if (orientation == null) return "0";
        return orientation == GradientDrawable.Orientation.LEFT_RIGHT ? "0" : "1";
    }

    private static GradientDrawable.Orientation parseOrientation(@Nullable Object direction) {
        if (AndroidInstantRuntime.support($ipChange, "98591")) {
            return (GradientDrawable.Orientation) $ipChange.ipc$dispatch("98591", new Object[]{direction});
        }
        if (direction == null) return GradientDrawable.Orientation.LEFT_RIGHT;
        int i;
        // Double values are truncated, so 1.9 selects TOP_BOTTOM; other number types such as Long,
        // and Strings, throw.
        if (direction instanceof Double) {
            i = ((Double) direction).intValue();
        } else if (direction instanceof Integer) {
            i = (int) direction;
        } else {
            throw new IllegalArgumentException(String.format("Illegal direction type: %s", direction.getClass()));
        }
        switch (i) {
            case 0:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case 1:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            default:
                throw new IllegalArgumentException(String.format("Illegal direction value: %s", i));
        }
    }

    public static GradientSpec fromString(String from) {
        if (AndroidInstantRuntime.support($ipChange, "98562")) {
            return (GradientSpec) $ipChange.ipc$dispatch("98562", new Object[]{from});
        }
        GradientSpec gradientSpec = null;
        // A leading # is read as a solid color string and a leading { as a JSON object parsed by
        // fastjson. Null, empty and any other text return null, and exceptions from fromMap
        // propagate.
        if (!TextUtils.isEmpty(from) && from.startsWith("#")) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("solid", from);
            gradientSpec = GradientSpec.fromMap(hashMap);
        } else if (!TextUtils.isEmpty(from) && from.startsWith("{")) {
            gradientSpec = GradientSpec.fromMap(JSONObject.parseObject(from));
        }
        return gradientSpec;
    }
}
