/*
 * Walks a path expression such as "$a.b[0]" through nested data one segment at a time. Each token
 * that is not a delimiter is handed to ValueResolverFactory.getValue together with the value
 * reached so far.
 */
package com.lorrezo.android.mist.core.internal;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.StringTokenizer;

public class Expression {
    private static transient IpChange $ipChange;
    /**
     * Each character is a separate delimiter; the tokenizer also returns them as single-character
     * tokens, which the loop skips.
     */
    private static final String DELIMITER = "$.[]";

    /**
     * $a.b[‘c’]
     */
    public static Object getValue(Object data, String expression) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81557")) {
            return (Object)change.ipc$dispatch("81557", new Object[]{data, expression});
        }
        Object next = data;
        if (next != null && !TextUtils.isEmpty(expression)) {
            // Example: "$a.b[0]" splits into "$", "a", ".", "b", "[", "0", "]", so only "a", "b"
            // and "0" are resolved, in that order. Quote characters are not delimiters, so in a
            // form like ['c'] they stay part of the key.
            StringTokenizer st = new StringTokenizer(expression, DELIMITER, true);
            while (st.hasMoreTokens()) {
                String tok = st.nextToken();
                // delimiter tokens are skipped
                if (0 == tok.length() || (1 != tok.length() || DELIMITER.indexOf(tok.charAt(0)) < 0)) {
                    next = ValueResolverFactory.getValue(next, tok);
                    if (next == null) {
                        // The first null result ends the walk, so a segment missing at any depth
                        // makes the whole expression null.
                        break;
                    }
                }
            }
            return next;
        }
        // A null data or an empty expression gives null without resolving anything.
        return null;
    }

    /**
     * Not implemented; always returns null.
     */
    public static Object evaluate(String expression) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81552")) {
            return (Object)change.ipc$dispatch("81552", new Object[]{expression});
        }
        return null;
    }
}
