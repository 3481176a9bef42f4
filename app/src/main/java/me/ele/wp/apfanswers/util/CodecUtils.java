/*
 * Holds string helpers: a GzipUtils call with an EMPTY fallback, a fixed "gzip_" prefix, and a
 * check for whether a value should be treated as a coordinate. That check depends on both the
 * demote config and a regular expression. The pattern is compiled on first use and cached in a
 * static field.
 */
package me.ele.wp.apfanswers.util;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import me.ele.wp.apfanswers.filestore.ApfAnswersCore;
import me.ele.wp.apfanswers.demote.DemoteConfigCache;
import me.ele.wp.apfanswers.response.DemoteConfig;

public class CodecUtils {
    public static final String EMPTY = "";

    // 空串或处理失败时返回 EMPTY
    public static String decodeOrEmpty(String value) {
        if (value == null || value.isEmpty()) {
            return EMPTY;
        }
        // Delegates to GzipUtils.compressToString, and a null result from it becomes EMPTY.
        String decoded = GzipUtils.compressToString(value);
        return decoded != null ? decoded : EMPTY;
    }

    private static final String GZIP_PREFIX = "gzip_";

    public static String addGzipPrefix(String value) {
        // For example "abc" becomes "gzip_abc", and a null value becomes "gzip_null" through
        // string concatenation.
        return GZIP_PREFIX + value;
    }

    // 判断值是否为需要处理的经纬度
    public static boolean needsEncryption(String value) {
        // The config check runs before the pattern match, so no pattern is compiled while the
        // config turns this off.
        return value != null && isSecretNotEncrypt() && isCoordinate(value);
    }

    private static Pattern compiledCoordinate;
    private static final String coordinateRegex = "/^(180\\.0{5,20})|(0?\\d{1,2}\\.\\d{5,20})|(1[0-7]?\\d\\.\\d{5,20})$/";

    public static boolean isCoordinate(String value) {
        // If compilation throws, the field stays null, so every later call tries again, reports
        // the error again and returns false.
        if (compiledCoordinate == null) {
            try {
                compiledCoordinate = Pattern.compile(coordinateRegex);
            } catch (PatternSyntaxException e) {
                ApfAnswersCore.getInstance()
                        .reportInternalError("ERROR_PATTERN_MATCHER",
                                "Longitude and latitude pattern create exception.");
            }
        }
        return compiledCoordinate != null && compiledCoordinate.matcher(value).find();
    }

    public static boolean isSecretNotEncrypt() {
        DemoteConfig dc = DemoteConfigCache.getConfig();
        // True when any level of the config is missing; only a loaded secretNotEncrypt other than
        // 0 makes it false.
        return dc == null || dc.getConfig() == null || dc.getConfig().getCommon() == null || dc.getConfig().getCommon().getSecretNotEncrypt() == 0;
    }
}
