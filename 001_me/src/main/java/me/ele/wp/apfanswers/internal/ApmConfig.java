/*
 * Holds this module's static switches and tunables. load fills them from a supplied config source,
 * and updateValue refreshes them from that source. ApmLogger and the other classes read these
 * fields directly.
 */
package me.ele.wp.apfanswers.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import me.ele.wp.apfanswers.a_2;

public class ApmConfig {
    static boolean debug = false;
    static boolean throwError = true;
    static boolean enable = true;
    static int max_local_count = 10;
    static boolean backgroundUpload = true;
    static int gzip = 0;

    static a_2.b config = null;

    /**
     * In debug mode the config source is never stored and enable is forced on, so sampling is
     * skipped.
     */
    static void load(Context context, @NonNull a_2.b apfigConfig) {
        if (ApmConfig.debug) {
            ApmConfig.enable = true;
            return;
        }
        if (apfigConfig == null) {
            return;
        }
        config = apfigConfig;
        loadValue();
    }

    public static void updateValue() {
        loadValue();
    }

    private static void loadValue() {
        int percent = 100;
        try {
            percent = config.getValue("me.ele.wp.apfanswers", "enabled_percent", 100);
            int interval = config.getValue("me.ele.wp.apfanswers", "max_upload_interval", 0);
            config.getValue("me.ele.wp.apfanswers", "timeout_for_resource", 0);
            max_local_count = config.getValue("me.ele.wp.apfanswers", "max_local_count", 10);
            gzip = config.getValue("me.ele.wp.apfanswers", "is_answers_gzip", 0);
            if (interval > 0)
                ApmLogger.setUploadInterval(interval);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sampling: the draw is a uniform integer from 0 to 100, so with percent 30 enable is true
        // for 31 of 101 draws. A percent of 100 always enables, and percent stays at 100 if the
        // lookup throws before assigning it.
        ApmConfig.enable = percent >= (int) (Math.random() * 101);
    }

    public static int isGizp() {
        return gzip;
    }
}
