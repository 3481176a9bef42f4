package me.ele.altriax.launcher.biz.strategy.config;

import androidx.annotation.Nullable;

import java.util.Map;

import me.ele.altriax.launcher.common.LauncherSettings;

/**
 * Launch configuration for links. A web container scheme is upgraded to the scheme that the
 * launcher settings give for it under "windvane_scheme_upgrade:" plus the part of the scheme
 * before its query; the query is kept. Without such a setting there is no upgrade.
 */
public class LaunchTaskConfig {
    private static final String KEY_PREFIX = "windvane_scheme_upgrade:";

    @Nullable
    public static String upgradeScheme(@Nullable String scheme) {
        if (scheme == null) {
            return null;
        }
        int query = scheme.indexOf('?');
        String prefix = query < 0 ? scheme : scheme.substring(0, query);
        Map<String, String> settings = LauncherSettings.getInstance().getSettings();
        String target = settings == null ? null : settings.get(KEY_PREFIX + prefix);
        return target == null ? null : target + scheme.substring(prefix.length());
    }
}
