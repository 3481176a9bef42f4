package com.tmall.android.dai.internal.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * 字符串常用工具类
 */
public final class StringUtil {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2014295066);
    }

    /**
     * 构造函数
     */
    private StringUtil() {
    }

    /**
     * 所有的whitespace字符。
     */
    public static final String WHITE_SPACES = " " + // space
            "\r" + // carriage return
            "\n" + // line feed
            "\t" + // horizontal tab
            "\u3000" + // ideographic space
            "\u00A0" + // no-break space
            "\u2007" + // figure space
            "\u202F"; // the narrow no-break space, 比figure space短。

    /**
     * Abbreviates a String using ellipses. This will turn "Now is the time for all good men" into "Now is the time for..." Example input: "Now is the time for all good men", 16 Output: "Now is the ti..."
     * <p>
     * Specifically: If <code>str</code> is less than <code>maxWidth</code> characters long, return it. Else abbreviate it to (substring( str, 0, max-3) + "..."). If <code>maxWidth</code> is less than
     * <code>4</code>, throw an <code>IllegalArgumentException</code>. In no case will it return a String of length greater than<code>maxWidth</code>.
     * </p>
     *
     * @param str a String to be abbreviated
     * @param maxWidth maximum length of result String, must be at least 4
     * @return the abbreviated string
     * @throws java.lang.IllegalArgumentException If the width is too small
     */
    public static String abbreviate(String str, int maxWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192292")) {
            return (String) ipChange.ipc$dispatch("192292", new Object[] { str, maxWidth });
        }
        return abbreviate(str, 0, maxWidth);
    }

    /**
     * Abbreviates a String using ellipses.
     * This will turn
     * "Now is the time for all good men" into "...is the time for..."
     * <p>
     * Works like <code>abbreviate(String, int)</code>, but allows you to specify a "left edge" offset.  Note that this left edge is not
     * necessarily going to be the leftmost character in the result, or the first character following the ellipses, but it will appear
     * somewhere in the result.
     * <p>
     * In no case will it return a String of length greater than
     * <code>maxWidth</code>.
     * </p>
     *
     * @param str the String to check, may be null
     * @param offset left edge of source String
     * @param maxWidth maximum length of result String, must be at least 4
     * @return abbreviated String, <code>null<code> will return null.
     * <code>empty<code> will return the empty string
     * @throws java.lang.IllegalArgumentException if the width is too small
     */
    public static String abbreviate(String str, int offset, int maxWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192309")) {
            return (String) ipChange.ipc$dispatch("192309", new Object[] { str, offset, maxWidth });
        }
        if (str == null) {
            return null;
        }
        // Below 4 there is no room for "..." plus at least one character.
        if (maxWidth < 4) {
            throw new IllegalArgumentException("Minimum abbreviation width is 4");
        }
        // Strings that already fit are returned unchanged, whatever the offset.
        if (str.length() <= maxWidth) {
            return str;
        }
        if (offset > str.length()) {
            offset = str.length();
        }
        // This pulls the offset back so that maxWidth-3 characters remain after it. For example,
        // with length 32, maxWidth 10 and offset 30, the offset becomes 25, and the result is
        // "..." plus the last 7 characters.
        if ((str.length() - offset) < (maxWidth - 3)) {
            offset = str.length() - (maxWidth - 3);
        }
        // Offsets of 4 or less are treated as 0, giving just a trailing ellipsis. For example,
        // "Now is the time for all good men" with width 16 gives "Now is the ti...".
        if (offset <= 4) {
            return str.substring(0, maxWidth - 3) + "...";
        }
        // Ellipses on both sides need 3+3 characters plus at least 1 of text.
        if (maxWidth < 7) {
            throw new IllegalArgumentException("Minimum abbreviation width with offset is 7");
        }
        // The recursion abbreviates the rest to maxWidth-3, so the total stays within maxWidth.
        // For example, the 32-character sample with offset 7 and width 10 gives "...the ...".
        if ((offset + maxWidth - 3) < str.length()) {
            return "..." + abbreviate(str.substring(offset), maxWidth - 3);
        }
        // The tail already fits, so only the leading ellipsis is added.
        return "..." + str.substring(str.length() - (maxWidth - 3));
    }

    /**
     * 根据分隔符，按顺序把entrys分解形成hashmap。
     *
     * <p>
     * 例如：<br>
     * <ul>
     * <li>key1=value1;key2=value2 </li>
     * <li>key1:value1;key2=value2 </li>
     * </ul>
     * </p>
     *
     * @param str 源字符串
     * @param entrySeparator 每个项的分隔符
     * @param kvSeparator key/value分隔符
     * @param valueStrip value是否stip()
     * @return 分解后的hashmap，str为null时返回null
     */
    public static HashMap<String, String> string2Map(String str, String entrySeparator, String kvSeparator, boolean valueStrip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192456")) {
            return (HashMap<String, String>) ipChange.ipc$dispatch("192456", new Object[] { str, entrySeparator, kvSeparator, valueStrip });
        }
        if (str == null) {
            return null;
        }

        HashMap<String, String> map = new HashMap<String, String>();

        // 没有指定分隔符, 返回一个key, value为""的hashmap.
        if (TextUtils.isEmpty(entrySeparator) || TextUtils.isEmpty(kvSeparator)) {
            // With either separator empty, the whole stripped string becomes a single key.
            map.put(StringUtil.strip(str), "");
            return map;
        }

        // Empty entries are kept. For example, "a=1;;b=2" also yields the key "" with value "".
        LinkedList<String> entryList = string2List(str, entrySeparator, false);

        Iterator<String> it = entryList.iterator();
        int kvSeparatorLen = kvSeparator.length();
        for (; it.hasNext();) {
            String entry = it.next();
            int pos = entry.indexOf(kvSeparator);

            // 找到了.
            if (pos > 0) {
                // Only the first kvSeparator splits, so "a=b=c" yields key "a" and value "b=c".
                String obj = entry.substring(pos + kvSeparatorLen);
                if (valueStrip) {
                    obj = StringUtil.strip(obj);
                }
                // Keys are always stripped; values only when valueStrip is set.
                String key = StringUtil.strip(entry.substring(0, pos));
                map.put(key, obj); // 允许后面的覆盖前面的相同key
            }
            // 没有找到, 把key设置为这个项, value设置为""
            else {
                map.put(StringUtil.strip(entry), "");
            }
        }

        return map;
    }

    /**
     * 根据分隔符，按顺序把entrys分解形成LinkedList。
     *
     * <p>
     * 例如：<br>
     * <ul>
     * <li>entry1;entry2;entry3;entry4 </li>
     * </ul>
     * </p>
     *
     * @param str 源字符串
     * @param entrySeparator 每个项的分隔符
     * @param isIgnoreEmptyEntry 忽略空白项
     * @return LinkedList有序的分解，str为null时返回null
     */
    public static LinkedList<String> string2List(String str, String entrySeparator, boolean isIgnoreEmptyEntry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192443")) {
            return (LinkedList<String>) ipChange.ipc$dispatch("192443", new Object[] { str, entrySeparator, isIgnoreEmptyEntry });
        }
        if (str == null) {
            return null;
        }

        LinkedList<String> list = new LinkedList<String>();

        string2Collection(str, entrySeparator, isIgnoreEmptyEntry, list);

        return list;
    }

    /**
     * 根据分隔符，按顺序把entrys分解形成collection，return it。
     *
     * <p>
     * 例如：<br>
     * <ul>
     * <li>entry1;entry2;entry3;entry4 </li>
     * </ul>
     * </p>
     *
     * @param str 源字符串
     * @param entrySeparator 每个项的分隔符
     * @param isIgnoreEmptyEntry 忽略空白项
     * @param target target
     * @return Collection有序的分解
     */
    public static Collection<String> string2Collection(String str, String entrySeparator, boolean isIgnoreEmptyEntry, Collection<String> target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192410")) {
            return (Collection<String>) ipChange.ipc$dispatch("192410", new Object[] { str, entrySeparator, isIgnoreEmptyEntry, target });
        }
        if (str == null) {
            return null;
        }

        // With a null target a new ArrayList is filled, so the caller must use the return value.
        if (target == null) {
            target = new ArrayList<String>();
        }

        // 假如字符串“”, 不带分隔符, 返回一个字符串.
        if (null == entrySeparator || entrySeparator.length() == 0) {
            // "" yields one empty entry here too.
            target.add(str);
            return target;
        }

        int begin = 0;
        int end;

        // 循环找到每一项.
        while ((end = str.indexOf(entrySeparator, begin)) >= 0) {
            String sub = str.substring(begin, end);

            // Entries are stripped only when empty ones are being dropped. Otherwise they are kept
            // verbatim, so "a; b" gives "a" and " b".
            if (isIgnoreEmptyEntry) {
                sub = StringUtil.strip(sub);
            }

            if (!isIgnoreEmptyEntry || sub.length() > 0) {
                target.add(sub);
            }

            // Searching resumes after the whole separator, so a multi-character separator is
            // matched as a unit.
            begin = end + entrySeparator.length();
        }

        // 最后那一项
        String lastSub = str.substring(begin);

        if (isIgnoreEmptyEntry) {
            lastSub = StringUtil.strip(lastSub);
        }

        if (!isIgnoreEmptyEntry || lastSub.length() > 0) {
            target.add(lastSub);
        }

        return target;
    }

    /**
     * 地址参数拼装，类似fetion=123&nowait=true
     *
     * @param input
     * @param kvConn
     * @param eConn request: params "fetion" "nowait"; kvConn: "="; eConn: "&";
     */
    @SuppressWarnings("unchecked")
    public static <K, V> String map2String(Map<K, V> input, String kvConn, String eConn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192355")) {
            return (String) ipChange.ipc$dispatch("192355", new Object[] { input, kvConn, eConn });
        }
        if (input == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        Iterator<Map.Entry<K, V>> iterator = input.entrySet().iterator();
        while (iterator.hasNext()) {
            // The separator is added only once something has been written. Order follows the map's
            // iteration order.
            if (builder.length() > 0) {
                builder.append(eConn);
            }
            Map.Entry<K, V> entry = iterator.next();
            // Null keys or values are concatenated as the text "null".
            builder.append(entry.getKey() + kvConn + entry.getValue());
        }
        return builder.toString();
    }

    /**
     * mega strip, strip left and/or right side of the original str, as specify
     * boolean value and split chars.
     *
     * @param str The input String to be stripped
     * @param leftSide Strip on leftSide
     * @param rightSide Strip on right side
     * @param sharpChar all white spaces by default str = megastrip( str , true,
     * true, StringUtil.WHITE_SPACES);
     *
     * @return stripped string
     */
    public static String megastrip(String str, boolean leftSide, boolean rightSide, String sharpChar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192379")) {
            return (String) ipChange.ipc$dispatch("192379", new Object[] { str, leftSide, rightSide, sharpChar });
        }
        if (str == null) {
            return null;
        }

        // For an empty string end starts at -1, so both loops stop at once and "" is returned.
        int begin = 0, end = str.length() - 1;

        // The begin <= end guard stops the two scans from crossing. A string made only of strip
        // characters ends with begin = length and end = length-1, which gives "".
        while (leftSide && (begin <= end) && (sharpChar.indexOf(str.charAt(begin)) >= 0)) {
            ++begin;
        }

        while (rightSide && (begin <= end) && (sharpChar.indexOf(str.charAt(end)) >= 0)) {
            --end;
        }

        return str.substring(begin, end + 1);
    }

    /**
     * 左端空白去掉。
     *
     * @param str 源字符串
     * @return string
     */
    public static String lstrip(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192330")) {
            return (String) ipChange.ipc$dispatch("192330", new Object[] { str });
        }
        return megastrip(str, true, false, StringUtil.WHITE_SPACES);
    }

    /**
     * 右端空白去掉
     *
     * @param str 源字符串
     * @return string
     */
    public static String rstrip(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192401")) {
            return (String) ipChange.ipc$dispatch("192401", new Object[] { str });
        }
        return megastrip(str, false, true, StringUtil.WHITE_SPACES);
    }

    /**
     * 前后的多余空白去掉.
     *
     * @param str 源字符串
     * @return string
     */
    public static String strip(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192471")) {
            return (String) ipChange.ipc$dispatch("192471", new Object[] { str });
        }
        return megastrip(str, true, true, StringUtil.WHITE_SPACES);
    }

    /**
     * stringReplace method
     *
     * @param input input
     * @param toBeReplaced toBeReplaced
     * @param toReplaceWith toReplaceWith
     * @return string
     */
    public static String replace(String input, String toBeReplaced, String toReplaceWith) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192396")) {
            return (String) ipChange.ipc$dispatch("192396", new Object[] { input, toBeReplaced, toReplaceWith });
        }
        // An empty target is refused because String.replace would insert the replacement between
        // every character.
        if (input == null || toBeReplaced == null || toBeReplaced.isEmpty() || toReplaceWith == null) {
            return input;
        }
        input = input.replace(toBeReplaced, toReplaceWith);
        return input;
    }

    /**
     * get a non-null string
     *
     * @param str 可以为null
     * @return 非空字符串
     */
    public static String makeSafe(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192339")) {
            return (String) ipChange.ipc$dispatch("192339", new Object[] { str });
        }
        return str == null ? "" : str;
    }

}
