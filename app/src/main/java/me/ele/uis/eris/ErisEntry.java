/*
 * Declares two native methods; class initialization reports a call time and passes a library name
 * to a loader.
 */
package me.ele.uis.eris;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.quicksparrow.utils.SoLoad;

public class ErisEntry {

    static {
        ReportUtil.addClassCallTime(-2026993253);
        // Runs once, before either native method can first be called.
        SoLoad.loadJ2CSo("library-eris-release_eris_j2c", ErisEntry.class);
    }

    public static native String[] sneer(Context context, String str, String str2, String str3);

    public native void hello(String str);
}
