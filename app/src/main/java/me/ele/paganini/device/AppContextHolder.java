/*
 * Holds a static application Context and exposes native lookups for that Context and for an
 * integer value by key, bound through the library loaded in the static block.
 */
package me.ele.paganini.device;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

public class AppContextHolder {
    static {
        ReportUtil.addClassCallTime(311656848);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", AppContextHolder.class);
    }

    private static Context appContext;

    public static native Context getContext();

    public static native int getValue(Context context, String key);
}
