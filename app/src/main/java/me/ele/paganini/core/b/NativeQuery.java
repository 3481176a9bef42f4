package me.ele.paganini.core.b;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

/**
 * Same pattern as NativeChecker, but the native returns a String instead of a boolean.
 */
public class NativeQuery {
    static {
        ReportUtil.addClassCallTime(-1668999253);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", NativeQuery.class);
    }

    public static native String a(Context context, String str);
}
