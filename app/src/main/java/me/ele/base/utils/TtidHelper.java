/*
 * Reads the ttid string resource from the app package, or returns a fixed fallback string when
 * none is defined.
 */
package me.ele.base.utils;

import android.content.res.Resources;

import me.ele.foundation.Application;

public class TtidHelper {

    private TtidHelper() {
    }

    public static String getTtid() {
        Resources resources = ResourceUtil.getResources();
        int id = resources.getIdentifier("ttid", "string", Application.getPackageName());
        // getIdentifier returns 0 when no such resource exists.
        if (id <= 0) {
            return "1551089129819";
        } else {
            return ResourceUtil.getString(id);
        }
    }
}
