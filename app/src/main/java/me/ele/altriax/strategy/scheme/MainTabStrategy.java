package me.ele.altriax.strategy.scheme;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.biz.strategy.SchemeStrategy;

/**
 * Matches main tab deeplinks, directly or inside the url parameter of http and ltraffic links.
 */
public class MainTabStrategy implements SchemeStrategy {

    private static final String homeScheme = "eleme://home";
    private static final String discoveryTabScheme = "eleme://discovery_tab";
    private static final String discoverScheme = "eleme://discover";

    private static final String orderTabScheme = "eleme://order_tab";
    private static final String myTabScheme = "eleme://my_tab";

    private static final String trafficScheme = "eleme://ltraffic";

    /**
     * matched, homeTab and url are only ever set, never cleared, so a later non-matching accept
     * leaves the results of an earlier match in place.
     */
    private boolean matched = false;
    private boolean homeTab = false;

    private String url;

    private MainTabStrategy() {
    }

    public static MainTabStrategy getInstance() {
        return MainTabHolder.instance;
    }

    // match main tab scheme
    @Override
    public boolean accept(@NonNull String url) {
        // match main tab
        if (url.startsWith(homeScheme) || url.startsWith(discoveryTabScheme) || url.startsWith(discoverScheme) || url.startsWith(orderTabScheme) || url.startsWith(myTabScheme)) {
            matched = true;
            this.url = url;
            if (url.startsWith(homeScheme)) {
                homeTab = true;
                LaunchStrategy.homeTab = true;
            }
            return true;
        }
        try {
            if (url.startsWith("http") || url.startsWith(trafficScheme)) {
                Uri uri = Uri.parse(url);
                String nextUrl = uri.getQueryParameter("url");
                if (TextUtils.isEmpty(nextUrl)) {
                    return false;
                }
                if (nextUrl.startsWith(homeScheme) || nextUrl.startsWith(discoveryTabScheme) || nextUrl.startsWith(discoverScheme) || nextUrl.startsWith(orderTabScheme) || nextUrl.startsWith(myTabScheme)) {
                    matched = true;
                    this.url = url;
                    if (nextUrl.startsWith(homeScheme)) {
                        homeTab = true;
                        LaunchStrategy.homeTab = true;
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public boolean isMatched() {
        return matched;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHomeTab() {
        return homeTab;
    }

    public static class MainTabHolder {
        private static final MainTabStrategy instance = new MainTabStrategy();
    }
}
