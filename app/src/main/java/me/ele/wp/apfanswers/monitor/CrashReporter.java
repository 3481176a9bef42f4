/*
 * Installs a process-wide uncaught exception handler that checks two switches and, if both allow
 * it, builds a crash log from the throwable and uploads it. The switches are the demote config and
 * GuideConfig's crash switch. After that it passes the crash on to the handler that was set before
 * install ran. The log body holds a fixed id, a type tag and an optional detail and stack trace,
 * and LogMetaManager packs it before LogUploader.sendSync sends it.
 */
package me.ele.wp.apfanswers.monitor;

import android.util.Log;

import java.util.HashMap;

import me.ele.foundation.Application;
import me.ele.wp.apfanswers.filestore.LogMetaManager;
import me.ele.wp.apfanswers.filestore.LogUploader;
import me.ele.wp.apfanswers.demote.DemoteConfigCache;
import me.ele.wp.apfanswers.response.DemoteConfig;
import me.ele.wp.apfanswers.util.GuideConfig;

public class CrashReporter {

    private static final String crashTag = "crash";

    public static void install() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (isUploadEnabled() && GuideConfig.getInstance().isCrashCaughtEnabled()) {
                    report(t, e);
                }
                // Runs only after report returns, so the upload call finishes before the earlier
                // handler sees the crash.
                previous.uncaughtException(t, e);
            }
        });
    }

    public static void report(Thread t, Throwable e) {
        String msg = e.getClass().toString();
        // Class.toString yields text like "class java.lang.IllegalStateException"; cutting after
        // the first space leaves "java.lang.IllegalStateException" as the type tag.
        String type_type = msg.substring(msg.indexOf(" ") + 1);

        HashMap<String, String> tags = new HashMap<String, String>();
        tags.put("type", type_type);

        HashMap<String, Object> extra = new HashMap<String, Object>();
        if (e.getMessage() != null) {
            extra.put("detail", e.getMessage());
        }
        String stack = Log.getStackTraceString(e);
        // Log.getStackTraceString returns an empty string when the cause chain holds an
        // UnknownHostException, so such crashes carry no stacktrace key.
        if (!"".equals(stack)) {
            extra.put("stacktrace", stack);
        }
        HashMap<String, Object> body = new HashMap<String, Object>();
        body.put("id", crashTag);
        body.put("tags", tags);
        body.put("extra", extra);

        char[] log = LogMetaManager.buildLogJson("answer", "1.5.2.51", "count", 0, body, null, null).toCharArray();
        String wrappedLog = LogMetaManager.wrapLogs(log);
        LogUploader.sendSync(wrappedLog, Application.getApplicationContext());
    }

    private static boolean isUploadEnabled() {
        DemoteConfig dc = DemoteConfigCache.getConfig();
        // Upload stays on whenever any level of the config is missing; only a loaded common
        // section with uploadCrash other than 1 turns it off.
        return dc == null || dc.getConfig() == null || dc.getConfig().getCommon() == null ||
                dc.getConfig().getCommon().getUploadCrash() == 1;
    }

}
