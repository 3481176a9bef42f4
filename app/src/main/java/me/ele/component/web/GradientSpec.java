/*
 * Models a two-stop gradient that is either solid, with fixed solidColors, or a transition whose
 * two stops move from fromColors toward toColors as a fraction goes from 0 to 1. Instances come
 * from the of* factories or from a map with direction, solid, from and to keys, and toMap writes a
 * map back. Only indices 0 and 1 of each array are read. The solid flag is true exactly when
 * solidColors is non-null. evaluateColor and getTransitionDrawable read fromColors and toColors,
 * which are null on solid specs, so they suit transition specs only.
 */
package me.ele.component.web;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils3;

/**
 * {@link GradientSpec} describes a solid gradient or a transition between two color pairs.
 */
public class GradientSpec {
    /**
     * Every method starts with the same AndroidInstantRuntime check. When it passes,
     * $ipChange.ipc$dispatch produces the result and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Stop colors at fraction 0, used only by the interpolating methods. Null on solid specs.
     */
    private final int[] fromColors;
    /**
     * Stop colors at fraction 1. createDrawable and getStartColor also use them for transition
     * specs. Null on solid specs.
     */
    private final int[] toColors;
    /**
     * The two stops of a solid spec, held as passed; ofColors stores the caller's array itself.
     */
    private final int[] solidColors;
    private final GradientDrawable.Orientation orientation;
    private final boolean solid;
    /**
     * One evaluator per instance. For ArgbEvaluator, fraction 0 yields the start color and 1 the
     * end color, with each ARGB channel interpolated in between.
     */
    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    /**
     * Holds the drawable last returned by getTransitionDrawable. Later calls hand it to
     * ViewUtils3.updateGradientColors and keep whatever that returns.
     */
    private GradientDrawable cachedDrawable;

    static {
        ReportUtil.addClassCallTime(216023902);
    }

    private GradientSpec(int[] fromColors, int[] toColors, int[] solidColors, GradientDrawable.Orientation orientation) {
        this.fromColors = fromColors;
        this.toColors = toColors;
        this.solidColors = solidColors;
        this.orientation = orientation;
        // Each factory passes either solidColors alone or both fromColors and toColors, so this
        // flag also tells which arrays are null.
        this.solid = solidColors != null;
    }

    public boolean isSolid() {
        if (AndroidInstantRuntime.support($ipChange, "54575")) {
            return ((Boolean) $ipChange.ipc$dispatch("54575", new Object[] { this })).booleanValue();
        }
        return this.solid;
    }

    public int getStartColor() {
        if (AndroidInstantRuntime.support($ipChange, "54504")) {
            return ((Integer) $ipChange.ipc$dispatch("54504", new Object[] { this })).intValue();
        }
        // For a transition spec this is the first stop of the end state, toColors[0], not
        // fromColors[0].
        return this.solid ? this.solidColors[0] : this.toColors[0];
    }

    public int evaluateColor(float fraction) {
        if (AndroidInstantRuntime.support($ipChange, "54510")) {
            return ((Integer) $ipChange.ipc$dispatch("54510", new Object[] { this, Float.valueOf(fraction) })).intValue();
        }
        // Interpolates only the first stop. For example, fraction 0 gives fromColors[0] and
        // fraction 1 gives toColors[0].
        return ((Integer) this.colorEvaluator.evaluate(fraction, Integer.valueOf(this.fromColors[0]),
                Integer.valueOf(this.toColors[0]))).intValue();
    }

    public Drawable createDrawable() {
        if (AndroidInstantRuntime.support($ipChange, "54530")) {
            return (Drawable) $ipChange.ipc$dispatch("54530", new Object[] { this });
        }
        if (this.solid) {
            return new GradientDrawable(this.orientation, this.solidColors);
        }
        // A transition spec is drawn at its end state, matching getTransitionDrawable at fraction
        // 1.
        return new GradientDrawable(this.orientation, this.toColors);
    }

    public Drawable getTransitionDrawable(float fraction) {
        if (AndroidInstantRuntime.support($ipChange, "54532")) {
            return (Drawable) $ipChange.ipc$dispatch("54532", new Object[] { this, Float.valueOf(fraction) });
        }
        // Each stop is interpolated separately: stop 0 between fromColors[0] and toColors[0], stop
        // 1 between fromColors[1] and toColors[1].
        int colorStart = ((Integer) this.colorEvaluator.evaluate(fraction, Integer.valueOf(this.fromColors[0]),
                Integer.valueOf(this.toColors[0]))).intValue();
        int colorEnd = ((Integer) this.colorEvaluator.evaluate(fraction, Integer.valueOf(this.fromColors[1]),
                Integer.valueOf(this.toColors[1]))).intValue();
        if (this.cachedDrawable == null) {
            this.cachedDrawable = new GradientDrawable(this.orientation, new int[] { colorStart, colorEnd });
        } else {
            this.cachedDrawable = ViewUtils3.updateGradientColors(this.cachedDrawable, colorStart, colorEnd, this.orientation);
        }
        return this.cachedDrawable;
    }

    public static GradientSpec fromMap(@NonNull Map<String, Object> map) {
        if (AndroidInstantRuntime.support($ipChange, "54492")) {
            return (GradientSpec) $ipChange.ipc$dispatch("54492", new Object[] { map });
        }
        // A missing direction gives LEFT_RIGHT. An unsupported type or value throws
        // IllegalArgumentException before any color is read.
        GradientDrawable.Orientation orientation = parseOrientation(map.get("direction"));
        // Casts to String, so a non-string solid value throws ClassCastException. A non-empty
        // solid wins even if from and to are present.
        String solidColorStr = (String) map.get("solid");
        if (StringUtils2.isNotEmpty(solidColorStr)) {
            return new GradientSpec(null, null, parseColors(solidColorStr), orientation);
        }
        String fromStr = (String) map.get("from");
        String toStr = (String) map.get("to");
        // A transition needs both strings. If either is null or empty, the call throws.
        if (StringUtils2.isEmpty(fromStr) || StringUtils2.isEmpty(toStr)) {
            throw new IllegalArgumentException("Either from or to color string is required");
        }
        return new GradientSpec(parseColors(fromStr), parseColors(toStr), null, orientation);
    }

    public static Map<String, Object> toMap(GradientSpec gradientSpec) {
        if (AndroidInstantRuntime.support($ipChange, "54618")) {
            return (Map) $ipChange.ipc$dispatch("54618", new Object[] { gradientSpec });
        }
        if (gradientSpec == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        // Writes color strings without alpha and a direction of "0" or "1". An absent array
        // becomes a null entry, so a solid spec maps from and to to null.
        map.put("direction", orientationToString(gradientSpec.orientation));
        map.put("solid", colorsToString(gradientSpec.solidColors));
        map.put("from", colorsToString(gradientSpec.fromColors));
        map.put("to", colorsToString(gradientSpec.toColors));
        map.put("isSolidColor", Boolean.valueOf(gradientSpec.solid));
        return map;
    }

    public static GradientSpec ofSolidColor(int solidColor) {
        if (AndroidInstantRuntime.support($ipChange, "54601")) {
            return (GradientSpec) $ipChange.ipc$dispatch("54601", new Object[] { Integer.valueOf(solidColor) });
        }
        // Both stops are the same color, so the gradient renders as one flat color.
        return new GradientSpec(null, null, new int[] { solidColor, solidColor },
                GradientDrawable.Orientation.LEFT_RIGHT);
    }

    public static GradientSpec ofColors(@NonNull int[] colors, @NonNull GradientDrawable.Orientation orientation) {
        if (AndroidInstantRuntime.support($ipChange, "54610")) {
            return (GradientSpec) $ipChange.ipc$dispatch("54610", new Object[] { colors, orientation });
        }
        // Requires exactly two colors. Null colors throws NullPointerException at the length
        // check.
        if (colors.length != 2) {
            throw new IllegalArgumentException("Colors's length must be 2");
        }
        return new GradientSpec(null, null, colors, orientation);
    }

    public static GradientSpec ofColorPair(int startColor, int endColor) {
        if (AndroidInstantRuntime.support($ipChange, "54553")) {
            return (GradientSpec) $ipChange.ipc$dispatch("54553", new Object[] { Integer.valueOf(startColor),
                    Integer.valueOf(endColor) });
        }
        // Each state uses one color for both stops, so evaluateColor animates a flat color from
        // startColor to endColor.
        return new GradientSpec(new int[] { startColor, startColor }, new int[] { endColor, endColor }, null,
                GradientDrawable.Orientation.LEFT_RIGHT);
    }

    public static GradientSpec ofGradient(int[] fromColors, int[] toColors, @NonNull GradientDrawable.Orientation orientation) {
        if (AndroidInstantRuntime.support($ipChange, "54565")) {
            return (GradientSpec) $ipChange.ipc$dispatch("54565", new Object[] { fromColors, toColors,
                    orientation });
        }
        // Both arrays must hold exactly two colors, matching the two stops the transition reads.
        if (fromColors.length != 2 || toColors.length != 2)
            throw new IllegalArgumentException("Colors's length must be 2");
        return new GradientSpec(fromColors, toColors, null, orientation);
    }

    private static String colorsToString(int[] colors) {
        if (AndroidInstantRuntime.support($ipChange, "54519"))
            return (String) $ipChange.ipc$dispatch("54519", new Object[] { colors });
        // A null or empty array maps to null, which toMap stores as the value.
        if (colors == null || colors.length == 0)
            return null;
        switch (colors.length) {
            case 1:
                // Masking with 0xFFFFFF drops alpha. For example, 0x80FF0000 becomes "#FF0000".
                return String.format("#%06X", Integer.valueOf(colors[0] & 0xFFFFFF));
            case 2:
                return String.format("#%06X", Integer.valueOf(colors[0] & 0xFFFFFF)) + ","
                        + String.format("#%06X", Integer.valueOf(colors[1] & 0xFFFFFF));
        }
        throw new IllegalArgumentException("Illegal color format: " + Arrays.toString(colors));
    }

    private static int[] parseColors(String colorStr) {
        if (AndroidInstantRuntime.support($ipChange, "54585"))
            return (int[]) $ipChange.ipc$dispatch("54585", new Object[] { colorStr });
        // Parts are not trimmed, so a space after the comma makes Color.parseColor reject the
        // second part with IllegalArgumentException.
        String[] colors = colorStr.split(",");
        switch (colors.length) {
            case 1:
                int color = Color.parseColor(colors[0]);
                // A single color fills both stops. For example, "#FF0000" gives {red, red}, while
                // "#FF0000,#0000FF" gives red then blue.
                return new int[] { color, color };
            case 2:
                return new int[] { Color.parseColor(colors[0]), Color.parseColor(colors[1]) };
        }
        // Three or more comma-separated parts are rejected.
        throw new IllegalArgumentException(String.format("Illegal color format: %s", new Object[] { colorStr }));
    }

    private static String orientationToString(GradientDrawable.Orientation orientation) {
        if (AndroidInstantRuntime.support($ipChange, "54541"))
            return (String) $ipChange.ipc$dispatch("54541", new Object[] { orientation });
        // Null and LEFT_RIGHT give "0". Every other orientation, not just TOP_BOTTOM, gives "1".
        return orientation == null ? "0" : (orientation == GradientDrawable.Orientation.LEFT_RIGHT ? "0" : "1");
    }

    private static GradientDrawable.Orientation parseOrientation(@Nullable Object orientation) {
        if (AndroidInstantRuntime.support($ipChange, "54593"))
            return (GradientDrawable.Orientation) $ipChange.ipc$dispatch("54593", new Object[] { orientation });
        if (orientation == null)
            return GradientDrawable.Orientation.LEFT_RIGHT;
        int value;
        // Numbers may arrive as Double or Integer. A Double is truncated by intValue, so 1.9
        // becomes 1 and selects TOP_BOTTOM. Any other type, including the string "0", throws.
        if (orientation instanceof Double)
            value = ((Double) orientation).intValue();
        else if (orientation instanceof Integer)
            value = (Integer) orientation;
        else
            throw new IllegalArgumentException(String.format("Illegal direction type: %s", orientation.getClass()));
        switch (value) {
            case 0:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case 1:
                return GradientDrawable.Orientation.TOP_BOTTOM;
        }
        // Only 0 and 1 are accepted. For example, a value of 2 ends here.
        throw new IllegalArgumentException(String.format("Illegal direction value: %s", value));
    }
}
