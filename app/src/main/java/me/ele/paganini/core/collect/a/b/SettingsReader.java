package me.ele.paganini.core.collect.a.b;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

/**
 * Only a(Context) is public. Other Java classes cannot reach the private b(Context) or a().
 */
public class SettingsReader {
    static {
        ReportUtil.addClassCallTime(787959897);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", SettingsReader.class);
    }

    public static native String a(Context context);

    private static native String b(Context context);

    private static native String a();
}
