/*
 * A single static native that takes a Context and returns a long, bound when the static
 * initializer loads the library.
 */
package me.ele.paganini.core.collect.environment.detect;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

public class UptimeCollector {

    static {
        ReportUtil.addClassCallTime(-174195825);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", UptimeCollector.class);
    }

    public static native long a(Context context);
}
