/*
 * Holds one {...} expression from a URL template and evaluates it against a parameter map. The
 * constructor picks a form: an optional: body is parsed by ImageUrl.parseUrlFormat into nested
 * parts, a key[start:end] form sets a substring range, and anything else may split into
 * key=default. evaluate then either joins the optional parts, giving "" if a required
 * sub-expression is empty or suppressed by an ignore- parameter, or looks up the key and applies
 * the default or range.
 */
package me.ele.imageurlmanager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.log.LogUtil2;

/**
 * Expression inside the braces of a URL template.
 * Format:
 *     key
 *     key=default
 *     key[start:end]
 *     optional:text{expression}text
 */
public class UrlExpression {
    private static transient IpChange $ipChange;
    /**
     * matches() forces the whole text to fit, so the split is at the first '=': quality=100 gives
     * key quality and default 100. Text with no '=' or nothing after it keeps the whole text as
     * key.
     */
    private static final Pattern KEY_VALUE_PATTERN = Pattern.compile("(.+?)=(.+?)");
    /**
     * Empty bounds are allowed: hash[:1] gives start 0 and end 1, and hash[32:] gives start 32 and
     * end -1, meaning to the end.
     */
    private static final Pattern RANGE_PATTERN = Pattern.compile("(.+?)\\[(\\d*?):(\\d*?)\\]");
    private String key = "";
    private String defaultValue = "";
    private List<Object> parts = new ArrayList<>();

    /**
     * Integer.MIN_VALUE marks that no range was parsed; evaluateParam then returns the value
     * whole.
     */
    private int startIndex = Integer.MIN_VALUE;
    private int endIndex = Integer.MIN_VALUE;

    UrlExpression(String expression) {
        // For the optional form the key keeps the raw text.
        key = expression;
        if (expression.startsWith("optional:")) {
            // parts中包含 一个或多个{expression}和非空字符串
            parts = ImageUrl.parseUrlFormat(expression.substring("optional:".length()));
        } else if (!parseRange()) {
            parse();
        }
    }

    private void parse() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181653")) {
            change.ipc$dispatch("181653", new Object[]{this});
            return;
        }
        Matcher matcher = KEY_VALUE_PATTERN.matcher(key);
        if (matcher.matches()) {
            key = matcher.group(1);
            defaultValue = matcher.group(2);
        }
    }

    private boolean parseRange() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181658")) {
            return (Boolean) change.ipc$dispatch("181658", new Object[]{this});
        }
        Matcher matcher = RANGE_PATTERN.matcher(key);
        if (matcher.matches()) {
            key = matcher.group(1);
            startIndex = parseIntOrDefault(matcher.group(2), 0);
            endIndex = parseIntOrDefault(matcher.group(3), -1);
            return true;
        }
        return false;
    }

    /**
     * Only an optional: expression with at least one part counts; an empty optional: body is
     * evaluated as a plain key.
     */
    boolean isOptional() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181672")) {
            return (Boolean) change.ipc$dispatch("181672", new Object[]{this});
        }
        return parts != null && !parts.isEmpty();
    }

    String evaluate(Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181659")) {
            return (String) change.ipc$dispatch("181659", new Object[]{this, params});
        }
        if (isOptional()) {
            return evaluateOptional(params);
        } else {
            return evaluateParam(params);
        }
    }

    @Nullable
    private String evaluateParam(Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181663")) {
            return (String) change.ipc$dispatch("181663", new Object[]{this, params});
        }
        String param = params.get(key);
        if (param == null) {
            // A missing key gives the default, or "" so a caller can tell that a required value is
            // absent.
            return !TextUtils.isEmpty(defaultValue) ? defaultValue : "";
        }
        if (startIndex == Integer.MIN_VALUE) {
            return param;
        }
        if (param.isEmpty()) {
            return param;
        }
        int start = startIndex;
        // An end of -1 or past the length is clamped to the length: for "abcdef", [1:3] gives "bc"
        // and [3:] gives "def". A start beyond the length returns "", logged when debug is set.
        int end = endIndex == -1 || endIndex > param.length() ? param.length() : endIndex;
        int count = param.length();
        if (start < 0 || start > count || end < 0 || end > count) {
            if (ImageUrl.debug) {
                LogUtil2.warn("image_url_manager", "Expression#evaluate, invalid index [" + start + ":" + end + "] for param=" + param);
            }
            return "";
        }
        return param.substring(startIndex, end);
    }

    @NonNull
    private String evaluateOptional(Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181668")) {
            return (String) change.ipc$dispatch("181668", new Object[]{this, params});
        }
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            if (part instanceof String) {
                String str = (String) part;
                builder.append(str);
            } else {
                UrlExpression exp = (UrlExpression) part;
                // Each sub-expression's key is checked against ignore-<key>; a "true" value drops
                // the whole segment, e.g. ignore-format=true removes /format/webp.
                if ("true".equals(params.get(ImageUrl.IGNORE_PREFIX + exp.key))) {
                    return "";
                }
                String subValue = exp.evaluate(params);
                // A required sub-expression with no value empties the whole segment, so
                // /w/{width}/h/{height} appears only when both keys have values.
                if (TextUtils.isEmpty(subValue) && !exp.isOptional()) {
                    if (ImageUrl.debug) {
                        LogUtil2.warn("image_url_manager", "Expression#evaluateOptionalExpRecursively: failed to evaluate optional expression[" + exp + "], params=" + params);
                    }
                    return "";
                }
                builder.append(subValue);
            }
        }
        return builder.toString();
    }

    private static int parseIntOrDefault(String value, int def) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181675")) {
            return (Integer) change.ipc$dispatch("181675", new Object[]{value, def});
        }
        // RANGE_PATTERN groups hold only digits, so the catch covers values too large for int,
        // which fall back to def.
        if (value.length() == 0) {
            return def;
        }
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException exp) {
            return def;
        }
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181679")) {
            return (String) change.ipc$dispatch("181679", new Object[]{this});
        }
        // Used in the debug warning from evaluateOptional to name the failing sub-expression.
        return startIndex == Integer.MIN_VALUE ? key : key + "[" + startIndex + ":" + endIndex + "]";
    }
}
