// Stand-in for the web container's configuration of the same name (android.taobao.windvane.config): the container SDK is not had here.
package android.taobao.windvane.config;

import android.net.Uri;

import java.util.regex.Pattern;

/**
 * Which pages the container trusts. The patterns match a URL's host; they come from the system
 * properties windvane.trustedDomains and windvane.thirdPartyDomains (regular expressions), and
 * match nothing when unset.
 */
public class WVServerConfig {
    public static final String DOMAIN = "domain";
    public static final String THIRD = "third";
    public static boolean enableDomainConfigConvertUrl;
    /** The expressions that domainPat and thirdPartyDomain are compiled from (null: unset). */
    public static String DOMAIN_PATTERN = System.getProperty("windvane.trustedDomains");
    public static String THIRD_PARTY_DOMAIN_PATTERN = System.getProperty("windvane.thirdPartyDomains");
    public static Pattern domainPat = pattern("windvane.trustedDomains");
    public static Pattern thirdPartyDomain = pattern("windvane.thirdPartyDomains");
    public static Pattern forbiddenDomain = pattern("windvane.forbiddenDomains");

    private static Pattern pattern(String property) {
        String p = System.getProperty(property);
        return p == null || p.isEmpty() ? null : Pattern.compile(p);
    }

    private static boolean matches(Pattern p, String url) {
        if (p == null || url == null) return false;
        String host = Uri.parse(url).getHost();
        return host != null && p.matcher(host).matches();
    }

    public static boolean isTrustedUrl(String url) {
        return matches(domainPat, url);
    }

    public static boolean isThirdPartyUrl(String url) {
        return matches(thirdPartyDomain, url) || (url != null && url.startsWith("http") && !isTrustedUrl(url));
    }

    public static boolean isBlackUrl(String url) {
        return matches(forbiddenDomain, url);
    }

    /** The URL as the domain config would rewrite it; no rewrite rules are configured here. */
    public static String domainConfigConvertUrl(String url) {
        return url;
    }
}
