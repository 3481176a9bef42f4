/*
 * Holds a two-color background as either a solid color pair or a start/end gradient pair with an
 * orientation, and turns it into drawables or in-between colors for animated transitions.
 * Instances come from the of* factories, from a map via fromMap, or from a string via parse, which
 * wraps a "#" color as a solid entry or reads "{" text as JSON; toMap writes the same keys back. A
 * solid config fills only solidColors and a gradient config only startColors and endColors, so
 * getBlendedColor and createTransitionDrawable need a gradient config. createTransitionDrawable
 * keeps one drawable between calls, so an instance carries mutable state across animation frames.
 */
package me.ele.globalnavibar.toolbar;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.ViewUtils4;

public class GradientConfig {
    private static transient IpChange $ipChange;
    /**
     * Each color array holds two entries, one per gradient stop; parsed single colors and ofSolid
     * duplicate their color into both slots.
     */
    private final int[] endColors;
    private final ArgbEvaluator evaluator;
    /**
     * Created on the first createTransitionDrawable call and replaced on each later call by
     * whatever ViewUtils4.updateGradient returns.
     */
    private GradientDrawable cachedDrawable;
    private final GradientDrawable.Orientation orientation;
    private final boolean solid;
    private final int[] solidColors;
    private final int[] startColors;

    private GradientConfig(int[] iArr, int[] iArr2, int[] iArr3, GradientDrawable.Orientation orientation) {
        this.evaluator = new ArgbEvaluator();
        this.startColors = iArr;
        this.endColors = iArr2;
        this.solidColors = iArr3;
        this.orientation = orientation;
        // Solid mode depends only on whether solidColors is non-null, so each factory decides the
        // mode by which array it passes.
        this.solid = iArr3 != null;
    }

    public boolean isSolid() {
        IpChange ipChange = $ipChange;
        // Each method here starts with the same check: when the runtime supports a replacement for
        // its key, the call goes to $ipChange instead, with this as the first argument for
        // instance methods.
        if (AndroidInstantRuntime.support(ipChange, "82030")) {
            Object[] args = new Object[1];
            args[0] = this;
            return ((Boolean) ipChange.ipc$dispatch("82030", args)).booleanValue();
        }
        return this.solid;
    }

    public int getPrimaryColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81990")) {
            Object[] args = new Object[1];
            args[0] = this;
            return ((Integer) ipChange.ipc$dispatch("81990", args)).intValue();
        } else if (this.solid) {
            return this.solidColors[0];
        } else {
            return this.endColors[0];
        }
    }

    public int getBlendedColor(float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81994")) {
            Object[] args = new Object[2];
            args[0] = this;
            args[1] = Float.valueOf(f);
            return ((Integer) ipChange.ipc$dispatch("81994", args)).intValue();
        }
        // Only the first stop of each pair is read here, and the alphas are taken as floats from 0
        // to 255.
        float alpha = Color.alpha(this.startColors[0]);
        float alpha2 = Color.alpha(this.endColors[0]);
        // With translucent colors, fade out the start color and fade in the end color instead of blending
        if (alpha < 255.0f || alpha2 < 255.0f) {
            // Below 0.7 the start color is drawn with its alpha scaled by 1 - f, and from 0.7 on
            // the end color with its alpha scaled by f. For example, start alpha 200 at f = 0.5
            // gives round(0.5 * 200) = 100, and end alpha 255 at f = 0.8 gives 204. f is read as
            // progress from 0 to 1, and nothing here clamps it.
            if (f < 0.7f) {
                return ColorUtils.setAlphaComponent(this.startColors[0], Math.round((1.0f - f) * alpha));
            }
            return ColorUtils.setAlphaComponent(this.endColors[0], Math.round(alpha2 * f));
        }
        // Both colors are opaque, so ArgbEvaluator blends each channel linearly; f = 0 gives the
        // start color and f = 1 the end color.
        return ((Integer) this.evaluator.evaluate(f, Integer.valueOf(this.startColors[0]), Integer.valueOf(this.endColors[0]))).intValue();
    }

    public Drawable createDrawable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82003")) {
            Object[] args = new Object[1];
            args[0] = this;
            return (Drawable) ipChange.ipc$dispatch("82003", args);
        } else if (this.solid) {
            return new GradientDrawable(this.orientation, this.solidColors);
        } else {
            return new GradientDrawable(this.orientation, this.endColors);
        }
    }

    public Drawable createTransitionDrawable(float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82008")) {
            Object[] args = new Object[2];
            args[0] = this;
            args[1] = Float.valueOf(f);
            return (Drawable) ipChange.ipc$dispatch("82008", args);
        }
        // Each gradient stop is blended on its own, so at f = 0.5 each stop lies halfway between
        // its start and end color.
        int intValue = ((Integer) this.evaluator.evaluate(f, Integer.valueOf(this.startColors[0]), Integer.valueOf(this.endColors[0]))).intValue();
        int intValue2 = ((Integer) this.evaluator.evaluate(f, Integer.valueOf(this.startColors[1]), Integer.valueOf(this.endColors[1]))).intValue();
        // The first call builds the drawable; later calls pass the cached one to
        // ViewUtils4.updateGradient and keep its result, so callers should use the returned
        // drawable each frame.
        if (this.cachedDrawable == null) {
            this.cachedDrawable = new GradientDrawable(this.orientation, new int[]{intValue, intValue2});
        } else {
            this.cachedDrawable = ViewUtils4.updateGradient(this.cachedDrawable, intValue, intValue2, this.orientation);
        }
        return this.cachedDrawable;
    }

    public static GradientConfig fromMap(@NonNull Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81982")) {
            Object[] args = new Object[1];
            args[0] = map;
            return (GradientConfig) ipChange.ipc$dispatch("81982", args);
        }
        // The direction is parsed before anything else, so a bad direction throws even for a solid
        // config.
        GradientDrawable.Orientation parseOrientation = parseOrientation(map.get("direction"));
        // A "solid" entry wins over from/to. A value that is not a String fails the cast with
        // ClassCastException.
        String str = (String) map.get("solid");
        if (!TextUtils.isEmpty(str)) {
            return new GradientConfig(null, null, parseColors(str), parseOrientation);
        }
        String str2 = (String) map.get("from");
        String str3 = (String) map.get("to");
        // Both from and to must be present and non-empty; each holds one color or two
        // comma-separated colors.
        if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str3)) {
            return new GradientConfig(parseColors(str2), parseColors(str3), null, parseOrientation);
        }
        // Reached when solid is missing or empty and from or to is missing or empty, for example
        // an empty JSON object.
        throw new IllegalArgumentException("Either from or to color string is required");
    }

    public static Map<String, Object> toMap(GradientConfig gradientConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82054")) {
            Object[] args = new Object[1];
            args[0] = gradientConfig;
            return (Map) ipChange.ipc$dispatch("82054", args);
        } else if (gradientConfig == null) {
            return null;
        } else {
            HashMap<String, Object> hashMap = new HashMap<>();
            // Every key is always written; the color set a config does not use comes out null,
            // since colorsToString returns null for a null array.
            hashMap.put("direction", orientationToString(gradientConfig.orientation));
            hashMap.put("solid", colorsToString(gradientConfig.solidColors));
            hashMap.put("from", colorsToString(gradientConfig.startColors));
            hashMap.put("to", colorsToString(gradientConfig.endColors));
            hashMap.put("isSolidColor", Boolean.valueOf(gradientConfig.solid));
            return hashMap;
        }
    }

    /**
     * The color is doubled into a two-entry solid pair, the same shape parseColors gives for one
     * color, with a left-to-right orientation.
     */
    public static GradientConfig ofSolid(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82045")) {
            Object[] args = new Object[1];
            args[0] = Integer.valueOf(i);
            return (GradientConfig) ipChange.ipc$dispatch("82045", args);
        }
        return new GradientConfig(null, null, new int[]{i, i}, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    public static GradientConfig ofColors(@NonNull int[] iArr, @NonNull GradientDrawable.Orientation orientation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82051")) {
            Object[] args = new Object[2];
            args[0] = iArr;
            args[1] = orientation;
            return (GradientConfig) ipChange.ipc$dispatch("82051", args);
        } else if (iArr.length != 2) {
            throw new IllegalArgumentException("Colors's length must be 2");
        } else {
            return new GradientConfig(null, null, iArr, orientation);
        }
    }

    public static GradientConfig ofGradientPair(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82019")) {
            Object[] args = new Object[2];
            args[0] = Integer.valueOf(i);
            args[1] = Integer.valueOf(i2);
            return (GradientConfig) ipChange.ipc$dispatch("82019", args);
        }
        // Each stop repeats its color, so the drawable stays one flat color at every moment while
        // it moves from i to i2.
        return new GradientConfig(new int[]{i, i}, new int[]{i2, i2}, null, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    public static GradientConfig ofGradient(int[] iArr, int[] iArr2, @NonNull GradientDrawable.Orientation orientation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82025")) {
            Object[] args = new Object[3];
            args[0] = iArr;
            args[1] = iArr2;
            args[2] = orientation;
            return (GradientConfig) ipChange.ipc$dispatch("82025", args);
        } else if (iArr.length != 2 || iArr2.length != 2) {
            throw new IllegalArgumentException("Colors's length must be 2");
        } else {
            return new GradientConfig(iArr, iArr2, null, orientation);
        }
    }

    private static String colorsToString(int[] iArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81998")) {
            Object[] args = new Object[1];
            args[0] = iArr;
            return (String) ipChange.ipc$dispatch("81998", args);
        } else if (iArr == null || iArr.length == 0) {
            return null;
        } else {
            switch (iArr.length) {
                case 1:
                    // The mask drops the alpha byte, so 0x80FF0000 is written as "#FF0000" and its
                    // translucency does not survive a round trip through parse.
                    return String.format("#%06X", Integer.valueOf(iArr[0] & 16777215));
                case 2:
                    return String.format("#%06X", Integer.valueOf(iArr[0] & 16777215)) + "," + String.format("#%06X", Integer.valueOf(iArr[1] & 16777215));
                default:
                    throw new IllegalArgumentException("Illegal color format: " + Arrays.toString(iArr));
            }
        }
    }

    private static int[] parseColors(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82038")) {
            Object[] args = new Object[1];
            args[0] = str;
            return (int[]) ipChange.ipc$dispatch("82038", args);
        }
        // No trimming is done, so "#FF0000, #00FF00" fails in Color.parseColor on the leading
        // space. Trailing empty parts are dropped by split, so "#FF0000," is read as one color.
        String[] split = str.split(",");
        switch (split.length) {
            case 1:
                int parseColor = Color.parseColor(split[0]);
                // A single color fills both stops, so later code can always read index 1.
                return new int[]{parseColor, parseColor};
            case 2:
                return new int[]{Color.parseColor(split[0]), Color.parseColor(split[1])};
            default:
                throw new IllegalArgumentException(String.format("Illegal color format: %s", str));
        }
    }

    private static String orientationToString(GradientDrawable.Orientation orientation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82015")) {
            Object[] args = new Object[1];
            args[0] = orientation;
            return (String) ipChange.ipc$dispatch("82015", args);
        } else if (orientation == null) {
            // Null and LEFT_RIGHT both give "0"; every other orientation gives "1".
            return "0";
        } else {
            return orientation == GradientDrawable.Orientation.LEFT_RIGHT ? "0" : "1";
        }
    }

    private static GradientDrawable.Orientation parseOrientation(@Nullable Object obj) {
        int i;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82041")) {
            Object[] args = new Object[1];
            args[0] = obj;
            return (GradientDrawable.Orientation) ipChange.ipc$dispatch("82041", args);
        } else if (obj == null) {
            return GradientDrawable.Orientation.LEFT_RIGHT;
        } else {
            // Double values are cut to an int, so 1.9 reads as 1; other number types such as Long,
            // and Strings, are rejected.
            if (obj instanceof Double) {
                i = ((Double) obj).intValue();
            } else if (obj instanceof Integer) {
                i = ((Integer) obj).intValue();
            } else {
                throw new IllegalArgumentException(String.format("Illegal direction type: %s", obj.getClass()));
            }
            switch (i) {
                case 0:
                    return GradientDrawable.Orientation.LEFT_RIGHT;
                case 1:
                    return GradientDrawable.Orientation.TOP_BOTTOM;
                default:
                    throw new IllegalArgumentException(String.format("Illegal direction value: %s", Integer.valueOf(i)));
            }
        }
    }

    public static GradientConfig parse(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81976")) {
            Object[] args = new Object[1];
            args[0] = str;
            return (GradientConfig) ipChange.ipc$dispatch("81976", args);
        } else if (!TextUtils.isEmpty(str) && str.startsWith("#")) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("solid", str);
            return fromMap(hashMap);
        } else if (!TextUtils.isEmpty(str) && str.startsWith("{")) {
            // JSONObject is a Map, so the parsed object goes straight to fromMap and follows its
            // key rules and exceptions.
            return fromMap(JSONObject.parseObject(str));
        } else {
            // Null, empty and any other text give null instead of an exception, unlike fromMap.
            return null;
        }
    }
}
