package me.ele.newretail.submit.report;

import android.util.Log;

import java.util.HashMap;

import me.ele.log.LogFacade;
import me.ele.log.sls.SlsTracker;

/**
 * Uploads a NewRetail log line that RetailLogUtils has already written locally: the message goes
 * in "content", with the module, tag and level beside it.
 */
public final class RetailLogReporter {

    private static final String MODULE = "NewRetail";

    private RetailLogReporter() {
    }

    public static void reportInfo(String tag, String message) {
        report(tag, Log.INFO, message);
    }

    public static void reportWarn(String tag, String message) {
        report(tag, Log.WARN, message);
    }

    public static void reportError(String tag, String message) {
        report(tag, Log.ERROR, message);
    }

    private static void report(String tag, int level, String message) {
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("content", message);
        HashMap<String, String> tags = new HashMap<>();
        tags.put("_cl_module", MODULE);
        tags.put("_cl_tag", tag);
        tags.put("_cl_level", LogFacade.levelName(level));
        SlsTracker.getInstance().trackCount(MODULE, fields, tags, false);
    }
}
