/*
 * Decides whether a URL belongs to the app by matching the whole URL against regexes built from
 * the UrlPattern entries. Each regex is an http or https prefix, then a host and path with the
 * current scheme value substituted, then ".*" for greedy entries. An empty URL or no match gives
 * false. The first match gives true.
 */
package me.ele.component.web;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.regex.Pattern;

import me.ele.base.utils.StringUtils2;

/**
 * 匹配url是否在App域名里.
 */
public class UrlMatcher {
    private static transient IpChange $ipChange;
    /**
     * Public and mutable. It is read on every isAppUrl call through UrlPattern.toString, so
     * reassigning it changes later matches.
     */
    public static String scheme;

    static {
        ReportUtil.addClassCallTime(926544701);
        // Default value that replaces %s in every UrlPattern.
        scheme = "ele";
    }

    private UrlMatcher() {
    }

    /**
     * 判断传入的url是不是app的url
     */
    public static boolean isAppUrl(String url) {
        if (AndroidInstantRuntime.support($ipChange, "54633")) {
            return ((Boolean) $ipChange.ipc$dispatch("54633", new Object[] { url })).booleanValue();
        }
        if (StringUtils2.isEmpty(url)) {
            return false;
        }
        for (UrlPattern urlPattern : UrlPattern.values()) {
            // Flag 2 is Pattern.CASE_INSENSITIVE. Each pattern is rebuilt and recompiled on every
            // call.
            Pattern pattern = Pattern.compile(urlPattern.toString(), 2);
            try {
                // matches() needs the whole URL to fit, so a non-greedy entry rejects any extra
                // path, query or fragment.
                if (pattern.matcher(url).matches()) {
                    return true;
                }
            } catch (Exception exception) {
                // A failing pattern is printed and skipped, and the loop goes on to the next
                // entry.
                exception.printStackTrace();
            }
        }
        return false;
    }

    private enum UrlPattern {
        /**
         * Non-greedy GIFT accepts only its exact path. The greedy entries accept anything after
         * their trailing slash.
         */
        GIFT("m.%s.me/gift", false), GIFT_DETAIL("m.%s.me/gift/", true), CMS("cms.%s.me/", true),;

        private static final String PROTOCOL_REGEX = "(?:http|https):\\/\\/";
        private static final String ANY_SUFFIX = ".*";
        String url;
        boolean greedy;

        UrlPattern(String url, boolean greedy) {
            this.url = url;
            this.greedy = greedy;
        }

        @Override
        public String toString() {
            // The scheme fills the single %s. The host text goes into the regex unescaped, so its
            // dots match any character.
            String unescapedRegex = String.format(url, scheme);
            if (greedy) {
                return String.format("%s%s%s", PROTOCOL_REGEX, unescapedRegex, ANY_SUFFIX);
            }
            return String.format("%s%s", PROTOCOL_REGEX, unescapedRegex);
        }

    }
}
