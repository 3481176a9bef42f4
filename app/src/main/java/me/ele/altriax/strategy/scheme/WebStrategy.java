/*
 * Classifies a launch URL as a web link. It stores the result in its own matched flag and also in
 * LaunchStrategy's static webScheme and weexScheme flags.
 */
package me.ele.altriax.strategy.scheme;

import android.net.Uri;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.biz.strategy.SchemeStrategy;
import me.ele.application.route.webintercept.WeexInterceptor;

/**
 * Matches eleme://web, eleme://windvane, eleme://windvane2 and http(s) links.
 */
public class WebStrategy implements SchemeStrategy {

    /**
     * Result of the latest accept() call; false until accept() first runs.
     */
    private boolean matched = false;

    private WebStrategy() {
    }

    public static WebStrategy getInstance() {
        return WebHolder.instance;
    }

    @Override
    public boolean accept(@NonNull String url) {
        Uri deeplinkUri = Uri.parse(url);
        String scheme = deeplinkUri.getScheme();
        String host = deeplinkUri.getAuthority();
        boolean isWeb = "eleme".equals(scheme)
                && ("web".equals(host) || "windvane".equals(host) || "windvane2".equals(host));
        boolean isHttp = "http".equals(scheme) || "https".equals(scheme);
        matched = isWeb || isHttp;
        // Written on every call, so a later URL that does not match resets the flag to false.
        LaunchStrategy.webScheme = matched;
        // Evaluated for every URL, whether or not it matched as a web link.
        LaunchStrategy.weexScheme = WeexInterceptor.isWeexScheme(deeplinkUri.toString());
        return matched;
    }

    public boolean isMatched() {
        return matched;
    }

    public static class WebHolder {
        private static final WebStrategy instance = new WebStrategy();
    }
}
