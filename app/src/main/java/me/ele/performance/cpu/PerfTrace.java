/*
 * Forwards begin and end trace-section calls to b_2 and makes both no-ops below API level 18; each
 * begin should be paired with an end.
 */
package me.ele.performance.cpu;

import android.os.Build;

import me.ele.base.j.b_2;

public class PerfTrace {

    private static final boolean API_OVER_18 = Build.VERSION.SDK_INT >= 18;

    public static void beginSection(String sectionName) {
        if (API_OVER_18) {
            b_2.a(sectionName);
        }
    }

    public static void endSection() {
        if (API_OVER_18) {
            b_2.a();
        }
    }
}
