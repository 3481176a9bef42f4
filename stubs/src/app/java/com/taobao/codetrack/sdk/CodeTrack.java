// Stand-in for the code-coverage SDK's entry point (com.taobao.codetrack.sdk.CodeTrack): starts the
// program's own coverage recording (ReportUtil, ConfigUtil); coverage files are not uploaded anywhere.
package com.taobao.codetrack.sdk;

import android.app.Application;

import com.taobao.codetrack.sdk.util.ConfigUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/** Turns coverage recording on when its remote switch allows it, and follows later switch changes. */
public class CodeTrack {

    private static final CodeTrack INSTANCE = new CodeTrack();

    private volatile boolean initialized;

    public static CodeTrack getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (initialized || !ConfigUtil.getInstance().shouldInitCoverage()) {
            return;
        }
        initialized = true;
        ReportUtil.runtimeEnabled = true;
        ConfigUtil.registerOrangeListener();
    }
}
