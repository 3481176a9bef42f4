/*
 * Adjusts numeric values held as strings or as entries of a String-keyed map, stepping them up or
 * down and passing the result through a bound check, and tests whether a string holds a positive
 * number. The public increase and decrease methods delegate to a shared op routine, with decrease
 * negating its step. op tries parseInt, parseLong, parseFloat and parseDouble in that order, so
 * the first parser that accepts the text fixes the numeric type of the result. The parse helpers
 * report success in a Pair instead of throwing, which lets each caller fall through to the next
 * parser. The only shared state is the static $ipChange field.
 */
package me.ele.warlock.o2olifecircle.video.utils;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.warlock.o2olifecircle.utils.Utils;

public final class DataUtils {

    /**
     * When non-null, every method forwards its call to ipc$dispatch with a signature string and
     * its arguments and returns that result, skipping its own body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once when the class is initialized, passing a fixed identifier to ReportUtil.
        ReportUtil.addClassCallTime(227513178);
    }

    /**
     * Private so this holder of static helpers cannot be instantiated.
     */
    private DataUtils() {
    }


    @Nullable
    public static <T> T get(@NonNull Map<String, Object> mapping, @NonNull Class<T> clazz, @NonNull String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("get.(Ljava/util/Map;Ljava/lang/Class;Ljava/lang/String;)Ljava/lang/Object;", new Object[]{mapping, clazz, key});
        }
        // A missing key and a key mapped to null both hand null to Utils.cast; converting the
        // value to clazz is left to that helper.
        return Utils.cast(clazz, mapping.get(key));
    }

    @NonNull
    public static String increase(@NonNull String data, @IntRange(from = 1) int increase, int min, int max, @NonNull String fallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("increase.(Ljava/lang/String;IIILjava/lang/String;)Ljava/lang/String;", new Object[]{data, increase, min, max, fallback});
        }
        // Text is converted with the first parser that accepts it and re-rendered, so an integer
        // string such as "7" is stepped as an int while "7.0" is stepped as a float.
        return op(data, increase, min, max, fallback);
    }

    @NonNull
    public static String decrease(@NonNull String data, @IntRange(from = 1) int decrease, int min, int max, @NonNull String fallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("decrease.(Ljava/lang/String;IIILjava/lang/String;)Ljava/lang/String;", new Object[]{data, decrease, min, max, fallback});
        }
        // Negating the step lets decrease reuse op: decrease = 3 turns a call on "10" into
        // op("10", -3, ...).
        return op(data, -decrease, min, max, fallback);
    }

    @NonNull
    public static <T> Map<String, Object> increase(@NonNull Map<String, Object> mapping, @NonNull String key,
                                                   @IntRange(from = 1) int increase, int min, int max, T fallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("increase.(Ljava/util/Map;Ljava/lang/String;IIILjava/lang/Object;)Ljava/util/Map;", new Object[]{mapping, key, increase, min, max, fallback});
        }
        // Mutates mapping in place and returns the same instance, so callers can chain or ignore
        // the result.
        return op(mapping, key, increase, min, max, fallback);
    }

    @NonNull
    public static <T> Map<String, Object> decrease(@NonNull Map<String, Object> mapping, @NonNull String key,
                                                   @IntRange(from = 1) int decrease, int min, int max, T fallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("decrease.(Ljava/util/Map;Ljava/lang/String;IIILjava/lang/Object;)Ljava/util/Map;", new Object[]{mapping, key, decrease, min, max, fallback});
        }
        // Same negation as the String overload, so both directions share one map routine.
        return op(mapping, key, -decrease, min, max, fallback);
    }

    public static boolean positive(@Nullable String data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("positive.(Ljava/lang/String;)Z", new Object[]{data});
        }

        // Null and empty text count as not positive without any parsing.
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        Pair result;

        // Parsers are tried from narrowest to widest; "3000000000" overflows int, is accepted by
        // parseLong and gives true.
        result = parseInt(data);
        if ((Boolean) result.first) {
            return (Integer) result.second > 0;
        }

        result = parseLong(data);
        if ((Boolean) result.first) {
            return (Long) result.second > 0;
        }

        result = parseFloat(data);
        if ((Boolean) result.first) {
            return (Float) result.second > 0;
        }

        result = parseDouble(data);
        if ((Boolean) result.first) {
            return (Double) result.second > 0;
        }

        // Reached only when no parser accepts the text, e.g. "abc".
        return false;
    }

    @NonNull
    private static String op(@Nullable String data, int step, int min, int max, @NonNull String fallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("op.(Ljava/lang/String;IIILjava/lang/String;)Ljava/lang/String;", new Object[]{data, step, min, max, fallback});
        }
        // Null or empty input yields fallback rather than a computed value.
        if (TextUtils.isEmpty(data)) {
            return fallback;
        }

        // Integer.parseInt rejects surrounding spaces but Float.parseFloat accepts them, so " 5"
        // skips the int and long branches and is handled by the float branch.
        Pair result = parseInt(data);
        if ((Boolean) result.first) {
            return String.valueOf(fix((Integer) result.second + step, min, max));
        }

        result = parseLong(data);
        if ((Boolean) result.first) {
            return String.valueOf(fix((Long) result.second + step, min, max));
        }

        result = parseFloat(data);
        if ((Boolean) result.first) {
            return String.valueOf(fix((Float) result.second + step, min, max));
        }

        result = parseDouble(data);
        if ((Boolean) result.first) {
            return String.valueOf(fix((Double) result.second + step, min, max));
        }

        // Text no parser accepts, e.g. "n/a", returns fallback.
        return fallback;
    }

    @NonNull
    private static <T> Map<String, Object> op(@NonNull Map<String, Object> mapping, @NonNull String key,
                                              int step, int min, int max, T fallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("op.(Ljava/util/Map;Ljava/lang/String;IIILjava/lang/Object;)Ljava/util/Map;", new Object[]{mapping, key, step, min, max, fallback});
        }
        // The stored value's runtime type picks the branch: boxed numbers are written back as
        // boxed numbers, and strings are parsed and written back as strings.
        Object value = mapping.get(key);

        if (value == null) {
            // A missing or null entry is replaced by fallback, which is stored as given and not
            // stepped.
            mapping.put(key, fallback);
        } else if (value instanceof Integer) {
            mapping.put(key, fix((Integer) value + step, min, max));
        } else if (value instanceof Long) {
            // Long values are computed in int range and stored back as Long
            mapping.put(key, (long) fix((int) ((Long) value).longValue() + step, min, max).intValue());
        } else if (value instanceof Float) {
            mapping.put(key, fix(((Float) value + step), min, max));
        } else if (value instanceof Double) {
            mapping.put(key, fix(((Double) value + step), min, max));
        } else if (value instanceof String) {
            // Same parser chain as the String op, but a string that no parser accepts leaves the
            // entry untouched instead of storing fallback.
            Pair result = parseInt((String) value);
            if ((Boolean) result.first) {
                mapping.put(key, String.valueOf(fix((Integer) result.second + step, min, max)));
            } else {
                result = parseLong((String) value);
                if ((Boolean) result.first) {
                    mapping.put(key, String.valueOf(fix((Long) result.second + step, min, max)));
                } else {
                    result = parseFloat((String) value);
                    if ((Boolean) result.first) {
                        mapping.put(key, String.valueOf(fix((Float) result.second + step, min, max)));
                    } else {
                        result = parseDouble((String) value);
                        if ((Boolean) result.first) {
                            mapping.put(key, String.valueOf(fix((Double) result.second + step, min, max)));
                        }
                    }
                }
            }
        } else {
            // Any other type, such as a Boolean or a nested map, is overwritten with fallback.
            mapping.put(key, fallback);
        }

        return mapping;
    }

    // Clamps only when the first bound is not below the second.
    private static <T extends Number> T fix(@NonNull T data, @NonNull T min, @NonNull T max) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("fix.(Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;)Ljava/lang/Number;", new Object[]{data, min, max});
        }
        // Bounds and data are compared as doubles so mixed boxed types, such as Integer bounds
        // against a Float value, can be ordered.
        if (min.doubleValue() < max.doubleValue()) {
            return data;
        }
        if (data.doubleValue() < min.doubleValue()) {
            return min;
        }
        if (data.doubleValue() > max.doubleValue()) {
            return max;
        }
        return data;
    }

    @NonNull
    private static Pair<Boolean, Integer> parseInt(@NonNull String data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Pair) ipChange.ipc$dispatch("parseInt.(Ljava/lang/String;)Landroid/util/Pair;", new Object[]{data});
        }
        // Any Throwable, including NumberFormatException for overflow or non-digit text, becomes
        // (false, 0) so callers can try the next parser.
        try {
            return Pair.create(true, Integer.parseInt(data));
        } catch (Throwable e) {
            return Pair.create(false, 0);
        }
    }

    @NonNull
    private static Pair<Boolean, Long> parseLong(@NonNull String data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Pair) ipChange.ipc$dispatch("parseLong.(Ljava/lang/String;)Landroid/util/Pair;", new Object[]{data});
        }
        try {
            // Accepts values past int range, e.g. "3000000000", that parseInt rejects.
            return Pair.create(true, Long.parseLong(data));
        } catch (Throwable e) {
            return Pair.create(false, 0L);
        }
    }

    @NonNull
    private static Pair<Boolean, Float> parseFloat(@NonNull String data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Pair) ipChange.ipc$dispatch("parseFloat.(Ljava/lang/String;)Landroid/util/Pair;", new Object[]{data});
        }
        try {
            // Also accepts decimal points, exponents such as "1e3" and surrounding whitespace, so
            // most text that fails the integer parsers is taken here.
            return Pair.create(true, Float.parseFloat(data));
        } catch (Throwable e) {
            return Pair.create(false, 0f);
        }
    }

    @NonNull
    private static Pair<Boolean, Double> parseDouble(@NonNull String data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Pair) ipChange.ipc$dispatch("parseDouble.(Ljava/lang/String;)Landroid/util/Pair;", new Object[]{data});
        }
        try {
            // Same contract as the other parsers: (true, value) on success, (false, 0d) on any
            // failure.
            return Pair.create(true, Double.parseDouble(data));
        } catch (Throwable e) {
            return Pair.create(false, 0d);
        }
    }
}
