package com.alibaba.dingtalk.protocol.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;

/**
 * Common String Utils.
 */
public class StringUtils {
    private static transient IpChange $ipChange;

    /** An empty immutable String. */
    public static final String EMPTY = "";

    static {
        ReportUtil.addClassCallTime(-378030906);
    }

    /**
     * <p>
     * Checks if a String is empty ("") or null.
     * </p>
     *
     * <pre>
     * StringUtils.isEmpty(null)      = true
     * StringUtils.isEmpty("")        = true
     * StringUtils.isEmpty(" ")       = false
     * StringUtils.isEmpty("bob")     = false
     * StringUtils.isEmpty("  bob  ") = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is empty or null
     */
    public static boolean isEmpty(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "191123")) {
            return (Boolean) change.ipc$dispatch("191123", new Object[]{str});
        }

        return str == null || str.length() == 0;
    }

    /**
     * <p>
     * Checks if a String is whitespace, empty (""), null or the text "null".
     * </p>
     *
     * <pre>
     * StringUtils.isNullEmpty(null)      = true
     * StringUtils.isNullEmpty("")        = true
     * StringUtils.isNullEmpty(" ")       = true
     * StringUtils.isNullEmpty("null")    = true
     * StringUtils.isNullEmpty("bob")     = false
     * StringUtils.isNullEmpty("  bob  ") = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null, empty, whitespace or "null"
     */
    public static boolean isNullEmpty(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "191162")) {
            return (Boolean) change.ipc$dispatch("191162", new Object[]{str});
        }

        // Whitespace-only text counts as empty, but only the exact text "null" is caught: "NULL"
        // and " null " both return false.
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /**
     * <p>
     * Checks if a String is not empty ("") and not null.
     * </p>
     *
     * <pre>
     * StringUtils.isNotEmpty(null)      = false
     * StringUtils.isNotEmpty("")        = false
     * StringUtils.isNotEmpty(" ")       = true
     * StringUtils.isNotEmpty("bob")     = true
     * StringUtils.isNotEmpty("  bob  ") = true
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is not empty and not null
     */
    public static boolean isNotEmpty(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "191143")) {
            return (Boolean) change.ipc$dispatch("191143", new Object[]{str});
        }

        return !isEmpty(str);
    }

    /**
     *
     * <p>
     * Joins the elements of the provided <code>Iterator</code> into a single
     * String containing the provided elements.
     * </p>
     * <p>
     * No delimiter is added before or after the list. Null objects or empty
     * strings within the iteration are represented by empty strings.
     * </p>
     *
     * @param iterator the <code>Iterator</code> of values to join together, may
     *            be null
     * @param separator the separator character to use
     * @return the joined String, <code>null</code> if null iterator input
     */
    public static String join(Iterator iterator, char separator) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "191173")) {
            return (String) change.ipc$dispatch("191173", new Object[]{iterator, separator});
        }

        // handle null, zero and one elements before building a buffer
        if (iterator == null) {
            return null;
        }
        if (!iterator.hasNext()) {
            return EMPTY;
        }
        // With a single element no buffer is built and no separator appears; a lone null gives "".
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return first == null ? "" : first.toString();
        }

        // two or more elements
        StringBuilder buf = new StringBuilder(256); // Java default is 16, probably too small
        if (first != null) {
            buf.append(first);
        }

        while (iterator.hasNext()) {
            buf.append(separator);
            Object obj = iterator.next();
            if (obj != null) {
                buf.append(obj);
            }
        }

        return buf.toString();
    }

    public static String getStackTraceAsString(Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "191110")) {
            return (String) change.ipc$dispatch("191110", new Object[]{throwable});
        }

        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        // A null throwable throws NullPointerException here.
        throwable.printStackTrace(writer);
        return stringWriter.toString();
    }

    public static int toInt(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "191213")) {
            return (Integer) change.ipc$dispatch("191213", new Object[]{value});
        }

        // Null, empty and unparsable input all return 0, including values beyond int range such as
        // "2147483648". A stored 0 therefore can't be told apart from a failed parse.
        if (TextUtils.isEmpty(value)) {
            return 0;
        } else {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }

        return 0;
    }

    public static long toLong(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "191232")) {
            return (Long) change.ipc$dispatch("191232", new Object[]{value});
        }

        // Like toInt: null, empty, non-numeric or out-of-range text all return 0L.
        if (TextUtils.isEmpty(value)) {
            return 0L;
        } else {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
            }
        }

        return 0L;
    }

    /**
     * 解Long的结果
     */
    public static long longValue(Long l, long errorValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "191192")) {
            return (Long) change.ipc$dispatch("191192", new Object[]{l, errorValue});
        }

        if (l == null) {
            return errorValue;
        }
        return l.longValue();
    }

    /**
     * 解Long的结果
     */
    public static long intValue(Long l, int errorValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "191114")) {
            return (Long) change.ipc$dispatch("191114", new Object[]{l, errorValue});
        }

        if (l == null) {
            return errorValue;
        }
        return l.longValue();
    }
}
