/*
 * Decides from a launch link whether ads should be skipped. It answers true when the link starts
 * with HOME_SCHEME, or when an http or LTRAFFIC_SCHEME link has a url query parameter that starts
 * with HOME_SCHEME. A launcher config switch can turn the check off completely.
 */
package me.ele.application.ads;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SkipAdsUriChecker {
    private static transient IpChange $ipChange;

    private static final String HOME_SCHEME = "eleme://home";
    private static final String LTRAFFIC_SCHEME = "eleme://ltraffic";
    private static final String ENABLED_VALUE = "1";


    /**
     * Returns true when the link leads to the home page, either directly or through its "url" query parameter.
     */
    public static boolean shouldSkipAds(@Nullable Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37331")) {
            return ((Boolean) ipChange.ipc$dispatch("37331", new Object[]{uri})).booleanValue();
        } else if (ENABLED_VALUE.equals(me.ele.altriax.launcher.common.LauncherConfig.getConfig("boost_external_link_home_skip_ads_downgrade"))) {
            return false;
        } else {
            if (uri == null) {
                return false;
            }
            String uriText = uri.toString();
            if (TextUtils.isEmpty(uriText)) {
                return false;
            }
            if (uriText.startsWith(HOME_SCHEME)) {
                return true;
            }
            try {
                // The "http" prefix also matches https links. getQueryParameter returns the url
                // value already decoded, so an encoded home link nested in the query still matches
                // HOME_SCHEME.
                if (uriText.startsWith("http") || uriText.startsWith(LTRAFFIC_SCHEME)) {
                    Uri originUri = Uri.parse(uriText);
                    if (originUri == null) {
                        return false;
                    }
                    String url = originUri.getQueryParameter("url");
                    if (TextUtils.isEmpty(url)) {
                        return false;
                    }
                    if (url.startsWith(HOME_SCHEME)) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
            // Covers links with other prefixes, a missing or non-matching url parameter, and any
            // exception swallowed by the catch above.
            return false;
        }
    }
}
