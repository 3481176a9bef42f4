/*
 * Holds one shared Handler bound to the main looper, for posting work onto the UI thread.
 */
package me.ele.eleadapter.business.b;

import android.os.Handler;
import android.os.Looper;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MainThread2 {
    static {
        ReportUtil.addClassCallTime(-816539800);
    }

    // 主线程handler
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private MainThread2() {
    }
}
