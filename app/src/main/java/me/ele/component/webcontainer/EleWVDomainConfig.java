package me.ele.component.webcontainer;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.regex.Pattern;

/**
 * Domain rules of the web container, read from the "WindVane" config namespace on each call. A
 * list setting is a regular expression that a whole url must match; an unset list matches nothing,
 * and a switch is on when its value is "1" or "true".
 */
public final class EleWVDomainConfig {

    private static final String NAMESPACE = "WindVane";

    private EleWVDomainConfig() {
    }

    private static String get(String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(NAMESPACE, key, defaultValue);
    }

    private static boolean isOn(String key, String defaultValue) {
        String value = get(key, defaultValue);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    private static boolean matches(String key, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String regex = get(key, "");
        if (TextUtils.isEmpty(regex)) {
            return false;
        }
        try {
            return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(url).matches();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A url the container must not open. */
    public static boolean isForbiddenDomain(String url) {
        return matches("ele_forbidden_domain", url);
    }

    public static boolean isUrlForbidden(String url) {
        return isForbiddenDomain(url);
    }

    /** Whether urls are also checked against the WindVane black list. */
    public static boolean isBlackUrlCheckEnabled() {
        return isOn("ele_black_url_check", "1");
    }

    public static boolean isNewUrlConfigEnabled() {
        return isBlackUrlCheckEnabled();
    }

    public static boolean isInDownloadWhiteList(String url) {
        return matches("ele_download_white_list", url);
    }

    /** Whether a page on a trusted host may download without confirmation. */
    public static boolean isTrustHostPageEnabled() {
        return isOn("ele_trust_host_page", "0");
    }

    public static boolean isInDomainWhiteList(String url) {
        return matches("ele_domain_white_list", url);
    }

    public static boolean isDownloadConfirmExempt(String url) {
        return matches("ele_download_confirm_exempt", url);
    }
}
