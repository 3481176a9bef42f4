/*
 * Static helpers for the live room: they turn loosely typed values (strings, JSON text, maps and
 * lists from payloads) into typed results, format timestamps as fixed GMT+08:00 text, mask or
 * shorten nicknames, build MD5 hex digests and detect bracketed sticker keys. Every method first
 * checks the instant-runtime hook held in the shared static $ipChange. When that hook supports the
 * method's key, the method returns the dispatched result and skips its own body. Most parsers
 * swallow bad input and fall back to zero, false, an empty string or null instead of throwing. The
 * class holds no other state, so its methods can be called in any order.
 */
package com.taobao.taolive.room.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.ui.atmosphere.AtmosphereManager;
import com.taobao.taolive.room.ui.atmosphere.StickerConfig;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class StringUtil {
    /**
     * Shared hook checked at the top of every method; when AndroidInstantRuntime.support accepts
     * it for a method's key, ipc$dispatch handles the call with the same arguments.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1567593071);
    }

    /**
     * Truncates a nickname to the configured maximum length and appends an ellipsis, e.g. max 4
     * and "abcdefg" give "abcd...".
     */
    public static String getShortNick(String str) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93755")) {
            return (String) ipChange2.ipc$dispatch("93755", new Object[]{str});
        }
        int showNickMaxLength = TaoLiveConfig.getShowNickMaxLength();
        // A zero or negative configured length turns truncation off, so the input comes back
        // unchanged, null included.
        if (showNickMaxLength <= 0) {
            return str;
        }
        if (!TextUtils.isEmpty(str) && str.length() > showNickMaxLength) {
            return str.substring(0, showNickMaxLength) + "...";
        }
        return str;
    }

    /**
     * Returns 0 for null or any text Integer.parseInt rejects, such as "12a" or "", so callers
     * cannot tell a failure from a real zero.
     */
    public static int parserTypeInt(String str) {
        IpChange ipChange2 = $ipChange;
        int i = 0;
        if (AndroidInstantRuntime.support(ipChange2, "93893")) {
            return ((Integer) ipChange2.ipc$dispatch("93893", new Object[]{str})).intValue();
        }
        if (str == null) {
            return 0;
        }
        try {
            i = Integer.parseInt(str);
        } catch (NumberFormatException unused) {
        }
        return i;
    }

    /**
     * Same fallback as parserTypeInt but for long values; out-of-range numbers also fail parsing
     * and yield 0.
     */
    public static long parseLong(String str) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93884")) {
            return ((Long) ipChange2.ipc$dispatch("93884", new Object[]{str})).longValue();
        }
        long j = 0;
        if (str == null) {
            return 0;
        }
        try {
            j = Long.parseLong(str);
        } catch (NumberFormatException unused) {
        }
        return j;
    }

    /**
     * Returns 0.0f for null or unparsable text; Float.parseFloat accepts forms like "1e3" and
     * surrounding whitespace.
     */
    public static float parseFloat(String str) {
        IpChange ipChange2 = $ipChange;
        float f = 0.0f;
        if (AndroidInstantRuntime.support(ipChange2, "93877")) {
            return ((Float) ipChange2.ipc$dispatch("93877", new Object[]{str})).floatValue();
        }
        if (str == null) {
            return 0.0f;
        }
        try {
            f = Float.parseFloat(str);
        } catch (NumberFormatException unused) {
        }
        return f;
    }

    /**
     * Only a case-insensitive "true" gives true; every other string, and null, gives false.
     */
    public static boolean parseBoolean(String str) {
        IpChange ipChange2 = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange2, "93852")) {
            return ((Boolean) ipChange2.ipc$dispatch("93852", new Object[]{str})).booleanValue();
        }
        if (str == null) {
            return false;
        }
        try {
            z = Boolean.parseBoolean(str);
        } catch (NumberFormatException unused) {
        }
        return z;
    }

    /**
     * The default is used only for null input; any non-null string, even "yes", is parsed and
     * gives false unless it reads "true" in any case.
     */
    public static boolean parseBoolean(String str, boolean z) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93862")) {
            return ((Boolean) ipChange2.ipc$dispatch("93862", new Object[]{str, Boolean.valueOf(z)})).booleanValue();
        } else if (str == null) {
            return z;
        } else {
            try {
                return Boolean.parseBoolean(str);
            } catch (NumberFormatException unused) {
                return z;
            }
        }
    }

    /**
     * Unlike TextUtils.isEmpty this needs no Android framework, and whitespace-only strings such
     * as " " count as non-empty.
     */
    public static boolean isEmpty(String str) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93765")) {
            return ((Boolean) ipChange2.ipc$dispatch("93765", new Object[]{str})).booleanValue();
        }
        if (str == null || "".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * Formats a millisecond duration as HH:MM:SS, taking the minutes and seconds left after whole
     * hours and minutes are removed, e.g. 3723000 gives 01:02:03.
     */
    public static String parseTime(long j) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93888")) {
            return (String) ipChange2.ipc$dispatch("93888", new Object[]{Long.valueOf(j)});
        }
        // Hours are not wrapped at 24, so 90000000 ms gives 25:00:00, and %02d only pads, so 100
        // or more hours prints three digits.
        return String.format("%02d:%02d:%02d", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toHours(j)), Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(j) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(j))), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(j) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(j)))});
    }

    /**
     * Formats an epoch-millisecond start time into a preview label; the pattern text around MM,
     * dd, HH and mm is quoted Chinese and stays literal.
     */
    public static String parseAppointmentTime(long j) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93840")) {
            return (String) ipChange2.ipc$dispatch("93840", new Object[]{Long.valueOf(j)});
        }
        Date date = new Date(j);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("预告｜MM月dd日 HH:mm");
        // A fixed GMT+08:00 zone makes the label the same on every device whatever its own time
        // zone setting.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return simpleDateFormat.format(date);
    }

    /**
     * Reports whether str appears, ignoring case, in str2, which is read as a JSON array of
     * strings, e.g. "ABC" is found in ["abc","def"].
     */
    public static boolean isInList(String str, String str2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93768")) {
            return ((Boolean) ipChange2.ipc$dispatch("93768", new Object[]{str, str2})).booleanValue();
        }
        // Stays null when parsing fails or the array is empty, and a null list makes the method
        // return false.
        ArrayList arrayList = null;
        try {
            JSONArray parseArray = JSON.parseArray(str2);
            if (parseArray.size() > 0) {
                arrayList = new ArrayList();
                for (int i = 0; i < parseArray.size(); i++) {
                    // Empty and null array entries are left out, so an empty str can never match.
                    if (!TextUtils.isEmpty(parseArray.getString(i))) {
                        arrayList.add(parseArray.getString(i));
                    }
                }
            }
        } catch (Throwable unused) {
        }
        if (!TextUtils.isEmpty(str) && arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str3 = (String) it.next();
                if (!TextUtils.isEmpty(str3) && str3.equalsIgnoreCase(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same fixed-zone formatting as parseAppointmentTime, wrapped in a countdown sentence instead
     * of a preview prefix.
     */
    public static String parseAppointmentTime2(long j) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93846")) {
            return (String) ipChange2.ipc$dispatch("93846", new Object[]{Long.valueOf(j)});
        }
        Date date = new Date(j);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("距 MM月dd日 HH:mm 直播开始还剩");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return simpleDateFormat.format(date);
    }

    /**
     * Month, day and 24-hour time in GMT+08:00 with no year, so dates from different years can
     * print the same.
     */
    public static String parseDateAndTime(long j) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93870")) {
            return (String) ipChange2.ipc$dispatch("93870", new Object[]{Long.valueOf(j)});
        }
        Date date = new Date(j);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return simpleDateFormat.format(date);
    }

    /**
     * Numeric month-day form, e.g. 03-05 14:30, also pinned to GMT+08:00.
     */
    public static String parseAdDataAndTime(long j) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93828")) {
            return (String) ipChange2.ipc$dispatch("93828", new Object[]{Long.valueOf(j)});
        }
        Date date = new Date(j);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return simpleDateFormat.format(date);
    }

    /**
     * Joins the array with the separator by adding it after every element and then cutting the
     * last one off, e.g. ["a","b"] and "," give "a,b,".
     */
    public static String arrayToString(String[] strArr, String str) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93746")) {
            return (String) ipChange2.ipc$dispatch("93746", new Object[]{strArr, str});
        } else if (strArr == null || strArr.length == 0) {
            return "";
        } else {
            // A null separator becomes "" so the final cut removes nothing; null elements are
            // appended as the text "null".
            StringBuffer stringBuffer = new StringBuffer();
            if (str == null) {
                str = "";
            }
            for (int i = 0; i < strArr.length; i++) {
                stringBuffer.append(strArr[i] + str);
            }
            // Subtracting the separator length removes only the trailing separator added in the
            // loop.
            return stringBuffer.toString().substring(0, stringBuffer.length() - str.length());
        }
    }

    /**
     * List version of the same join, with the same null-separator and trailing-cut handling.
     */
    public static String arrayToString(List<String> list, String str) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93752")) {
            return (String) ipChange2.ipc$dispatch("93752", new Object[]{list, str});
        } else if (list == null || list.size() == 0) {
            return "";
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            if (str == null) {
                str = "";
            }
            for (int i = 0; i < list.size(); i++) {
                stringBuffer.append(list.get(i) + str);
            }
            return stringBuffer.toString().substring(0, stringBuffer.length() - str.length());
        }
    }

    /**
     * Returns "" for null instead of the "null" that String.valueOf would give.
     */
    public static String obj2String(Object obj) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93819")) {
            return (String) ipChange2.ipc$dispatch("93819", new Object[]{obj});
        } else if (obj == null) {
            return "";
        } else {
            return obj.toString();
        }
    }

    /**
     * Parses the value's toString as a double, e.g. Integer 5 or "5.5"; null or unparsable input
     * is caught, logged, and gives 0.0.
     */
    public static double obj2Number(Object obj) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93815")) {
            return ((Double) ipChange2.ipc$dispatch("93815", new Object[]{obj})).doubleValue();
        }
        try {
            return Double.parseDouble(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0d;
        }
    }

    /**
     * Accepts a Boolean as is and strings through str2Boolean; numbers and every other type give
     * false.
     */
    public static boolean obj2Boolean(Object obj) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93789")) {
            return ((Boolean) ipChange2.ipc$dispatch("93789", new Object[]{obj})).booleanValue();
        } else if (obj == null) {
            return false;
        } else {
            if (obj instanceof Boolean) {
                return ((Boolean) obj).booleanValue();
            }
            if (obj instanceof String) {
                return str2Boolean((String) obj);
            }
            return false;
        }
    }

    /**
     * True for "true" in any case or exactly "1"; "yes" or "2" give false.
     */
    public static boolean str2Boolean(String str) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93898")) {
            return ((Boolean) ipChange2.ipc$dispatch("93898", new Object[]{str})).booleanValue();
        }
        return "true".equals(str.toLowerCase()) || "1".equals(str);
    }

    /**
     * Only an unchecked cast: a non-map value ends in the catch and gives null, and key and value
     * types are not checked, so a mismatch appears later at the point of use.
     */
    public static Map<String, Object> obj2MapObject(Object obj) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93806")) {
            return (Map) ipChange2.ipc$dispatch("93806", new Object[]{obj});
        }
        try {
            return (Map) obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same cast as obj2MapObject with String values assumed; the values are not converted or
     * checked.
     */
    public static Map<String, String> obj2MapString(Object obj) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93811")) {
            return (Map) ipChange2.ipc$dispatch("93811", new Object[]{obj});
        }
        try {
            return (Map) obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Casts to a raw List; a non-list value is caught and gives null.
     */
    public static List<Object> obj2List(Object obj) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93801")) {
            return (List) ipChange2.ipc$dispatch("93801", new Object[]{obj});
        }
        try {
            return (List) obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts each list element with String.valueOf, so a null element becomes the text "null"; a
     * value that is not a List gives null.
     */
    public static String[] obj2StringArray(Object obj) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93823")) {
            return (String[]) ipChange2.ipc$dispatch("93823", new Object[]{obj});
        } else if (obj == null || !(obj instanceof List)) {
            return null;
        } else {
            List list = (List) obj;
            String[] strArr = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                strArr[i] = String.valueOf(list.get(i));
            }
            return strArr;
        }
    }

    /**
     * Each element passes through obj2Number and is truncated toward zero, e.g. "3.9" gives 3, and
     * unparsable items give 0.
     */
    public static int[] obj2IntArray(Object obj) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93794")) {
            return (int[]) ipChange2.ipc$dispatch("93794", new Object[]{obj});
        } else if (obj == null || !(obj instanceof List)) {
            return null;
        } else {
            List list = (List) obj;
            int[] iArr = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                iArr[i] = (int) obj2Number(list.get(i));
            }
            return iArr;
        }
    }

    /**
     * Wraps the map in a fastjson JSONObject and serializes it to compact JSON text.
     */
    public static String map2String(Map<String, Object> map) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93783")) {
            return (String) ipChange2.ipc$dispatch("93783", new Object[]{map});
        }
        return new JSONObject(map).toJSONString();
    }

    /**
     * Masks a nickname and keeps only its ends: "ab" gives "a*", "alice" gives "a***e", and null,
     * empty or one-character names come back unchanged.
     */
    public static String hideNick(String str) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93762")) {
            return (String) ipChange2.ipc$dispatch("93762", new Object[]{str});
        } else if (TextUtils.isEmpty(str) || str.length() <= 1) {
            return str;
        } else {
            if (str.length() == 2) {
                return str.charAt(0) + "*";
            }
            // The mask is always three stars whatever the middle length, so the output never shows
            // how long the name is.
            return str.charAt(0) + "***" + str.charAt(str.length() - 1);
        }
    }

    /**
     * Returns the lowercase 32-character hex MD5 of the UTF-8 bytes of str, or null when digest
     * setup or encoding fails.
     */
    public static String stringToMD5(String str) {
        byte[] bytes;
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93904")) {
            return (String) ipChange2.ipc$dispatch("93904", new Object[]{str});
        }
        try {
            bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 255 turns the signed byte into 0..255 before hex conversion, e.g. byte
            // -1 becomes ff.
            int i = b & 255;
            // Values below 16 get a leading zero so every byte takes two characters, e.g. 10
            // becomes 0a and not a.
            if (i < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(i));
        }
        return sb.toString();
    }

    /**
     * Parses "k=v" pairs split on commas, e.g. "a=1,b=2" gives {a=1, b=2}; null or empty input
     * gives an empty, non-null map.
     */
    public static Map<String, String> stringToMap(String str) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93910")) {
            return (Map) ipChange2.ipc$dispatch("93910", new Object[]{str});
        }
        HashMap hashMap = new HashMap();
        if (!isEmpty(str)) {
            try {
                for (String str2 : str.split(",")) {
                    String[] split = str2.split("=");
                    // Pairs that do not split into exactly two parts are skipped, e.g. "c=1=2", or
                    // "d=" which split reduces to one part; a repeated key keeps its last value.
                    if (2 == split.length) {
                        hashMap.put(split[0], split[1]);
                    }
                }
            } catch (Exception unused) {
            }
        }
        return hashMap;
    }

    /**
     * Scans the text for a bracketed token, brackets included, that is a key in the atmosphere
     * manager's sticker map, and returns true at the first match.
     */
    public static boolean hasSticker(Context context, String str) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "93759")) {
            return ((Boolean) ipChange2.ipc$dispatch("93759", new Object[]{context, str})).booleanValue();
        }
        boolean z = false;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        HashMap<String, StickerConfig> keyMatchMap = AtmosphereManager.getInstance(context).getKeyMatchMap();
        // Start index of the latest '['; -1 means no open bracket, so a lone ']' is ignored.
        int i = -1;
        for (int i2 = 0; i2 < str.length(); i2++) {
            char charAt = str.charAt(i2);
            if ('[' == charAt) {
                // A later '[' replaces the earlier start, so in "[[smile]" only "[smile]" is
                // looked up.
                i = i2;
            } else if (']' == charAt && i >= 0) {
                if (keyMatchMap.containsKey(str.substring(i, i2 + 1))) {
                    z = true;
                }
                if (z) {
                    return true;
                }
                // After a failed lookup the open bracket is cleared, so the next token needs a new
                // '['.
                i = -1;
            }
        }
        return false;
    }
}
