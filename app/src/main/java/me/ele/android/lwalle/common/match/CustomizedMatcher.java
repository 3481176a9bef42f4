/*
 * Matches input against four fixed regular-expression shapes using hand-written string checks
 * instead of a regex engine. An empty or unknown pattern always gives false. The switch compares
 * the pattern text exactly, so a regex that is equivalent but written differently is not
 * recognised. Every shape requires non-empty, whitespace-free tokens around '%' delimiters.
 */
package me.ele.android.lwalle.common.match;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import me.ele.android.lwalle.util.WalleLog;

/**
 * Platform-safe implementation.
 */
public class CustomizedMatcher extends PatternMatcher {

    private static final String LABEL = "Customized";

    public CustomizedMatcher() {
        WalleLog.debug(LABEL, LABEL + "<init>");
    }

    @Override
    public boolean matches(String pattern, String input) {
        if (TextUtils.isEmpty(pattern)) {
            return false;
        }

        // Only a fixed set of patterns is supported; any other pattern does not match.
        switch (pattern) {
            case "^%\\S+%\\S+%$":
                return isDoubleDelimited(input);
            case "^%\\S+%$":
                return isWrappedToken(input);
            case "^%\\S+$":
                return isLeadingToken(input);
            case "^\\S+%$":
                return isTrailingToken(input);
            default:
                return false;
        }
    }

    /**
     * The first '%' after index 0 splits the two tokens. Any later '%' stays inside the second
     * token, consistent with \S+. Example: "%ab%c%" gives i=3, prefix "ab" and postfix "c", so it
     * matches. "%a%b%c%" gives "a" and "b%c" and also matches. The shortest match is "%a%b%", five
     * characters.
     */
    private static boolean isDoubleDelimited(@NonNull String s) {
        int i, len;

        len = s.length();
        if (len < 5) {
            return false;
        }

        i = len - 1;

        if (s.charAt(0) != '%' || s.charAt(i) != '%') {
            return false;
        }

        i = s.indexOf('%', 1);
        if (i < 0) {
            return false;
        }

        // i equal to len-1 means the only inner '%' is the closing one. For example, "%abc%" is
        // rejected.
        if (i >= len - 1) {
            return false;
        }

        String prefix, postfix;
        prefix = s.substring(1, i);
        postfix = s.substring(i + 1, len - 1);

        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(postfix)) {
            return false;
        }

        return !(hasWhitespace(prefix) || hasWhitespace(postfix));
    }

    /**
     * Needs at least "%x%". The inner text may itself contain '%'.
     */
    private static boolean isWrappedToken(@NonNull String s) {
        int len;

        len = s.length();
        if (len < 3) {
            return false;
        }

        int i = len - 1;
        if (s.charAt(0) != '%' || s.charAt(i) != '%') {
            return false;
        }

        s = s.substring(1, s.length() - 1);

        if (TextUtils.isEmpty(s)) {
            return false;
        }

        return !hasWhitespace(s);
    }

    /**
     * A lone "%" is rejected, because the token after it would be empty.
     */
    private static boolean isLeadingToken(@NonNull String s) {
        if (s.length() < 2) {
            return false;
        }

        if (s.charAt(0) != '%') {
            return false;
        }

        s = s.substring(1);

        if (TextUtils.isEmpty(s)) {
            return false;
        }

        return !hasWhitespace(s);
    }

    /**
     * Mirrors isLeadingToken, checking for '%' at the end. A lone "%" is rejected.
     */
    private static boolean isTrailingToken(@NonNull String s) {
        if (s.length() < 2) {
            return false;
        }

        if (s.charAt(s.length() - 1) != '%') {
            return false;
        }

        s = s.substring(0, s.length() - 1);

        if (TextUtils.isEmpty(s)) {
            return false;
        }

        return !hasWhitespace(s);
    }

    /**
     * Character.isWhitespace also counts characters such as Unicode space separators and U+001C to
     * U+001F. Input containing them is rejected here, even though the regex \S accepts them.
     */
    private static boolean hasWhitespace(@NonNull String s) {
        char[] chars = s.toCharArray();
        for (char i : chars) {
            if (Character.isWhitespace(i)) {
                return true;
            }
        }

        return false;
    }
}
