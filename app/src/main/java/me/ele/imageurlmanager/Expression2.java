/*
 * Evaluates one placeholder of an image URL template against a parameter map. The constructor
 * classifies the text once: an "optional:" prefix sends the rest to ImageUrl.parseUrlFormat, which
 * yields literal strings and nested Expression2 objects. Otherwise a "name[start:end]" range or a
 * "name=default" pair is split off, and plain text is just a key. evaluate either joins the parts
 * or looks up the single key, then trims or defaults its value.
 */
package me.ele.imageurlmanager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.base.log.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Expression2 {
    private static final Pattern KEY_VALUE_PATTERN = Pattern.compile("(.+?)=(.+?)");
    private static final Pattern RANGE_PATTERN = Pattern.compile("(.+?)\\[(\\d*?):(\\d*?)\\]");
    private String name = "";
    private String defaultValue = "";
    private List<Object> parts = new ArrayList<>();
    /**
     * Integer.MIN_VALUE here means no range was given; evaluateSimple and toString test for it.
     */
    private int startIndex = Integer.MIN_VALUE;
    private int endIndex = Integer.MIN_VALUE;

    Expression2(String exp) {
        name = exp;
        if (exp.startsWith("optional:")) {
            parts = ImageUrl.parseUrlFormat(exp.substring(9));
        } else if (!parseRange()) {
            parseDefaultValue();
        }
    }

    private void parseDefaultValue() {
        // matches() must cover the whole text, so the lazy first group stops at the first '=':
        // "w=100" gives name "w" and default "100", and "a=b=c" gives "a" and "b=c".
        Matcher m = KEY_VALUE_PATTERN.matcher(name);
        if (m.matches()) {
            name = m.group(1);
            defaultValue = m.group(2);
        }
    }

    private boolean parseRange() {
        Matcher m = RANGE_PATTERN.matcher(name);
        if (m.matches()) {
            name = m.group(1);
            // An empty start becomes 0 and an empty end becomes -1, which is later read as the
            // value's length.
            startIndex = parseIntOrDefault(m.group(2), 0);
            endIndex = parseIntOrDefault(m.group(3), -1);
            return true;
        }
        return false;
    }

    boolean isOptional() {
        return parts != null && parts.size() > 0;
    }

    String evaluate(Map<String, String> pararms) {
        if (isOptional()) {
            return evaluateParts(pararms);
        } else {
            return evaluateSimple(pararms);
        }
    }

    @Nullable
    private String evaluateSimple(Map<String, String> pararms) {
        String value = pararms.get(name);
        if (value == null) {
            return (!TextUtils.isEmpty(defaultValue)) ? defaultValue : "";
        }
        if (startIndex == Integer.MIN_VALUE) {
            return value;
        }
        if (value.isEmpty()) {
            return value;
        }

        int e;
        // Example: for the value "abcdef", [2:] has end -1, so e = 6 and the result is "cdef";
        // [2:4] gives "cd".
        if (endIndex == -1 || endIndex > value.length()) {
            e = value.length();
        } else {
            e = endIndex;
        }
        int s = startIndex;
        int len = value.length();
        // Indexes outside 0..length produce an empty string instead of a substring.
        if (s >= 0 && s <= len && e >= 0 && e <= len) {
            return value.substring(startIndex, e);
        } else {
            if (ImageUrl.debug) {
                Logger2.info(ImageUrl.LOG_TAG, "Expression#evaluate, invalid index [" + s + ":" + e + "]" + " for param=" + value);
            }
            return "";
        }
    }

    @NonNull
    private String evaluateParts(Map<String, String> pararms) {
        StringBuilder result = new StringBuilder();
        for (Object p : parts) {
            if (p instanceof String) {
                result.append((String) p);
            } else {
                Expression2 subExp = (Expression2) p;
                // A parameter "true" stored under IGNORE_PREFIX plus the sub-expression's name
                // drops the whole optional segment.
                String ignoreKey = ImageUrl.IGNORE_PREFIX + subExp.name;
                if ("true".equals(pararms.get(ignoreKey))) {
                    return "";
                }
                String v = subExp.evaluate(pararms);
                // An empty value from a plain sub-expression voids the segment, but a nested
                // optional part may be empty and adds nothing.
                if (TextUtils.isEmpty(v) && !subExp.isOptional()) {
                    if (ImageUrl.debug) {
                        Logger2.info(ImageUrl.LOG_TAG, "Expression#evaluateOptionalExpRecursively: failed to evaluate optional expression[" + subExp + "], params=" + pararms);
                    }
                    return "";
                }
                result.append(v);
            }
        }
        return result.toString();
    }

    private static int parseIntOrDefault(String value, int defaultValue) {
        // The range pattern only admits digits, so the group is empty or numeric; a number too
        // large for int also falls back to the default.
        if (value.length() == 0) {
            return defaultValue;
        }
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        if (startIndex == Integer.MIN_VALUE) {
            return name;
        } else {
            return name + "[" + startIndex + ":" + endIndex + "]";
        }
    }
}
