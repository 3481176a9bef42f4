/*
 * Flags deeplinks whose scheme is eleme and whose authority is exactly miniapp. Each accept call
 * overwrites the stored result, so isMatched reports only the last URL checked.
 */
package me.ele.altriax.strategy.scheme;

import android.net.Uri;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.biz.strategy.SchemeStrategy;

public class MiniAppStrategy implements SchemeStrategy {

    private static final String elemeScheme = "eleme";
    private static final String miniAppHost = "miniapp";
    private boolean matched = false;

    private MiniAppStrategy() {
    }

    public static MiniAppStrategy getInstance() {
        return MiniAppHolder.instance;
    }

    // match miniapp scheme
    @Override
    public boolean accept(@NonNull String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        matched = elemeScheme.equals(uri.getScheme()) && miniAppHost.equals(uri.getAuthority());
        return matched;
    }

    public boolean isMatched() {
        return matched;
    }

    public static class MiniAppHolder {
        private static final MiniAppStrategy instance = new MiniAppStrategy();
    }
}
