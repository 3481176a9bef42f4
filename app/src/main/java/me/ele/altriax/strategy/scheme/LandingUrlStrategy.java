/*
 * Recognizes links that lead to the external landing page and remembers the matching URL. accept
 * checks the URL's own prefix first, then looks one level into the url query parameter of http and
 * ltraffic links. On a match it stores the outer URL, which getUrl returns.
 */
package me.ele.altriax.strategy.scheme;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.biz.strategy.SchemeStrategy;

public class LandingUrlStrategy implements SchemeStrategy {

    private static final String trafficScheme = "eleme://ltraffic";
    private static final String landingScheme = "eleme://extlink/landing";

    /**
     * A failed accept never resets landingMatched or url, so after one match both keep their
     * earlier values.
     */
    private boolean landingMatched = false;
    private String url;

    private LandingUrlStrategy() {
    }

    public static LandingUrlStrategy getInstance() {
        return LandingHolder.instance;
    }

    // Matches landing links, directly or inside the url parameter of http and ltraffic links
    @Override
    public boolean accept(@NonNull String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // match landing page
        if (url.startsWith(landingScheme)) {
            landingMatched = true;
            this.url = url;
            return true;
        }
        try {
            if (url.startsWith("http") || url.startsWith(trafficScheme)) {
                Uri uri = Uri.parse(url);
                // getQueryParameter decodes the value, so ?url=eleme%3A%2F%2Fextlink%2Flanding
                // yields the landing prefix. Opaque URIs such as http:x make it throw, and the
                // catch turns that into false.
                String nextUrl = uri.getQueryParameter("url");
                if (TextUtils.isEmpty(nextUrl)) {
                    return false;
                }
                if (nextUrl.startsWith(landingScheme)) {
                    landingMatched = true;
                    this.url = url;
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public boolean isLandingMatched() {
        return landingMatched;
    }

    public String getUrl() {
        return url;
    }

    public static class LandingHolder {
        private static final LandingUrlStrategy instance = new LandingUrlStrategy();
    }
}
