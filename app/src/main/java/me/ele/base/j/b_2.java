package me.ele.base.j;

import android.os.Trace;
import android.util.Log;

/**
 * Log by level to logcat (a info, b warn, c info, d debug, e error), and trace sections:
 * a(name) opens one, a() closes the last one opened.
 */
public class b_2 {

    protected b_2() {
    }

    public static void a(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void b(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void c(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void a(String sectionName) {
        Trace.beginSection(sectionName);
    }

    public static void a() {
        Trace.endSection();
    }
}
