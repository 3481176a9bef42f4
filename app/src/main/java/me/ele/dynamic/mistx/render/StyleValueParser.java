/*
 * Turns template style values into Android values. Pixel sizes go through the flex dimension
 * helpers and the context's screen density. Font style and weight come from lookup tables filled
 * once in the static initializer. Gravity comes from alignment names or numeric codes.
 */
package me.ele.dynamic.mistx.render;

import android.os.Build;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.ValueUtils;

import java.util.HashMap;

public class StyleValueParser {
    private static transient IpChange $ipChange;
    private static final String[] fontStyleNames = new String[]{
        "normal", "bold", "italic", "bold-italic"
    };
    /**
     * Maps each font style name to its position in fontStyleNames, e.g. "italic" to 2.
     */
    static final HashMap<String, Integer> fontStyleValues = new HashMap<>();
    static final String[] normalBoldNames = {"normal", "bold"};
    static final String[] lightWeightNames = {"100", "200", "300", "400", "500"};
    static final String[] boldWeightNames = {"600", "700", "800", "900"};
    static final String[] fontWeightNames = {"thin", "extra-light", "light", "normal", "medium", "semi-bold", "bold", "extra-bold", "black"};
    /**
     * Maps a weight name or number to an int. Below API 28 every entry is 0 or 1; from API 28 on,
     * every entry holds a value from 100 to 900.
     */
    public static final HashMap<String, Integer> fontWeightValues = new HashMap<>(16);

    static {
        int i = 0;
        while (true) {
            String[] strArr = fontStyleNames;
            if (i >= strArr.length) {
                break;
            }
            // Keys follow array order, so each value is the array index: normal 0, bold 1, italic
            // 2, bold-italic 3.
            fontStyleValues.put(strArr[i], Integer.valueOf(i));
            i++;
        }
        String[] strArr2 = normalBoldNames;
        for (int i2 = 0; i2 < 2; i2++) {
            fontWeightValues.put(strArr2[i2], Integer.valueOf(i2));
        }
        String[] strArr3 = lightWeightNames;
        // Weights 100 through 500 count as normal (0) and 600 through 900 as bold (1). The loop
        // bounds 2, 5 and 4 match the array lengths.
        for (int i3 = 0; i3 < 5; i3++) {
            fontWeightValues.put(strArr3[i3], 0);
        }
        String[] strArr4 = boldWeightNames;
        for (int i4 = 0; i4 < 4; i4++) {
            fontWeightValues.put(strArr4[i4], 1);
        }
        // From API 28 on, weights map to their numeric values (100..900) instead of normal/bold
        if (Build.VERSION.SDK_INT >= 28) {
            String[] strArr5 = fontWeightNames;
            int i5 = 0;
            // i5 is incremented before use, so the first pass gives i6 = 100 for "thin" and the
            // ninth gives 900 for "black". Each pass also stores the numeric string, overwriting
            // the 0 or 1 written earlier, and "normal"/"bold" become 400/700.
            while (i5 < 9) {
                i5++;
                int i6 = i5 * 100;
                fontWeightValues.put(strArr5[i5 - 1], Integer.valueOf(i6));
                fontWeightValues.put(String.valueOf(i6), Integer.valueOf(i6));
            }
            // These aliases map to the same numbers as their counterparts in fontWeightNames, e.g.
            // "heavy" matches "black" at 900.
            fontWeightValues.put("ultra-light", 200);
            fontWeightValues.put("regular", 400);
            fontWeightValues.put("demi-bold", 600);
            fontWeightValues.put("ultra-bold", 800);
            fontWeightValues.put("heavy", 900);
        }
    }

    /**
     * A Number is wrapped directly as a dimension with unit argument 1. Anything else is parsed
     * from its String.valueOf form, with FlexDimension.create(12.0, 1) supplied as the default and
     * the context's AppX flag passed along. The packed dimension is then converted to pixels using
     * the display density.
     */
    public static float parsePixelValue(@NonNull Object obj, @NonNull MistContext mistContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78021")) {
            return ((Float) ipChange.ipc$dispatch("78021", new Object[]{obj, mistContext})).floatValue();
        }
        long dimension;
        if (obj instanceof Number) {
            dimension = FlexDimension.create(((Number) obj).floatValue(), 1);
        } else {
            dimension = FlexParseUtil.parseDimension(String.valueOf(obj), FlexDimension.create(12.0d, 1), mistContext.isAppX());
        }
        return FlexDimension.getPixelValue(dimension, mistContext.getDisplayInfo().getDensity());
    }

    /**
     * Returns the style's index in fontStyleNames, or -1 for any other string, including different
     * casing such as "Bold".
     */
    public static int parseFontStyle(@NonNull String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78036")) {
            return ((Integer) ipChange.ipc$dispatch("78036", new Object[]{str})).intValue();
        }
        return (!fontStyleValues.containsKey(str) || !fontStyleValues.containsKey(str)) ? -1 : fontStyleValues.get(str).intValue();
    }

    // Accepts a numeric alignment code or a name and returns the horizontal Gravity value
    public static int parseHorizontalGravity(@NonNull String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78011")) {
            return ((Integer) ipChange.ipc$dispatch("78011", new Object[]{str})).intValue();
        }
        // Numeric codes are checked first: 502 gives 1, 522 gives 3 and 523 gives 5. Any other
        // parsed value falls through to name matching.
        int parseIntValue = ValueUtils.parseIntValue(str, -1);
        if (parseIntValue != 502) {
            if (parseIntValue == 522) {
                return 3;
            }
            if (parseIntValue != 523) {
                char c = 65535;
                // The hash code only preselects a branch and equals confirms the match; c stays
                // 65535 when nothing matches.
                int hashCode = str.hashCode();
                if (hashCode != -1364013995) {
                    if (hashCode != 3317767) {
                        if (hashCode == 108511772 && str.equals("right")) {
                            c = 1;
                        }
                    } else if (str.equals("left")) {
                        c = 2;
                    }
                } else if (str.equals("center")) {
                    c = 0;
                }
                // "center" gives 1 and "right" gives 5. "left", and any unrecognised name, gives
                // 3.
                if (c != 0) {
                    return c != 1 ? 3 : 5;
                }
                return 1;
            }
            return 5;
        }
        return 1;
    }

    // Accepts a numeric alignment code or a name and returns the vertical Gravity value
    public static int parseVerticalGravity(@NonNull String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78044")) {
            return ((Integer) ipChange.ipc$dispatch("78044", new Object[]{str})).intValue();
        }
        // Codes 502, 520 and 521 map to 16, 48 and 80 before any name is examined.
        int parseIntValue = ValueUtils.parseIntValue(str, -1);
        if (parseIntValue != 502) {
            if (parseIntValue != 520) {
                if (parseIntValue == 521) {
                    return 80;
                }
                char c = 65535;
                int hashCode = str.hashCode();
                if (hashCode != -1383228885) {
                    if (hashCode != -1364013995) {
                        if (hashCode == 115029 && str.equals("top")) {
                            c = 0;
                        }
                    } else if (str.equals("center")) {
                        c = 2;
                    }
                } else if (str.equals("bottom")) {
                    c = 1;
                }
                // "top" gives 48 and "bottom" gives 80. "center", and any unrecognised name, gives
                // 16.
                if (c == 0) {
                    return 48;
                }
                return c != 1 ? 16 : 80;
            }
            return 48;
        }
        return 16;
    }
}
