// Stand-in for the modular framework's logger (com.taobao.android.modular.MLog): writes to the Android log.
package com.taobao.android.modular;

import android.util.Log;

public final class MLog {
    private MLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
