/*
 * URL helpers for the tools layer. A pluggable matcher decides whether two Uris name the same
 * request, falling back to a default rule when none is given. String helpers detect package URLs
 * and strip the query and anchor parts.
 */
package com.alibaba.ariver.tools.biz;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.UrlUtils;

import java.util.Set;

public class RVToolsUrlHelper {

    private RVToolsUrlHelper() {
    }

    public static boolean matchedUrl(Uri source, Uri target) {
        return matchedUrl(source, target, null);
    }

    public static boolean matchedUrl(Uri source, Uri target, RVToolsUriMatcher matcher) {
        RVToolsUriMatcher innerMatcher;
        if (null == matcher) {
            innerMatcher = sDefaultMatcher;
        } else {
            innerMatcher = matcher;
        }
        return innerMatcher.isMatch(source, target);
    }

    /**
     * Joins scheme, authority and path and drops query and fragment. A null part shows up as the
     * text null.
     */
    public static String getUriWithoutQueryAndFragment(Uri uri) {
        return uri.getScheme()
            + "://"
            + uri.getAuthority()
            + uri.getPath();
    }

    private static final RVToolsUriMatcher sDefaultMatcher = new RVToolsUriMatcher() {
        @Override
        public boolean isMatch(Uri source, Uri target) {
            // 匹配规则：
            // case 1:排除query和fragment,所有路径相等
            // case 2:请求的query个数相同且query的key相同、key对应的值的匹配度>=50%(query个数>=4时为>=75%)
            if (!TextUtils.equals(getUriWithoutQueryAndFragment(source), getUriWithoutQueryAndFragment(target))) {
                return false;
            }

            Set<String> sourceQueryNames = source.getQueryParameterNames();
            Set<String> targetQueryNames = target.getQueryParameterNames();

            int sourceSize = sourceQueryNames.size();
            int targetSize = targetQueryNames.size();
            if (sourceSize != targetSize) {
                return false;
            }

            // An equal base with no query on either side counts as a match.
            if (sourceSize == 0) {
                return true;
            }

            int queryMatched = 0;
            // Any key missing from target rejects at once. Because the sizes are equal, getting
            // through the loop means both key sets are the same.
            for (String name : sourceQueryNames) {
                if (!targetQueryNames.contains(name)) {
                    return false;
                } else {
                    String sourceValue = source.getQueryParameter(name);
                    String targetValue = target.getQueryParameter(name);
                    if (TextUtils.equals(sourceValue, targetValue)) {
                        queryMatched++;
                    }
                }
            }

            // This is the rounded percentage of keys whose values are equal. With 4 keys, 3 equal
            // gives 75 and passes, while 2 equal gives 50 and fails. With 2 keys, 1 equal gives 50
            // and passes; with 3 keys, 1 equal gives 33 and fails.
            int matchRate = (int) Math.round(queryMatched * 100.0 / sourceSize);
            if (sourceSize >= 4) {
                return (matchRate >= 75);
            } else {
                return matchRate >= 50;
            }
        }
    };

    public interface RVToolsUriMatcher {
        boolean isMatch(Uri source, Uri target);
    }

    /**
     * 是否是资源基线url(包含vhost、appx两种)
     */
    public static boolean isPackageUrl(String url) {
        return isVhostUrl(url) || isAppxUrl(url);
    }

    public static boolean isVhostUrl(String url) {
        return !TextUtils.isEmpty(url) && UrlUtils.matchAppIdRaw(url) != null;
    }

    public static boolean isAppxUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("https://appx");
    }

    public static String removeAnchor(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Only a '#' after the first character is cut, so a string that starts with '#' comes back
        // whole.
        int index = url.indexOf("#");
        if (index > 0) {
            return url.substring(0, index);
        }
        return url;
    }

    public static String removeQuestionMark(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int index = url.indexOf("?");
        if (index > 0) {
            return url.substring(0, index);
        }
        return url;
    }

    /**
     * The query is cut first, which also drops any anchor after the '?'. removeAnchor then handles
     * a '#' that comes before any '?'.
     */
    public static String removeQuestionMarkAndAnchor(String url) {
        return removeAnchor(removeQuestionMark(url));
    }
}
