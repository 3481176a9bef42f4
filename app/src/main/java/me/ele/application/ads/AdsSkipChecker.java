/*
 * Decides whether the splash ad should be skipped for a launch URI. It returns true when the URI
 * opens the home page directly or wraps a home link in its url query parameter, unless a launcher
 * config switch turns the behaviour off.
 */
package me.ele.application.ads;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import me.ele.altriax.launcher.common.LauncherConfig;

public class AdsSkipChecker {
    private static final String ENABLED_VALUE = "1";

    private static final String HOME_URL = "eleme://home";
    private static final String LTRAFFIC_URL = "eleme://ltraffic";
    
    // 外链或中台跳转首页过滤掉开屏
    public static boolean shouldSkipAds(@Nullable Uri uri) {

        // A config value of "1" acts as a downgrade switch that turns skipping off for every URI.
        if (ENABLED_VALUE.equals(LauncherConfig.getConfig("boost_external_link_home_skip_ads_downgrade"))) {
            return false;
        }

        if (uri == null) {
            return false;
        }

        final String dataString = uri.toString();
        if (TextUtils.isEmpty(dataString)) {
            return false;
        }

        if (dataString.startsWith(HOME_URL)) {
            return true;
        }

        try {
            if (dataString.startsWith("http") ||
                    dataString.startsWith(LTRAFFIC_URL)) {
                final Uri finalUri = Uri.parse(dataString);
                if (finalUri == null) {
                    return false;
                }
                final String internalUrl = finalUri.getQueryParameter("url");
                if (TextUtils.isEmpty(internalUrl)) {
                    return false;
                }
                if (internalUrl.startsWith(HOME_URL)) {
                    return true;
                }
            }
        } catch (Exception ignore) {

        }
        return false;
    }
}
