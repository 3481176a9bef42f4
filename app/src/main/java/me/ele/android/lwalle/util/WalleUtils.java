/*
 * Static helpers for the library: main-thread checks and dispatch, null-tolerant size and
 * emptiness tests, conversion of nested maps and lists into HashMap and Vector trees whose leaves
 * are limited to a fixed set of classes, a gzip plus Base64 string codec, file and folder
 * creation, deletion, moving and sizing, small URL and Base64 string transforms, bitmap scaling,
 * and MD5 hex digests in the nested DigestUtils2. Every static method first asks
 * AndroidInstantRuntime.support whether $ipChange takes the call for that method's key; if it
 * does, the arguments are boxed into an array, passed to ipc$dispatch and its result is returned,
 * otherwise the local body runs. The only shared state is SUPPORTED_TYPES, filled once by the
 * static block and only read afterwards. toHashMap and toVector recurse into each other, gzip and
 * unGzip mirror each other and both rely on closeQuietly, and the create, create-new and move file
 * helpers are built on delFileOrFolder and createFolder.
 */
package me.ele.android.lwalle.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import me.ele.android.lwalle.Walle;

/**
 * 一些工具
 *
 */
public class WalleUtils {

    /**
     * Redirection hook checked at the top of every method of the outer class; while
     * AndroidInstantRuntime.support reports nothing for a key, the method runs its own body below.
     */
    private static transient IpChange $ipChange;

    /**
     * Log tag for WalleLog messages, also used by the nested DigestUtils2.
     */
    private static final String TAG = "LWalleUtils";

    public static final String SUCCESS = "Success";

    /**
     * Exact classes that toHashMap and toVector keep as they are; a value of any other class is
     * stored as its toString(). The lookup uses getClass(), so a subclass of a listed class (for
     * example a LinkedHashMap) does not match.
     */
    private static final List<Class<?>> SUPPORTED_TYPES = new ArrayList<>();

    static {
        // Null is listed on purpose: a null value yields a null class in the converters, so
        // contains(null) is true and the null is stored as null instead of going through the
        // toString branch.
        SUPPORTED_TYPES.add(null);
        SUPPORTED_TYPES.add(Boolean.class);
        SUPPORTED_TYPES.add(String.class);
        SUPPORTED_TYPES.add(Float.class);
        SUPPORTED_TYPES.add(Double.class);
        SUPPORTED_TYPES.add(Integer.class);
        SUPPORTED_TYPES.add(Long.class);
        SUPPORTED_TYPES.add(Vector.class);
        SUPPORTED_TYPES.add(HashMap.class);
    }

    public static boolean isMainThread() {
        if (AndroidInstantRuntime.support($ipChange, "145814")) {
            return (boolean) $ipChange.ipc$dispatch("145814", new Object[0]);
        } else {
            // Compares the main looper with the calling thread's looper; a worker thread that
            // never prepared a looper gets null from myLooper() and so reports false.
            return Looper.getMainLooper() == Looper.myLooper();
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "145834")) {
            $ipChange.ipc$dispatch("145834", new Object[]{runnable});
        } else if (isMainThread()) {
            runnable.run();
        } else {
            Walle.getMainHandler().execute(runnable);
        }
    }

    /**
     * context 转 Activity
     */
    @Nullable
    public static Activity toActivity(@Nullable Context context) {
        if (AndroidInstantRuntime.support($ipChange, "145841")) {
            return (Activity) $ipChange.ipc$dispatch("145841", new Object[]{context});
        } else {
            // Returns null for a null context without logging; only a context that unwraps to a
            // non-Activity is logged below.
            if (context == null) {
                return null;
            } else if (context instanceof Activity) {
                return (Activity) context;
            } else {
                // Caps the unwrapping at 10 layers of ContextWrapper so a wrapper whose base
                // context leads back to itself cannot loop forever. Example: an Activity wrapped
                // in two ContextWrappers is reached on the second getBaseContext() call, after
                // which the loop stops because an Activity's own base context is checked as
                // instanceof ContextWrapper only while the loop continues.
                int loop = 10;
                while (context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                    if (--loop <= 0) {
                        break;
                    }
                }
                // After the loop the context is either an Activity found in the chain, the
                // innermost non-wrapper context, or whatever was reached when the 10-step cap ran
                // out; only the first case yields a result.
                if (context instanceof Activity) {
                    return (Activity) context;
                } else {
                    WalleLog.warnFormat(TAG, "toActivity is not activity: %s", context);
                    return null;
                }
            }
        }
    }

    /**
     * 计算消耗时间
     */
    public static long consume(long startTime) {
        if (AndroidInstantRuntime.support($ipChange, "145715")) {
            return (long) $ipChange.ipc$dispatch("145715", new Object[]{startTime});
        } else {
            // Elapsed milliseconds since startTime, which must come from
            // System.currentTimeMillis() as well; wall-clock changes between the two readings can
            // make the result negative.
            return System.currentTimeMillis() - startTime;
        }
    }

    /**
     * Picks one of up to three values by the result of Walle.getDeviceEvaluator().transform(0): 2
     * selects values[2], 1 selects values[1], and any other result selects values[0]. The caller
     * must pass enough values for every result that can occur; with only one value and a result of
     * 1 the lookup throws ArrayIndexOutOfBoundsException.
     */
    public static int valueByDevice(int... values) {
        if (AndroidInstantRuntime.support($ipChange, "145852")) {
            return (int) $ipChange.ipc$dispatch("145852", new Object[]{values});
        } else {
            int ret;
            switch (Walle.getDeviceEvaluator().transform(0)) {
                case 2:
                    ret = values[2];
                    break;
                case 1:
                    ret = values[1];
                    break;
                default:
                    ret = values[0];
            }
            return ret;
        }
    }

    public static int valueByDevice(String string, int... columns) {
        if (AndroidInstantRuntime.support($ipChange, "145853")) {
            return (int) $ipChange.ipc$dispatch("145853", new Object[]{string, columns});
        } else {
            // Overrides the given columns in place from a comma-separated string, then delegates
            // to the varargs overload. Example: "10,20" with columns {1, 2, 3} becomes {10, 20,
            // 3}, so the third default survives. Extra fields past the third are ignored, an empty
            // or null string keeps all defaults, and a field that is not a bare integer (including
            // one with spaces) makes Integer.parseInt throw NumberFormatException to the caller.
            if (!TextUtils.isEmpty(string)) {
                String[] contents = string.split(",");
                if (contents.length >= 3) {
                    // Each branch writes only as many slots as there are fields, so columns must
                    // hold at least that many entries or an ArrayIndexOutOfBoundsException is
                    // thrown.
                    columns[0] = Integer.parseInt(contents[0]);
                    columns[1] = Integer.parseInt(contents[1]);
                    columns[2] = Integer.parseInt(contents[2]);
                } else if (contents.length == 2) {
                    columns[0] = Integer.parseInt(contents[0]);
                    columns[1] = Integer.parseInt(contents[1]);
                } else if (contents.length == 1) {
                    columns[0] = Integer.parseInt(contents[0]);
                }
            }
            return valueByDevice(columns);
        }
    }

    /**
     * urlEncode
     */
    public static String urlEncode(String content) {
        if (AndroidInstantRuntime.support($ipChange, "145850")) {
            return (String) $ipChange.ipc$dispatch("145850", new Object[]{content});
        } else {
            String result;
            // Null and empty input are returned unchanged, so a null stays null instead of
            // throwing inside URLEncoder.
            if (TextUtils.isEmpty(content)) {
                result = content;
            } else {
                try {
                    // Form encoding in UTF-8: spaces become '+', and reserved or non-ASCII
                    // characters become %XX escapes of their UTF-8 bytes.
                    result = URLEncoder.encode(content, StandardCharsets.UTF_8.name());
                } catch (UnsupportedEncodingException e) {
                    WalleLog.errorThrowableMessage(TAG, e, "Exception occurred in urlEncode.");
                    // UTF-8 is always available, so this fallback to the unencoded input is
                    // reached only in theory.
                    result = content;
                }
            }
            return result;
        }
    }

    /**
     * urlDecode
     */
    public static String urlDecode(String content) {
        if (AndroidInstantRuntime.support($ipChange, "145849")) {
            return (String) $ipChange.ipc$dispatch("145849", new Object[]{content});
        } else {
            String result;
            // Null and empty input pass through unchanged; a malformed escape such as "%G1" makes
            // URLDecoder throw IllegalArgumentException, which is not caught here.
            if (TextUtils.isEmpty(content)) {
                result = content;
            } else {
                try {
                    result = URLDecoder.decode(content, StandardCharsets.UTF_8.name());
                } catch (UnsupportedEncodingException e) {
                    WalleLog.errorThrowableMessage(TAG, e, "Exception occurred in urlDecode.");
                    result = content;
                }
            }
            return result;
        }
    }

    public static <T> boolean isEmpty(T[] array) {
        if (AndroidInstantRuntime.support($ipChange, "145792")) {
            return (boolean) $ipChange.ipc$dispatch("145792", new Object[]{array});
        } else {
            // Null and zero-length arrays both count as empty, through the null-safe length(T[]).
            return length(array) == 0;
        }
    }

    public static boolean isEmpty(long[] array) {
        if (AndroidInstantRuntime.support($ipChange, "145794")) {
            return (boolean) $ipChange.ipc$dispatch("145794", new Object[]{array});
        } else {
            // A long[] is not a T[], so this call resolves to the generic length(T), which uses
            // reflection to read the primitive array's length; the same holds for the other
            // primitive overloads below.
            return length(array) == 0;
        }
    }

    public static boolean isEmpty(int[] array) {
        if (AndroidInstantRuntime.support($ipChange, "145796")) {
            return (boolean) $ipChange.ipc$dispatch("145796", new Object[]{array});
        } else {
            return length(array) == 0;
        }
    }

    public static boolean isEmpty(short[] array) {
        if (AndroidInstantRuntime.support($ipChange, "145798")) {
            return (boolean) $ipChange.ipc$dispatch("145798", new Object[]{array});
        } else {
            return length(array) == 0;
        }
    }

    public static boolean isEmpty(char[] array) {
        if (AndroidInstantRuntime.support($ipChange, "145800")) {
            return (boolean) $ipChange.ipc$dispatch("145800", new Object[]{array});
        } else {
            return length(array) == 0;
        }
    }

    public static boolean isEmpty(byte[] array) {
        if (AndroidInstantRuntime.support($ipChange, "145802")) {
            return (boolean) $ipChange.ipc$dispatch("145802", new Object[]{array});
        } else {
            return length(array) == 0;
        }
    }

    public static boolean isEmpty(double[] array) {
        if (AndroidInstantRuntime.support($ipChange, "145804")) {
            return (boolean) $ipChange.ipc$dispatch("145804", new Object[]{array});
        } else {
            return length(array) == 0;
        }
    }

    public static boolean isEmpty(float[] array) {
        if (AndroidInstantRuntime.support($ipChange, "145805")) {
            return (boolean) $ipChange.ipc$dispatch("145805", new Object[]{array});
        } else {
            return length(array) == 0;
        }
    }

    public static boolean isEmpty(boolean[] array) {
        if (AndroidInstantRuntime.support($ipChange, "145808")) {
            return (boolean) $ipChange.ipc$dispatch("145808", new Object[]{array});
        } else {
            return length(array) == 0;
        }
    }

    public static <T> int length(T[] array) {
        if (AndroidInstantRuntime.support($ipChange, "145822")) {
            return (int) $ipChange.ipc$dispatch("145822", new Object[]{array});
        } else {
            // Null counts as length 0.
            return array != null ? array.length : 0;
        }
    }

    public static <T> int length(T array) {
        if (AndroidInstantRuntime.support($ipChange, "145823")) {
            return (int) $ipChange.ipc$dispatch("145823", new Object[]{array});
        } else {
            // Accepts any array, primitive ones included, via java.lang.reflect.Array.getLength; a
            // non-null argument that is not an array makes that call throw
            // IllegalArgumentException.
            if (array == null) {
                return 0;
            } else {
                return Array.getLength(array);
            }
        }
    }

    public static boolean isEmpty(final Collection<?> collection) {
        if (AndroidInstantRuntime.support($ipChange, "145810")) {
            return (boolean) $ipChange.ipc$dispatch("145810", new Object[]{collection});
        } else {
            // Null is treated as an empty collection.
            return collection == null || collection.isEmpty();
        }
    }

    public static boolean isNotEmpty(final Collection<?> collection) {
        if (AndroidInstantRuntime.support($ipChange, "145816")) {
            return (boolean) $ipChange.ipc$dispatch("145816", new Object[]{collection});
        } else {
            return collection != null && !collection.isEmpty();
        }
    }

    public static int size(final Collection<?> collection) {
        if (AndroidInstantRuntime.support($ipChange, "145838")) {
            return (int) $ipChange.ipc$dispatch("145838", new Object[]{collection});
        } else {
            // Null counts as size 0, so callers can skip their own null check.
            return collection != null ? collection.size() : 0;
        }
    }

    public static boolean isEmpty(final Map<?, ?> map) {
        if (AndroidInstantRuntime.support($ipChange, "145812")) {
            return (boolean) $ipChange.ipc$dispatch("145812", new Object[]{map});
        } else {
            // Null is treated as an empty map.
            return map == null || map.isEmpty();
        }
    }

    public static boolean isNotEmpty(final Map<?, ?> map) {
        if (AndroidInstantRuntime.support($ipChange, "145818")) {
            return (boolean) $ipChange.ipc$dispatch("145818", new Object[]{map});
        } else {
            return map != null && !map.isEmpty();
        }
    }

    public static int size(final Map<?, ?> map) {
        if (AndroidInstantRuntime.support($ipChange, "145839")) {
            return (int) $ipChange.ipc$dispatch("145839", new Object[]{map});
        } else {
            // Null counts as size 0.
            return map != null ? map.size() : 0;
        }
    }

    public static <T extends Map<?, ?>> T nonEmptyElse(T map, T defValue) {
        if (AndroidInstantRuntime.support($ipChange, "145828")) {
            return (T) $ipChange.ipc$dispatch("145828", new Object[]{map, defValue});
        } else {
            // Returns defValue when map is null or has no entries, otherwise map itself; defValue
            // may be null.
            return map != null && !isEmpty(map) ? map : defValue;
        }
    }

    public static <T extends List<?>> T nonEmptyElse(final T list, T defValue) {
        if (AndroidInstantRuntime.support($ipChange, "145830")) {
            return (T) $ipChange.ipc$dispatch("145830", new Object[]{list, defValue});
        } else {
            // Resolves to isEmpty(Collection), so a null or empty list gives defValue and any
            // non-empty list is returned itself.
            return list != null && !isEmpty(list) ? list : defValue;
        }
    }

    /**
     * jsonObjectToHasMap.
     */
    @SuppressWarnings(value = "unchecked")
    @Deprecated
    public static HashMap<String, Object> jsonObjectToHasMap(JSONObject jsonObject) {
        if (AndroidInstantRuntime.support($ipChange, "145820")) {
            return (HashMap<String, Object>) $ipChange.ipc$dispatch("145820", new Object[]{jsonObject});
        } else {
            // Same conversion as toHashMap.
            return toHashMap(jsonObject);
        }
    }

    /**
     * toHashMap.
     */
    @SuppressWarnings(value = "unchecked")
    public static HashMap<String, Object> toHashMap(Map object) {
        if (AndroidInstantRuntime.support($ipChange, "145846")) {
            return (HashMap<String, Object>) $ipChange.ipc$dispatch("145846", new Object[]{object});
        } else {
            // A fresh map is returned even for null or empty input, so callers never receive null.
            HashMap<String, Object> result = new HashMap<>();
            if (object != null && object.size() > 0) {
                for (Object key : object.keySet()) {
                    Object value = object.get(key);
                    // Nested maps are converted depth first; if that throws, the raw map is kept,
                    // fails the exact-class check below and is stored as its toString().
                    if (value instanceof Map) {
                        try {
                            value = toHashMap((Map) value);
                        } catch (Throwable throwable) {
                        }
                    }
                    // Nested lists become Vectors the same way. A value just converted from a Map
                    // is now a HashMap, so this test does not apply to it.
                    if (value instanceof List) {
                        try {
                            value = toVector((List) value);
                        } catch (Throwable throwable) {
                        }
                    }

                    Class<?> clazz = null;
                    if (value != null) {
                        clazz = value.getClass();
                    }
                    // Example: Integer 5 is stored as is, a BigDecimal 1.5 or a Short is stored as
                    // the string "1.5" or its digits, and a nested ArrayList has already become a
                    // Vector and is stored as is.
                    boolean supported = SUPPORTED_TYPES.contains(clazz);
                    try {
                        if (supported) {
                            // Keys are cast to String; an entry with a non-String key throws
                            // ClassCastException here and is silently left out of the result.
                            result.put((String) key, value);
                        } else {
                            result.put((String) key, value == null ? null : value.toString());
                        }
                    } catch (Throwable throwable) {
                    }
                }
            }
            return result;
        }
    }

    /**
     * toVector.
     */
    @SuppressWarnings(value = "unchecked")
    public static Vector<Object> toVector(List list) {
        if (AndroidInstantRuntime.support($ipChange, "145847")) {
            return (Vector<Object>) $ipChange.ipc$dispatch("145847", new Object[]{list});
        } else {
            // Returns an empty Vector, never null, for null or empty input, and keeps element
            // order and null elements.
            Vector<Object> result = new Vector<>();
            if (list != null && !list.isEmpty()) {
                for (Object value : list) {
                    // Unlike toHashMap, Map and List are tested as alternatives; a failed nested
                    // conversion keeps the original element, which then ends up as its toString().
                    if (value instanceof Map) {
                        try {
                            value = toHashMap((Map) value);
                        } catch (Throwable throwable) {
                        }
                    } else if (value instanceof List) {
                        try {
                            value = toVector((List) value);
                        } catch (Throwable throwable) {
                        }
                    }

                    Class<?> clazz = null;
                    if (value != null) {
                        clazz = value.getClass();
                    }
                    // Same exact-class rule as toHashMap: supported classes and nulls are added
                    // unchanged, anything else as its string form.
                    if (SUPPORTED_TYPES.contains(clazz)) {
                        result.add(value);
                    } else {
                        result.add(value == null ? null : value.toString());
                    }
                }
            }
            return result;
        }
    }

    public static int getIntFromMap(Map<String, String> map, String key) {
        if (AndroidInstantRuntime.support($ipChange, "145788")) {
            return (int) $ipChange.ipc$dispatch("145788", new Object[]{map, key});
        } else {
            // A missing key gives null, which Integer.parseInt rejects; that exception, like one
            // for text such as "1.5", is swallowed and 0 is returned. A null map is not guarded
            // and throws NullPointerException before the try.
            String strResult = map.get(key);
            int result = 0;
            try {
                // The whole string must be a plain decimal integer; Integer.parseInt accepts no
                // surrounding spaces.
                result = Integer.parseInt(strResult);
            } catch (Throwable throwable) {
            }
            return result;
        }
    }

    public static float getFloatFromMap(Map<String, String> map, String key) {
        if (AndroidInstantRuntime.support($ipChange, "145785")) {
            return (float) $ipChange.ipc$dispatch("145785", new Object[]{map, key});
        } else {
            // Same contract as getIntFromMap: a missing or unparsable value yields 0f, while a
            // null map throws outside the try.
            String strResult = map.get(key);
            float result = 0f;
            try {
                // Float.parseFloat trims surrounding whitespace and accepts forms like "1e3" or
                // "NaN".
                result = Float.parseFloat(strResult);
            } catch (Throwable throwable) {
            }

            return result;
        }
    }

    /**
     * gzip compress.
     */
    public static String gzip(String data) {
        if (AndroidInstantRuntime.support($ipChange, "145789")) {
            return (String) $ipChange.ipc$dispatch("145789", new Object[]{data});
        } else {
            // The compressed bytes collect here; null or empty input leaves it empty, so the
            // method returns an empty string instead of a gzip stream of zero bytes.
            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            //write the original str in bas after Compress.
            GZIPOutputStream gs = null;
            try {
                if (!TextUtils.isEmpty(data)) {
                    gs = new GZIPOutputStream(bas);
                    gs.write(data.getBytes(StandardCharsets.UTF_8));
                    // flush() does not write the gzip trailer; the trailer reaches bas only when
                    // closeQuietly closes the stream in the finally block, which is why the bytes
                    // are read after the finally.
                    gs.flush();
                }
            } catch (Throwable e) {
                if (Walle.isDebugMode()) {
                    WalleLog.errorThrowableMessage(TAG, e, "Exception occurred in gzip.");
                }
            } finally {
                closeQuietly(gs);
            }
            // Base64.DEFAULT wraps output lines and ends with a newline, so the result can contain
            // line breaks; unGzip decodes with the same flag. After a failure the result covers
            // whatever bytes were written before it, possibly none.
            return new String(Base64.encode(bas.toByteArray(), Base64.DEFAULT), StandardCharsets.UTF_8);
        }
    }

    /**
     * gzip decompress.
     */
    public static String unGzip(String data) {
        if (AndroidInstantRuntime.support($ipChange, "145848")) {
            return (String) $ipChange.ipc$dispatch("145848", new Object[]{data});
        } else {
            // Collects the decompressed bytes; for null or empty input, or input that is not
            // Base64 of a gzip stream, it stays empty or partly filled and the method returns that
            // instead of throwing.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPInputStream gunzip = null;
            try {
                if (!TextUtils.isEmpty(data)) {
                    // Reverses gzip: Base64 text to bytes, then a gzip stream over them. The
                    // GZIPInputStream constructor reads the header at once, so a bad header fails
                    // here and leaves out empty.
                    gunzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(data.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                    copy(gunzip, out);
                }
            } catch (Throwable e) {
                if (Walle.isDebugMode()) {
                    WalleLog.errorThrowableMessage(TAG, e, "Exception occurred in unGzip.");
                }
            } finally {
                closeQuietly(gunzip);
            }
            // The bytes are read as UTF-8, matching the encoding gzip used before compressing.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * 写入文件
     */
    public static void writeStringToFile(File file, String data, Charset encoding, boolean append) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "145854")) {
            $ipChange.ipc$dispatch("145854", new Object[]{file, data, encoding, append});
        } else {
            FileOutputStream fos = null;
            try {
                // append false truncates or creates the file, true adds to its end; the parent
                // folder must already exist, otherwise FileNotFoundException reaches the caller.
                fos = new FileOutputStream(file, append);
                // A null data still opens the file, so it is created or truncated to zero length
                // when append is false.
                if (data != null) {
                    fos.write(data.getBytes(encoding));
                }
            } finally {
                // Close errors are only printed, but an IOException from opening or writing still
                // reaches the caller because there is no catch.
                closeQuietly(fos);
            }
        }

    }

    /**
     * 读取文件
     */
    public static String readFileToString(File file, Charset encoding) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "145832")) {
            return (String) $ipChange.ipc$dispatch("145832", new Object[]{file, encoding});
        } else {
            FileInputStream fis = null;
            try {
                // The whole file is buffered in memory before decoding, so the charset sees
                // complete multi-byte sequences and never a split one at a buffer edge.
                fis = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                copy(fis, bos);
                return new String(bos.toByteArray(), encoding);
            } finally {
                closeQuietly(fis);
            }
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "145724")) {
            $ipChange.ipc$dispatch("145724", new Object[]{in, out});
        } else {
            // Copies in 4096-byte chunks; neither stream is closed here, so the caller keeps
            // ownership of both.
            byte[] buffer = new byte[4096];
            int n;
            // gives up after three consecutive empty reads
            int count = 0;
            // A read of zero bytes adds one to count and any non-empty read resets it, so the loop
            // ends either at end of stream or once count has reached three.
            while ((n = in.read(buffer)) != -1 && (count < 3)) {
                if (n == 0) {
                    count++;
                } else {
                    out.write(buffer, 0, n);
                    count = 0;
                }
            }
        }
    }

    public static boolean createFolder(String path) {
        if (AndroidInstantRuntime.support($ipChange, "145743")) {
            return (boolean) $ipChange.ipc$dispatch("145743", new Object[]{path});
        } else {
            // Null or empty paths give false without touching the file system.
            return !TextUtils.isEmpty(path) && createFolder(new File(path));
        }
    }

    public static boolean createFolder(File folder) {
        if (AndroidInstantRuntime.support($ipChange, "145748")) {
            return (boolean) $ipChange.ipc$dispatch("145748", new Object[]{folder});
        } else {
            // An existing directory counts as success without any change; an existing plain file
            // at that path is deleted so that mkdirs can put a directory in its place.
            if (folder.exists()) {
                if (folder.isDirectory()) {
                    return true;
                } else {
                    folder.delete();
                }
            }
            // mkdirs also creates missing parents and returns false if the directory could not be
            // made, including when the deletion above did not succeed.
            return folder.mkdirs();
        }
    }

    public static boolean createNewFolder(String path) {
        if (AndroidInstantRuntime.support($ipChange, "145764")) {
            return (boolean) $ipChange.ipc$dispatch("145764", new Object[]{path});
        } else {
            // Removes whatever is at the path, directory contents included, then creates an empty
            // directory there.
            return delFileOrFolder(path) && createFolder(path);
        }
    }

    public static boolean createNewFolder(File folder) {
        if (AndroidInstantRuntime.support($ipChange, "145769")) {
            return (boolean) $ipChange.ipc$dispatch("145769", new Object[]{folder});
        } else {
            // Same as the String overload: existing contents are wiped before the directory is
            // recreated.
            return delFileOrFolder(folder) && createFolder(folder);
        }
    }

    public static boolean createFile(String path) {
        if (AndroidInstantRuntime.support($ipChange, "145729")) {
            return (boolean) $ipChange.ipc$dispatch("145729", new Object[]{path});
        } else {
            // Null or empty paths give false without touching the file system.
            return !TextUtils.isEmpty(path) && createFile(new File(path));
        }
    }

    public static boolean createFile(File file) {
        if (AndroidInstantRuntime.support($ipChange, "145734")) {
            return (boolean) $ipChange.ipc$dispatch("145734", new Object[]{file});
        } else {
            // An existing regular file is kept as is; a directory at the path is deleted
            // recursively first so a file can take its place.
            if (file.exists()) {
                if (file.isFile()) {
                    return true;
                } else {
                    delFileOrFolder(file);
                }
            }
            boolean isCreated;
            try {
                // createNewFile does not create parent folders, so a missing parent leads to an
                // IOException that is turned into false.
                isCreated = file.createNewFile();
            } catch (IOException ioe) {
                isCreated = false;
            }
            return isCreated;
        }
    }

    public static boolean createNewFile(String path) {
        if (AndroidInstantRuntime.support($ipChange, "145751")) {
            return (boolean) $ipChange.ipc$dispatch("145751", new Object[]{path});
        } else {
            return !TextUtils.isEmpty(path) && createNewFile(new File(path));
        }
    }

    public static boolean createNewFile(File file) {
        if (AndroidInstantRuntime.support($ipChange, "145754")) {
            return (boolean) $ipChange.ipc$dispatch("145754", new Object[]{file});
        } else {
            // Anything already at the path, a file or a whole directory tree, is removed so the
            // result is always a new empty file.
            if (file.exists()) {
                delFileOrFolder(file);
            }
            boolean isCreated;
            try {
                isCreated = file.createNewFile();
            } catch (IOException ioe) {
                isCreated = false;
            }
            return isCreated;
        }
    }

    public static boolean moveFile(final File fromFile, final File toFile) {
        if (AndroidInstantRuntime.support($ipChange, "145825")) {
            return (boolean) $ipChange.ipc$dispatch("145825", new Object[]{fromFile, toFile});
        } else {
            // A missing source gives false before the destination is touched.
            if (!fromFile.exists()) {
                return false;
            }
            // An existing destination is deleted first; a non-empty destination directory cannot
            // be deleted this way, so that case returns false.
            if (toFile.exists()) {
                if (!toFile.delete()) {
                    return false;
                }
            }
            // toFile must have a parent path; getParentFile() returns null for a bare name and the
            // calls here would throw NullPointerException.
            if (!toFile.getParentFile().exists()) {
                if (!toFile.getParentFile().mkdirs()) {
                    return false;
                }
            }
            // No CanWrite
            if (!toFile.getParentFile().canWrite()) {
                // The outcome of setWritable is ignored; renameTo below reports any remaining
                // failure.
                toFile.getParentFile().setWritable(true);
            }
            // File.renameTo moves by renaming, which depends on the platform and usually fails
            // across file systems; it returns false instead of throwing.
            return fromFile.renameTo(toFile);
        }
    }

    /**
     * Delete a file or a folder
     */

    public static boolean delFileOrFolder(String pathName) {
        if (AndroidInstantRuntime.support($ipChange, "145772")) {
            return (boolean) $ipChange.ipc$dispatch("145772", new Object[]{pathName});
        } else {
            // The path is turned into a File without a null or empty check.
            return delFileOrFolder(new File(pathName));
        }
    }

    public static boolean delFileOrFolder(File filePath) {
        if (AndroidInstantRuntime.support($ipChange, "145776")) {
            return (boolean) $ipChange.ipc$dispatch("145776", new Object[]{filePath});
        } else {
            // A null or missing path is nothing to delete; the method still returns true in that
            // case.
            if (filePath != null && filePath.exists()) {
                if (filePath.isFile()) {
                    filePath.delete();
                } else if (filePath.isDirectory()) {
                    // Children are removed depth first, because File.delete() cannot remove a
                    // directory that still has entries. listFiles() returns null when the folder
                    // cannot be listed, and then only the delete of the folder itself is tried.
                    File files[] = filePath.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            delFileOrFolder(f);
                        }
                    }
                    filePath.delete();
                }
            }
            return true;
        }
    }

    /**
     * Accepts a File or a path String; null, an empty string or any other type gives 0.
     */
    public static long getFileSize(Object object) {
        if (AndroidInstantRuntime.support($ipChange, "145780")) {
            return (long) $ipChange.ipc$dispatch("145780", new Object[]{object});
        } else if (object instanceof File) {
            return getFileSize((File) object);
        } else if (object instanceof String) {
            final String file = (String) object;
            if (TextUtils.isEmpty(file)) {
                return 0L;
            } else {
                return getFileSize(new File(file));
            }
        } else {
            return 0L;
        }
    }

    public static long getFileSize(File file) {
        if (AndroidInstantRuntime.support($ipChange, "145781")) {
            return (long) $ipChange.ipc$dispatch("145781", new Object[]{file});
        } else {
            long size = 0L;
            // A missing file gives 0, a regular file its length in bytes, and a directory the sum
            // over its whole tree. Example: a folder holding a 100-byte file and a subfolder with
            // a 50-byte file gives 150; directory entries themselves add nothing.
            if (file != null && file.exists()) {
                if (file.isFile()) {
                    return file.length();
                } else if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (File f : files) {
                            size += getFileSize(f);
                        }
                    }
                }
            }

            return size;
        }
    }

    public static String getFilename(String url, String defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "145784")) {
            return (String) $ipChange.ipc$dispatch("145784", new Object[]{url, defaultValue});
        } else {
            // Uri.decode turns %XX escapes into characters first, so "a%20b.png" yields "a b.png";
            // it returns null for a null url, which leads to defaultValue below.
            String fileName = Uri.decode(url);
            if (fileName != null) {
                int queryIndex = fileName.indexOf('?');
                // Drops the query part; a '?' at index 0 is left in place because the test needs a
                // positive index.
                if (queryIndex > 0) {
                    fileName = fileName.substring(0, queryIndex);
                }
                if (!fileName.endsWith("/")) {
                    int index = fileName.lastIndexOf('/') + 1;
                    if (index > 0) {
                        fileName = fileName.substring(index);
                    } else {
                        fileName = defaultValue;
                    }
                } else {
                    fileName = defaultValue;
                }
            } else {
                fileName = defaultValue;
            }
            return fileName;
        }
    }

    public static String getExtension(String url, String defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "145778")) {
            return (String) $ipChange.ipc$dispatch("145778", new Object[]{url, defaultValue});
        } else {
            // Null or empty input gives defaultValue.
            if (TextUtils.isEmpty(url)) return defaultValue;
            int dotIndex = url.indexOf('.');
            // The result starts at the first '.' in the whole string and keeps the dot; with no
            // dot at all defaultValue is returned.
            return dotIndex >= 0 ? url.substring(dotIndex) : defaultValue;
        }
    }

    /**
     * closeQuietly.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (AndroidInstantRuntime.support($ipChange, "145703")) {
            $ipChange.ipc$dispatch("145703", new Object[]{closeables});
        } else {
            // Accepts any number of streams, null entries included; each failure to close is
            // printed and the remaining streams are still closed.
            if (closeables == null || closeables.length <= 0) {
                return;
            }
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        }
    }

    public static <T> T nonNullElse(T obj, T defaultObj) {
        if (AndroidInstantRuntime.support($ipChange, "145831")) {
            return (T) $ipChange.ipc$dispatch("145831", new Object[]{obj, defaultObj});
        } else {
            // Only null is replaced; an empty string or collection is returned as is.
            if (obj == null) {
                return defaultObj;
            }
            return obj;
        }
    }

    /**
     * 按照指定宽度缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int dstWidth) {
        if (AndroidInstantRuntime.support($ipChange, "145836")) {
            return (Bitmap) $ipChange.ipc$dispatch("145836", new Object[]{bitmap, dstWidth});
        } else {
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();

            // One factor from the target width is applied to both axes, so the aspect ratio is
            // kept. Example: 400x300 with dstWidth 200 gives 0.5 and a 200x150 result; the true
            // argument turns on filtering when scaling.
            float scale = 1.0f * dstWidth / (bitmap.getWidth() * 1.0f);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
    }

    public static String toBase64(byte[] data) {
        if (AndroidInstantRuntime.support($ipChange, "145843")) {
            return (String) $ipChange.ipc$dispatch("145843", new Object[]{data});
        } else {
            // NO_WRAP keeps the Base64 on a single line without newlines, unlike the DEFAULT flag
            // used by gzip.
            return new String(Base64.encode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
        }
    }

    /**
     * Turns standard Base64 into the URL-safe alphabet: '+' becomes '-', '/' becomes '_', and '='
     * padding is dropped. Example: "a+b/c==" gives "a-b_c". A null argument throws
     * NullPointerException.
     */
    public static String urlEncodeBase64(String base64) {
        if (AndroidInstantRuntime.support($ipChange, "145851")) {
            return (String) $ipChange.ipc$dispatch("145851", new Object[]{base64});
        } else {
            StringBuilder sb = new StringBuilder();
            for (char ch : base64.toCharArray()) {
                switch (ch) {
                    case '+':
                        sb.append('-');
                        break;
                    case '/':
                        sb.append('_');
                        break;
                    case '=':
                        break;
                    default:
                        sb.append(ch);
                        break;
                }
            }
            return sb.toString();
        }
    }

    /**
     * hexDigest.
     */
    public static class DigestUtils2 {

        /**
         * Hex and MD5 helpers with their own redirection hook, checked the same way as the outer
         * class's before each local body; the private constructor keeps them static-only.
         */
        private static transient IpChange $ipChange;

        /**
         * Digit tables indexed by a nibble value 0 to 15; the lower- or upper-case table decides
         * the letters of the output.
         */
        private static final char[] LOWER_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        private static final char[] UPPER_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        private DigestUtils2() {
        }

        private static char[] encodeHexWithDigits(byte[] data, char[] digits) {
            if (AndroidInstantRuntime.support($ipChange, "145561")) {
                return (char[]) $ipChange.ipc$dispatch("145561", new Object[]{data, digits});
            } else {
                // A null input gives null, which is how md5Hex and md5FileHex pass on a failed
                // digest.
                if (data == null) {
                    return null;
                }

                final int length = data.length;
                // Each byte takes two characters, so the output is twice the input length.
                char[] out = new char[length << 1];

                // two characters form the hex value.
                for (int i = 0, j = 0; i < length; i++) {
                    // Masking with 0xF0 before the unsigned shift removes the sign bits Java adds
                    // when widening a negative byte. Example: byte 0xAB (-85) gives index 10 then
                    // 11, so "ab" with the lower-case table.
                    out[j++] = digits[(0xF0 & data[i]) >>> 4];
                    out[j++] = digits[0x0F & data[i]];
                }

                return out;
            }
        }

        /**
         * Encodes the byte array into a char array with the default case sensitive alphanumeric characters.
         *
         * @param data         a byte[].<br />
         * @param toLowerCase: whether lower case
         * @return a char array
         */
        public static char[] encodeHexCase(byte[] data, boolean toLowerCase) {
            if (AndroidInstantRuntime.support($ipChange, "145571")) {
                return (char[]) $ipChange.ipc$dispatch("145571", new Object[]{data, toLowerCase});
            } else {
                // true selects the lower-case digit table, false the upper-case one.
                return encodeHexWithDigits(data, toLowerCase ? LOWER_DIGITS : UPPER_DIGITS);
            }
        }

        public static char[] encodeHex(byte[] data) {
            if (AndroidInstantRuntime.support($ipChange, "145580")) {
                return (char[]) $ipChange.ipc$dispatch("145580", new Object[]{data});
            } else {
                // Lower-case output, which all the md5 hex helpers below use.
                return encodeHexCase(data, true);
            }
        }

        /* MD5 */

        /**
         * Returns the MD5 digest of the data.
         *
         * @param data: data
         * @return the digest bytes, or null on failure.
         */
        public static byte[] md5Digest(byte[] data) {
            if (AndroidInstantRuntime.support($ipChange, "145598")) {
                return (byte[]) $ipChange.ipc$dispatch("145598", new Object[]{data});
            } else {
                byte[] result = null;
                try {
                    // MessageDigest.digest always returns a 16-byte array for MD5; a failure is
                    // logged and null is returned.
                    result = MessageDigest.getInstance("MD5").digest(data);
                } catch (Throwable throwable) {
                    WalleLog.errorThrowableMessage(TAG, throwable, "MD5#md5(String)");
                }
                return result;
            }
        }

        public static byte[] md5Bytes(String data) {
            if (AndroidInstantRuntime.support($ipChange, "145616")) {
                return (byte[]) $ipChange.ipc$dispatch("145616", new Object[]{data});
            } else {
                // The text is hashed as UTF-8 bytes; a null argument throws NullPointerException
                // here, outside md5Digest's try.
                return md5Digest(data.getBytes(StandardCharsets.UTF_8));
            }
        }

        /**
         * md5Hex.
         */
        public static String md5Hex(String data) {
            if (AndroidInstantRuntime.support($ipChange, "145641")) {
                return (String) $ipChange.ipc$dispatch("145641", new Object[]{data});
            } else {
                // Yields 32 lower-case hex characters, or null when the digest failed.
                final char[] src = encodeHex(md5Bytes(data));
                return (src == null) ? null : new String(src);
            }
        }

        /**
         * md5Hex.
         */
        public static String md5HexOrDefault(String data, String defValue) {
            if (AndroidInstantRuntime.support($ipChange, "145654")) {
                return (String) $ipChange.ipc$dispatch("145654", new Object[]{data, defValue});
            } else {
                String md5 = md5Hex(data);
                // Falls back to defValue when md5Hex returns null or an empty string.
                return TextUtils.isEmpty(md5) ? defValue : md5;
            }
        }

        /**
         * md5File.
         *
         * @param file: file
         */
        public static byte[] md5FileBytes(File file) {
            // Records any failure from the try block so the method can return null after
            // closeQuietly has run in the finally block.
            Throwable throwable=null;

            if (AndroidInstantRuntime.support($ipChange, "145624")) {
                return (byte[]) $ipChange.ipc$dispatch("145624", new Object[]{file});
            } else {
                byte[] result = null;
                InputStream fis = null;
                try {
                    final MessageDigest digest = MessageDigest.getInstance("MD5");
                    fis = new BufferedInputStream(new FileInputStream(file));
                    // Reads the file in 100 KB chunks so it is never held in memory in full; each
                    // chunk updates the running MD5 state.
                    final byte[] buffer = new byte[1024 * 100];
                    int length = fis.read(buffer, 0, buffer.length);
                    // read returns -1 only at end of file, and a zero-length chunk still goes
                    // through update without changing the digest.
                    while (length > -1) {
                        digest.update(buffer, 0, length);
                        length = fis.read(buffer, 0, buffer.length);
                    }
                    result = digest.digest();
                } catch (Throwable e) {
                    throwable = e;
                    WalleLog.errorThrowableMessage(TAG, throwable, "MD5#md5(File)");
                } finally {
                    closeQuietly(fis);
                }
                // A missing file, an unreadable file or a read error all end here with null
                // instead of a partial digest.
                if (throwable != null) {
                    return null;
                }
                return result;

            }
        }

        /**
         * md5FileHex.
         */
        public static String md5FileHex(File file) {
            if (AndroidInstantRuntime.support($ipChange, "145671")) {
                return (String) $ipChange.ipc$dispatch("145671", new Object[]{file});
            } else {
                // Hex of the file digest, or null when md5FileBytes returned null.
                final char[] src = encodeHex(md5FileBytes(file));
                return (src == null) ? null : new String(src);
            }
        }


        /**
         * md5FileHex.
         */
        public static String md5FileHexOrDefault(File file, String defValue) {
            if (AndroidInstantRuntime.support($ipChange, "145682")) {
                return (String) $ipChange.ipc$dispatch("145682", new Object[]{file, defValue});
            } else {
                String md5 = md5FileHex(file);
                // defValue is used when the file could not be hashed.
                return TextUtils.isEmpty(md5) ? defValue : md5;
            }
        }
    }
}
