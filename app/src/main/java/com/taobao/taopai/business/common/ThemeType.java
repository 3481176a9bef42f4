/*
 * Maps an app name to a style resource id by scanning the constants for an equal desc, using the
 * build's default theme when none matches.
 */
package com.taobao.taopai.business.common;

import android.text.TextUtils;

import com.taobao.taopai.business.BuildConfig;

import me.ele.R;

public enum ThemeType {
    APP_DEFAULT("default", R.style.Theme_Taopai_Default),
    APP_BLUE_IM("im_blue", R.style.Theme_Taopai_IM),
    APP_GOHI("goHi", R.style.Theme_Taopai_GoHi),
    APP_QIANNIU("qianniu", R.style.Theme_Taopai_Taobao),

    THEME_gf("theme_gf", R.style.Theme_Taopai_GF);
    public final String desc;
    public final int id;

    ThemeType(String desc, int id) {
        this.desc = desc;
        this.id = id;
    }

    /**
     * TextUtils.equals treats null as unequal to any desc here, so a null appName falls through to
     * the default, and "gohi" misses "goHi".
     */
    public static int getTheme(String appName) {
        for (ThemeType themeType : ThemeType.values()) {
            if (TextUtils.equals(appName, themeType.desc)) {
                return themeType.id;
            }
        }
        return BuildConfig.DEFAULT_THEME;
    }
}
