/*
 * Converts style strings and compiled Length values into the packed long dimensions built by
 * FlexDimension.create, and parses colors, flex keywords, numbers and multi-value shorthands.
 * Screen-relative units read a density and an rpx scale cached in static volatile fields. The rpx
 * scale is recomputed on its next use after setExtraScreenSize, or overwritten at once by
 * resetRpxDensity, so dimensions parsed before those calls keep the old scale. The vw, vh, vmin
 * and vmax units use either the real screen size or the extra size, chosen by the extra or isLimit
 * flag. Colors go through hex, rgb()/rgba() and name lookups, where appx allows fewer hex lengths
 * and selects a larger name table.
 */
package com.lorrezo.android.mist.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.bytecode.Length;
import com.lorrezo.android.mist.flex.node.FlexDimension;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FlexParseUtil {

    /**
     * Do NOT use screen density direclty, but only use this interface
     */
    public static float getDensity() {
        // The density is read from the config only while the cache still holds its -1 sentinel. A
        // density of 0 is stored as 0, so it is never read again and every later call returns 2.
        if (sDensity < 0) {
            sDensity = MistCore.getInstance().getConfig().getDisplayMetrics().density;
        }

        // A non-positive density would turn every px conversion into a division by zero or a
        // negative size, so 2 is returned instead.
        if (sDensity > 0) {
            return sDensity;
        } else {
            return 2;
        }

    }

    public static boolean parseBoolean(String value, boolean defaultValue) {
        return ValueUtils.parseBoolean(value, defaultValue);
    }

    /**
     * Each cache starts at -1, meaning not yet computed or not set. Volatile makes a write visible
     * to other threads, but the check-then-set in the getters is not atomic. Two threads may both
     * compute the density, and they store the same value.
     */
    static volatile float sDensity = -1;
    static volatile float sRpxDensity = -1;
    /**
     * The extra size overrides the real screen size only when it is positive, so the -1 default,
     * and also 0, fall back to the real size.
     */
    static volatile float sExtraWidth = -1;
    static volatile float sExtraHeight = -1;

    public static void setExtraScreenSize(float width, float height) {
        // Clearing sRpxDensity makes the next getRpxDensity call divide the new extra width by
        // 750. An rpx value already parsed is not rescaled.
        sExtraWidth = width;
        sExtraHeight = height;
        // 重设 rpx Density，以便正确计算rpx
        sRpxDensity = -1;
    }

    /**
     *  px/渲染 的转换
     *  获得屏幕宽度
     */
    static float getScreenWidth() {
        // Returns the width in density-independent units. For example, 1080 pixels at density 3
        // gives 360.
        final android.util.DisplayMetrics dm = MistCore.getInstance().getConfig().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }

    /**
     *  px/渲染 的转换
     *  获得屏幕高度
     */
    static float getScreenHeight() {
        // Prefers the current activity's window and falls back to the application context when no
        // activity is available. The height is whatever WindowUtil reports for that context.
        final Config.ClientInfoProvider clientInfoProvider = MistCore.getInstance().getConfig().getClientInfoProvider();
        final Context currentActivity = clientInfoProvider.getCurrentActivity();
        // Falls back to the application context when there is no current activity.
        final Context appContext = currentActivity == null ? clientInfoProvider.getApplicationContext() : currentActivity;
        return WindowUtil.getWindowHeight(appContext);
    }

    static float getScreenWidth(boolean extra) {
        if (extra){
            // Extra width is used only when both the flag is set and a positive extra width was
            // stored; otherwise the real screen width is returned.
            return sExtraWidth > 0 ? sExtraWidth : getScreenWidth();
        }

        return getScreenWidth();
    }

    static float getScreenHeight(boolean extra) {
        if (extra){
            // Same fallback rule as the width: a non-positive extra height means the real window
            // height is used.
            return sExtraHeight > 0 ? sExtraHeight : getScreenHeight();
        }

        return getScreenHeight();
    }

    public static void resetRpxDensity(Context context) {
        // One rpx is the screen width in density-independent units divided by 750. For example,
        // 1080 pixels at density 3 gives 360 / 750 = 0.48. This value replaces any cached or
        // extra-width-based scale until setExtraScreenSize clears it.
        android.util.DisplayMetrics displayMetrics = WindowUtil.getDisplayMetrics(context);

        // 这里直接用宽度来比较不合适
        sRpxDensity = displayMetrics.widthPixels / displayMetrics.density / 750;

        KbdLog.w("reset rpx density=" + sRpxDensity + " for screen width=" + displayMetrics.widthPixels + " density=" + displayMetrics.density);
    }

    public static void resetRpxDensity(int width, float density) {
        // Same formula from explicit arguments. width is an int, but dividing by the float density
        // gives float arithmetic: 750 / 2 / 750 = 0.5.
        sRpxDensity = width / density / 750;

        KbdLog.w("reset rpx density=" + sRpxDensity + " for screen width=" + width + " density=" + density);
    }

    /**
     * rpx/渲染像素 的转换
     * 获取 1 rpx 等于多少 渲染像素
     */
    static float getRpxDensity() {
        // The scale is computed lazily from the extra width when one is set. For example, an extra
        // width of 375 gives 375 / 750 = 0.5 render units per rpx.
        if (sRpxDensity < 0) {
            final android.util.DisplayMetrics dm = MistCore.getInstance().getConfig().getDisplayMetrics();
            // 这里直接用宽度来比较不合适
            sRpxDensity = getScreenWidth(true) / 750;
        }

        return sRpxDensity;
    }

    /**
     * Returns defaultValue for null or empty input.
     */
    public static float parseNumber(String value, float defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }

        try {
            // A full parse is tried first, so forms that Float.parseFloat accepts, such as "1e3"
            // (1000), are kept intact.
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
        }

        // fall back to the leading numeric part, e.g. "12abc" -> 12
        Pattern pattern = Pattern.compile("^(\\-|\\+)?\\d+(\\.\\d+)?");
        // The pattern needs at least one digit before any dot and is anchored at the start.
        // "12.5px" yields 12.5, "-3abc" yields -3, and ".5px" or "px12" fall through to
        // defaultValue.
        Matcher matcher = pattern.matcher(value);
        if (matcher.find()) {
            try {
                return Float.parseFloat(matcher.group());
            } catch (Exception ignore) {

            }
        }

        return defaultValue;
    }

    public static int parseIntValue(String value, int defaultValue) {
        return ValueUtils.parseIntValue(value, defaultValue);
    }

    public static long parseLongValue(String value, long defaultValue) {
        return ValueUtils.parseLongValue(value, defaultValue);
    }

    /**
     * Wraps the long-based overload: a null defaultValue becomes FlexDimension.ZERO(), and the
     * packed result is unpacked into type and number for a new FlexDimension.
     */
    @Deprecated
    public static FlexDimension parseDimension(String value, FlexDimension defaultValue) {
        return parseDimension(value, defaultValue, false);
    }

    @Deprecated
    public static FlexDimension parseDimension(String value, FlexDimension defaultValue, boolean extra) {

        // The object default is packed first so both overloads share one parser. The result is
        // then split back apart with FlexDimension.type and FlexDimension.num.
        long defaultValueLong = parseDimension(value, defaultValue != null ? FlexDimension.create(defaultValue.value, defaultValue.type) : FlexDimension.ZERO(), extra);
        int type = FlexDimension.type(defaultValueLong);
        double num = FlexDimension.num(defaultValueLong);
        return new FlexDimension(num, type);

    }

    /**
     * Maps a CSS-like length string to a packed dimension. Empty or null input returns
     * defaultValue unchanged, and an exact "auto" returns FlexDimension.AUTO(). Every suffixed
     * value gets type 1 with the number scaled to render units; a "%" value gets type 2 with its
     * raw number; a value with no recognised suffix is parsed as a plain number with type 1.
     */
    public static long parseDimension(String value, long defaultValue, boolean extra) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }

        // The match is exact and case-sensitive, so "AUTO" or " auto" are treated as numbers.
        if (value.equals("auto")) {
            return FlexDimension.AUTO();
        }

        int type;
        float num;

        // "rpx" must be tested before "px" because every rpx string also ends in "px". Only rpx
        // and px accept an upper-case suffix; the other units match lower case only. For example,
        // "100rpx" with a scale of 0.48 gives 48.
        if (value.endsWith("rpx") || value.endsWith("RPX")) {
            type = 1;
            num = ValueUtils.parseFloat(value.substring(0, value.length() - 3), (float) defaultValue) * getRpxDensity();
        } else if (value.endsWith("px") || value.endsWith("PX")) {
            type = 1;
            // Without extra, the pixel count is rounded and then divided by density. At density 2,
            // "3px" gives 1.5 and "1.4px" gives round(1.4) / 2 = 0.5. With extra, the number is
            // taken as-is with no density division.
            num = extra ? ValueUtils.parseFloat(value.substring(0, value.length() - 2), (float) defaultValue) : Math.round(ValueUtils.parseFloat(value.substring(0, value.length() - 2), (float) defaultValue)) / getDensity();
        } else if (value.endsWith("vw")) {
            type = 1;
            // One vw is 1% of the chosen width. "50vw" on a 360-wide screen gives 180. vh, vmin
            // and vmax below use the height, the smaller side and the larger side the same way.
            num = ValueUtils.parseFloat(value.substring(0, value.length() - 2), (float) defaultValue) * (getScreenWidth(extra) / 100);
        } else if (value.endsWith("vh")) {
            type = 1;
            num = ValueUtils.parseFloat(value.substring(0, value.length() - 2), (float) defaultValue) * (getScreenHeight(extra) / 100);
        } else if (value.endsWith("vmin")) {
            type = 1;
            num = ValueUtils.parseFloat(value.substring(0, value.length() - 4), (float) defaultValue) * (Math.min(getScreenWidth(extra), getScreenHeight(extra)) / 100);
        } else if (value.endsWith("vmax")) {
            type = 1;
            num = ValueUtils.parseFloat(value.substring(0, value.length() - 4), (float) defaultValue) * (Math.max(getScreenWidth(extra), getScreenHeight(extra)) / 100);
        } else if (value.endsWith("cm")) {
            type = 1;
            // Absolute units use 96 per inch: 1cm is 96 / 2.54 ≈ 37.8, 1mm is a tenth of that, and
            // 1q is a fortieth. Any string ending in "q" takes this branch.
            num = (float) (ValueUtils.parseFloat(value.substring(0, value.length() - 2), (float) defaultValue) * (96 / 2.54));
        } else if (value.endsWith("mm")) {
            type = 1;
            num = (float) (ValueUtils.parseFloat(value.substring(0, value.length() - 2), (float) defaultValue) * (96 / 2.54 / 10));
        } else if (value.endsWith("q")) {
            type = 1;
            num = (float) (ValueUtils.parseFloat(value.substring(0, value.length() - 1), (float) defaultValue) * (96 / 2.54 / 40));
        } else if (value.endsWith("in")) {
            type = 1;
            num = ValueUtils.parseFloat(value.substring(0, value.length() - 2), (float) defaultValue) * 96;
        } else if (value.endsWith("pc")) {
            type = 1;
            num = ValueUtils.parseFloat(value.substring(0, value.length() - 2), (float) defaultValue) * 16;
        } else if (value.endsWith("pt")) {
            type = 1;
            // 1pt is 96 / 72 ≈ 1.333; this is the only unit handled here that has no case in
            // fromLength.
            num = ValueUtils.parseFloat(value.substring(0, value.length() - 2), (float) defaultValue) * (96f / 72);
        } else if (value.endsWith("%")) {
            // Percentages keep the raw number, so "50%" becomes 50 with type 2 and is resolved
            // against a parent size elsewhere.
            num = ValueUtils.parseFloat(value.substring(0, value.length() - 1), (float) defaultValue);
            type = 2;
        } else {
            type = 1;
            // The whole string, including any suffix not listed above such as "em", goes to
            // ValueUtils.parseFloat.
            num = ValueUtils.parseFloat(value, (float) defaultValue);
        }

        return FlexDimension.create(num, type);
    }

    /**
     * Converts a compiled Length using the same unit factors as the string parser, keyed by its
     * numeric unit code. isLimit plays the role of extra when choosing the screen size. A null
     * length returns FlexDimension.UNDEFINED() rather than a zero size.
     */
    public static long fromLength(Length length, boolean isLimit) {

        if (length == null) {
            return FlexDimension.UNDEFINED();
        }

        int type;
        float num;

        switch (length.unit) {

            //xml pixel
            case 2:
                type = 1;
                // Unlike the string parser, pixels here are always rounded and divided by density.
                // There is no unscaled branch.
                num = (float) (Math.round(length.size) / getDensity());
                break;
            //xml rpx
            case 3:
                type = 1;
                num = (float) (length.size * getRpxDensity());
                break;
            //css vw
            case 4:
                type = 1;
                // The division by 100 is applied after multiplying, so 25 units of a 360-wide
                // screen gives 25 * 360 / 100 = 90.
                num = (float) (length.size * getScreenWidth(isLimit) / 100);
                break;
            //css vh
            case 5:
                type = 1;
                num = (float) (length.size * getScreenHeight(isLimit) / 100);
                break;
            //css vmin
            case 6:
                type = 1;
                num = (float) (length.size * (Math.min(getScreenWidth(isLimit), getScreenHeight(isLimit)) / 100));
                break;
            //css vmax
            case 7:
                type = 1;
                num = (float) (length.size * (Math.max(getScreenWidth(isLimit), getScreenHeight(isLimit)) / 100));
                break;
            //css inch
            case 11:
                type = 1;
                num = (float) (length.size * 96);
                break;
            //css centimeters
            case 8:
                type = 1;
                num = (float) (length.size * 96 / 2.54);
                break;
            //css millimeters cm/10
            case 9:
                type = 1;
                num = (float) (length.size * 96 / 2.54 / 10);
                break;
            //css Q cm/40
            case 10:
                type = 1;
                num = (float) (length.size * 96 / 2.54 / 40);
                break;
            //css pc inch/6
            case 12:
                type = 1;
                num = (float) (length.size * 96 / 6);
                break;
            // Unit 1 gets type 2 with the raw size, the same type the string parser gives to "%".
            case 1:
                type = 2;
                num = (float) length.size;
                break;

            // Units 100 and 101 carry no number: they produce NaN with types 3 and 4 respectively.
            case 100:
                type = 3;
                num = Float.NaN;
                break;

            case 101:
                type = 4;
                num = Float.NaN;
                break;

            // Unknown unit codes, including 0, pass the size through unchanged as type 1.
            default:
                type = 1;
                num = (float) length.size;
                break;
        }

        return FlexDimension.create(num, type);
    }

    /**
     * Each keyword's array position is its integer code, so reordering this array or
     * KEYS_FLEX_ALIGN changes the values that parseFlexDirection and parseFlexAlign return.
     */
    static final String[] KEYS_FLEX_DIRECTION = {"horizontal", "vertical", "horizontal-reverse", "vertical-reverse"};

    /**
     * The anonymous HashMap subclass fills itself from the key array in its instance initializer,
     * mapping for example "vertical" to 1.
     */
    static final HashMap<String, Integer> sFlexDirectionMap = new HashMap<String, Integer>() {
        {
            int size = KEYS_FLEX_DIRECTION.length;
            for (int i = 0; i < size; i++) {
                put(KEYS_FLEX_DIRECTION[i], i);
            }
        }
    };
    static final String[] KEYS_FLEX_ALIGN = {"inherit", "stretch", "start", "center", "end", "space-between", "space-around", "baseline"};
    static final HashMap<String, Integer> sFlexAlignMap = new HashMap<String, Integer>() {
        {
            int size = KEYS_FLEX_ALIGN.length;
            for (int i = 0; i < size; i++) {
                put(KEYS_FLEX_ALIGN[i], i);
            }
        }
    };

    /**
     * Lookup is exact and case-sensitive. A null or unknown keyword returns defaultValue, because
     * HashMap.get(null) yields null here.
     */
    public static int parseFlexDirection(String value, int defaultValue) {
        Integer index = sFlexDirectionMap.get(value);
        return index != null ? index.intValue() : defaultValue;
    }

    public static int parseFlexAlign(String value, int defaultValue) {
        Integer index = sFlexAlignMap.get(value);
        return index != null ? index.intValue() : defaultValue;
    }

    /**
     * Both short overloads use 0 as the default color.
     */
    public static int getHtmlColor(String colorString) {
        return getHtmlColor(colorString, 0, false);
    }

    public static int getHtmlColor(String colorString, boolean appx) {
        return getHtmlColor(colorString, 0, appx);
    }

    public static int getHtmlColor(String colorString, int defaultValue, boolean appx) {
        // Hex colors: the string must start with '#', and its total length, including the '#',
        // selects the branch.
        if (!TextUtils.isEmpty(colorString) && colorString.charAt(0) == '#') {
            // In appx mode only "#rgb" and "#rrggbb" are allowed. The 8-digit alpha form and
            // "#argb" return defaultValue before any parsing.
            if (appx && (colorString.length() > 7 || 5 == colorString.length())) {
                return defaultValue;
            }
            int length = colorString.length();
            // Color.parseColor handles "#rrggbb" and "#aarrggbb". A failure is logged and rethrown
            // in debug builds. Otherwise it returns 0, not defaultValue.
            if (length > 6) {
                try {
                    return Color.parseColor(colorString);
                } catch (Throwable localException) {
                    KbdLog.e("error occur while parse color:" + colorString, localException);
                    if (MistCore.getInstance().isDebug()) {
                        throw localException;
                    }
                    return 0;
                }
            } else if (5 == length) {
                // "#argb": each hex digit d is widened to d + (d << 4) = d * 17, so 'f' gives 255
                // and '8' gives 136, then passed to Color.argb in alpha, red, green, blue order.
                String hex = colorString.substring(1);
                int[] bytes = new int[4];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = Character.digit(hex.charAt(i), 16);
                    bytes[i] = bytes[i]  + (bytes[i] << 4);
                }

                return Color.argb(bytes[0], bytes[1], bytes[2], bytes[3]);
            } else if (4 == length) {
                // "#rgb" uses the same digit doubling without alpha, so "#f80" gives red 255,
                // green 136 and blue 0. Lengths 2, 3 and 6 fall to the else branch and return
                // defaultValue.
                String hex = colorString.substring(1);
                int[] bytes = new int[3];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = Character.digit(hex.charAt(i), 16);
                    bytes[i] = bytes[i]  + (bytes[i] << 4);
                }
                return Color.rgb(bytes[0], bytes[1], bytes[2]);
            } else {
                return defaultValue;
            }
        } else if (!TextUtils.isEmpty(colorString) && colorString.startsWith("rgb")) {
            // Drops the "rgba(" or "rgb(" prefix and the last character, which is assumed to be
            // ')'. "rgba(255, 0, 0, 0.5)" leaves "255, 0, 0, 0.5".
            colorString = colorString.substring(colorString.startsWith("rgba") ? 5 : 4, colorString.length() - 1);
            // Splitting on a comma plus optional whitespace gives the component list. The function
            // name does not decide the branch; only the component count does.
            String[] strs = colorString.split(",\\s*");
            if (strs.length == 4) {
                // Alpha is a 0 to 1 fraction scaled by 255 and truncated, so 0.5 becomes 127. A
                // non-numeric alpha makes Float.parseFloat throw out of this method, while bad
                // color components fall back to 0.
                return Color.argb((int) (Float.parseFloat(strs[3]) * 255f), ValueUtils.parseIntValue(strs[0], 0), ValueUtils.parseIntValue(strs[1], 0), ValueUtils.parseIntValue(strs[2], 0));
            } else if (strs.length == 3) {
                return Color.rgb(ValueUtils.parseIntValue(strs[0], 0), ValueUtils.parseIntValue(strs[1], 0), ValueUtils.parseIntValue(strs[2], 0));
            } else {
                return defaultValue;
            }
        } else if (!TextUtils.isEmpty(colorString)) {
            // Any other non-empty string is treated as a color name, lowercased before lookup, so
            // "Red" and "RED" both match.
            Integer colorValue;
            // appx selects the larger table. Some names, such as "gray" and "orange", map to
            // different values in the two tables.
            if (appx) {
                colorValue = sColorNameMapAppx.get(colorString.toLowerCase());
            } else {
                colorValue = sColorNameMap.get(colorString.toLowerCase());
            }
            if (colorValue != null) {
                return colorValue.intValue();
            } else {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * transfer the one, two, three or four/trbl value to the format of four/trbl
     */
    public static <T> void fillMultiValue(Object value, T[] valueArray, boolean appx, AttrAdapter<T> adapter) {
        // not string, ignore
        if (!(value instanceof String)) {
            // Non-string values leave valueArray untouched.
            return;
        }


        // Fills four slots from one to four whitespace-separated tokens. If the tokens are in CSS
        // top, right, bottom, left order, slot 0 receives left, 1 top, 2 right and 3 bottom. Five
        // or more tokens change nothing.
        String[] valueArr = ((String) value).split("\\s+");
        if (valueArr.length == 1) {
            // The whole original value is parsed once, and the same result object is stored in all
            // four slots.
            T padding = adapter.parse(value, appx);
            for (int i = 0; i < 4; i++) {
                adapter.setAttrToIndex(padding, valueArray, i);
            }
        } else if (valueArr.length == 2) {
            // Two tokens "a b" give slots [b, a, b, a]: the second token fills slots 0 and 2, and
            // the first fills slots 1 and 3.
            List<T> list = Arrays.asList(adapter.parse(valueArr[1], appx), adapter.parse(valueArr[0], appx));
            for (int i = 0; i < 2; i++) {
                adapter.setAttrToIndex(list.get(i), valueArray, i);
                adapter.setAttrToIndex(list.get(i), valueArray, i + 2);
            }
        } else if (valueArr.length == 3) {
            // Three tokens "a b c" give slots [b, a, b, c]. The middle token is parsed twice, so
            // slots 0 and 2 hold separate results.
            adapter.setAttrToIndex(adapter.parse(valueArr[1], appx), valueArray, 0);
            adapter.setAttrToIndex(adapter.parse(valueArr[0], appx), valueArray, 1);
            adapter.setAttrToIndex(adapter.parse(valueArr[1], appx), valueArray, 2);
            adapter.setAttrToIndex(adapter.parse(valueArr[2], appx), valueArray, 3);
        } else if (valueArr.length == 4) {
            // Four tokens "a b c d" are rotated so the last one lands in slot 0, giving [d, a, b,
            // c].
            adapter.setAttrToIndex(adapter.parse(valueArr[3], appx), valueArray, 0);
            adapter.setAttrToIndex(adapter.parse(valueArr[0], appx), valueArray, 1);
            adapter.setAttrToIndex(adapter.parse(valueArr[1], appx), valueArray, 2);
            adapter.setAttrToIndex(adapter.parse(valueArr[2], appx), valueArray, 3);
        }
    }

    /**
     * fillMultiValue calls parse on each token first and then setAttrToIndex, so the adapter
     * decides both how a token is read and how it is stored in the array.
     */
    public interface AttrAdapter<T> {
        void setAttrToIndex(T attr, T[] valueArray, int index);

        T parse(Object value, boolean appx);
    }

    /**
     * Used when appx is false. Keys are lowercase to match the lowercased lookup, and
     * "transparent", "nil" and "null" all map to 0.
     */
    private static final HashMap<String, Integer> sColorNameMap = new HashMap<String, Integer>() {
        {
            put("black", 0xff000000);
            put("darkgray", 0xff444444);
            put("gray", 0xff888888);
            put("lightgray", 0xffcccccc);
            put("white", 0xffffffff);
            put("red", 0xffff0000);
            put("green", 0xff00ff00);
            put("blue", 0xff0000ff);
            put("yellow", 0xffffff00);
            put("cyan", 0xff00ffff);
            put("magenta", 0xffff00ff);
            put("orange", 0xffff8000);
            put("brown", 0xff996633);

            put("aqua",    0xff00ffff);
            put("fuchsia", 0xffff00ff);
            put("darkgrey", 0xff555555);
            put("grey",    0xff888888);
            put("lightgrey", 0xffaaaaaa);
            put("lime",    0xff00ff00);
            put("maroon",  0xff800000);
            put("navy",    0xff000080);
            put("olive",   0xff808000);
            put("purple",  0xff800080);
            put("silver",  0xffC0C0C0);
            put("teal",    0xff008080);
            put("transparent", 0);
            put("nil", 0);
            put("null", 0);
        }
    };

    /**
     * Used when appx is true. It holds a larger set of lowercase names, including both gray and
     * grey spellings, with "transparent" as 0.
     */
    private static final HashMap<String, Integer> sColorNameMapAppx = new HashMap<String, Integer>() {
        {
            put("transparent", 0x00000000);
            put("aliceblue", 0xfff0f8ff);
            put("antiquewhite", 0xfffaebd7);
            put("aqua", 0xff00ffff);
            put("aquamarine", 0xff7fffd4);
            put("azure", 0xfff0ffff);
            put("beige", 0xfff5f5dc);
            put("bisque", 0xffffe4c4);
            put("black", 0xff000000);
            put("blanchedalmond", 0xffffebcd);
            put("blue", 0xff0000ff);
            put("blueviolet", 0xff8a2be2);
            put("brown", 0xffa52a2a);
            put("burlywood", 0xffdeb887);
            put("cadetblue", 0xff5f9ea0);
            put("chartreuse", 0xff7fff00);
            put("chocolate", 0xffd2691e);
            put("coral", 0xffff7f50);
            put("cornflowerblue", 0xff6495ed);
            put("cornsilk", 0xfffff8dc);
            put("crimson", 0xffdc143c);
            put("cyan", 0xff00ffff);
            put("darkblue", 0xff00008b);
            put("darkcyan", 0xff008b8b);
            put("darkgoldenrod", 0xffb8860b);
            put("darkgray", 0xffa9a9a9);
            put("darkgrey", 0xffa9a9a9);
            put("darkgreen", 0xff006400);
            put("darkkhaki", 0xffbdb76b);
            put("darkmagenta", 0xff8b008b);
            put("darkolivegreen", 0xff556b2f);
            put("darkorange", 0xffff8c00);
            put("darkorchid", 0xff9932cc);
            put("darkred", 0xff8b0000);
            put("darksalmon", 0xffe9967a);
            put("darkseagreen", 0xff8fbc8f);
            put("darkslateblue", 0xff483d8b);
            put("darkslategray", 0xff2f4f4f);
            put("darkslategrey", 0xff2f4f4f);
            put("darkturquoise", 0xff00ced1);
            put("darkviolet", 0xff9400d3);
            put("deeppink", 0xffff1493);
            put("deepskyblue", 0xff00bfff);
            put("dimgray", 0xff696969);
            put("dimgrey", 0xff696969);
            put("dodgerblue", 0xff1e90ff);
            put("firebrick", 0xffb22222);
            put("floralwhite", 0xfffffaf0);
            put("forestgreen", 0xff228b22);
            put("fuchsia", 0xffff00ff);
            put("gainsboro", 0xffdcdcdc);
            put("ghostwhite", 0xfff8f8ff);
            put("gold", 0xffffd700);
            put("goldenrod", 0xffdaa520);
            put("gray", 0xff808080);
            put("grey", 0xff808080);
            put("green", 0xff008000);
            put("greenyellow", 0xffadff2f);
            put("honeydew", 0xfff0fff0);
            put("hotpink", 0xffff69b4);
            put("indianred", 0xffcd5c5c);
            put("indigo", 0xff4b0082);
            put("ivory", 0xfffffff0);
            put("khaki", 0xfff0e68c);
            put("lavender", 0xffe6e6fa);
            put("lavenderblush", 0xfffff0f5);
            put("lawngreen", 0xff7cfc00);
            put("lemonchiffon", 0xfffffacd);
            put("lightblue", 0xffadd8e6);
            put("lightcoral", 0xfff08080);
            put("lightcyan", 0xffe0ffff);
            put("lightgoldenrodyellow", 0xfffafad2);
            put("lightgray", 0xffd3d3d3);
            put("lightgrey", 0xffd3d3d3);
            put("lightgreen", 0xff90ee90);
            put("lightpink", 0xffffb6c1);
            put("lightsalmon", 0xffffa07a);
            put("lightseagreen", 0xff20b2aa);
            put("lightskyblue", 0xff87cefa);
            put("lightslategray", 0xff778899);
            put("lightslategrey", 0xff778899);
            put("lightsteelblue", 0xffb0c4de);
            put("lightyellow", 0xffffffe0);
            put("lime", 0xff00ff00);
            put("limegreen", 0xff32cd32);
            put("linen", 0xffFAF0E6);
            put("magenta", 0xffff00ff);
            put("maroon", 0xff800000);
            put("mediumaquamarine", 0xff66cdaa);
            put("mediumblue", 0xff0000cd);
            put("mediumorchid", 0xffba55d3);
            put("mediumpurple", 0xff9370db);
            put("mediumseagreen", 0xff3cb371);
            put("mediumslateblue", 0xff7b68ee);
            put("mediumspringgreen", 0xff00fa9a);
            put("mediumturquoise", 0xff48d1cc);
            put("mediumvioletred", 0xffc71585);
            put("midnightblue", 0xff191970);
            put("mintcream", 0xfff5fffa);
            put("mistyrose", 0xffffe4e1);
            put("moccasin", 0xffffe4b5);
            put("navajowhite", 0xffffdead);
            put("navy", 0xff000080);
            put("oldlace", 0xfffdf5e6);
            put("olive", 0xff808000);
            put("olivedrab", 0xff6b8e23);
            put("orange", 0xffffa500);
            put("orangered", 0xffff4500);
            put("orchid", 0xffda70d6);
            put("palegoldenrod", 0xffeee8aa);
            put("palegreen", 0xff98fb98);
            put("paleturquoise", 0xffafeeee);
            put("palevioletred", 0xffdb7093);
            put("papayawhip", 0xffffefd5);
            put("peachpuff", 0xffffdab9);
            put("peru", 0xffcd853f);
            put("pink", 0xffffc0cb);
            put("plum", 0xffdda0dd);
            put("powderblue", 0xffb0e0e6);
            put("purple", 0xff800080);
            put("rebeccapurple", 0xff663399);
            put("red", 0xffff0000);
            put("rosybrown", 0xffbc8f8f);
            put("royalblue", 0xff4169e1);
            put("saddlebrown", 0xff8b4513);
            put("salmon", 0xfffa8072);
            put("sandybrown", 0xfff4a460);
            put("seagreen", 0xff2e8b57);
            put("seashell", 0xfffff5ee);
            put("sienna", 0xffa0522d);
            put("silver", 0xffc0c0c0);
            put("skyblue", 0xff87ceeb);
            put("slateblue", 0xff6a5acd);
            put("slategray", 0xff708090);
            put("slategrey", 0xff708090);
            put("snow", 0xfffffafa);
            put("springgreen", 0xff00ff7f);
            put("steelblue", 0xff4682b4);
            put("tan", 0xffd2b48c);
            put("teal", 0xff008080);
            put("thistle", 0xffd8bfd8);
            put("tomato", 0xffff6347);
            put("turquoise", 0xff40e0d0);
            put("violet", 0xffee82ee);
            put("wheat", 0xfff5deb3);
            put("white", 0xffffffff);
            put("whitesmoke", 0xfff5f5f5);
            put("yellow", 0xffffff00);
            put("yellowgreen", 0xff9acd32);
        }
    };
}
