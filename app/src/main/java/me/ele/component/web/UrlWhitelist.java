/*
 * Checks whether a URL fully matches one of a few http or https patterns whose host part is built
 * from DOMAIN_PREFIX. Each enum entry expands its template into a regex in toString, and
 * isWhitelisted compiles the patterns case-insensitively on every call.
 */
package me.ele.component.web;

import java.util.regex.Pattern;

import me.ele.base.utils.StringUtils2;

public class UrlWhitelist {
    /**
     * Substituted for %s in every template each time the patterns are built, so changing it
     * retargets all of them on the next check.
     */
    public static String DOMAIN_PREFIX = "ele";

    private UrlWhitelist() {
    }

    public static boolean isWhitelisted(String url) {
        if (StringUtils2.isEmpty(url)) {
            return false;
        }
        for (UrlPattern pattern : UrlPattern.values()) {
            Pattern whitelistPattern = Pattern.compile(pattern.toString(), Pattern.CASE_INSENSITIVE);
            try {
                // matches() needs the whole URL to fit. A non-greedy entry therefore rejects any
                // extra path or query, while a greedy one accepts any suffix after its template.
                if (whitelistPattern.matcher(url).matches()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private enum UrlPattern {

        GIFT("m.%s.me/gift", false),
        GIFT_DETAIL("m.%s.me/gift/", true),
        CMS("cms.%s.me/", true),;

        private static final String SCHEME_PATTERN = "(?:http|https):\\/\\/";
        private static final String ANY_PATH_PATTERN = ".*";

        String url;
        boolean greedy;

        UrlPattern(String url, boolean greedy) {
            this.url = url;
            this.greedy = greedy;
        }

        @Override
        public String toString() {
            String domain = String.format(url, DOMAIN_PREFIX);
            if (greedy) {
                return String.format("%s%s%s", SCHEME_PATTERN, domain, ANY_PATH_PATTERN);
            }
            return String.format("%s%s", SCHEME_PATTERN, domain);
        }

    }

}
