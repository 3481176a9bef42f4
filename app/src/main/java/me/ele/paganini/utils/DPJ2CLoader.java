/*
 * Loads native libraries at most once per name, recording each success in a shared static set so
 * that repeat calls return early. load takes a path for System.load. loadLibrary first tries
 * ReLinker with the application context, obtained reflectively from
 * ActivityThread.currentApplication through PrivacyApi.invoke, and falls back to
 * System.loadLibrary if that throws. Failures are reported to ExceptionReporter with the name
 * under "param".
 */
package me.ele.paganini.utils;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import p.r.o.x.y.PrivacyApi;

public class DPJ2CLoader {

    /**
     * Paths and library names share this one set. An entry is added only after a load returns, so
     * a failed one is tried again on the next call.
     */
    public static Set<String> params = new HashSet<>();

    // 非线程安全，多线程场景下需要加锁
    public static void load(String param) {
        if (params.contains(param)) {
            return;
        }
        try {
            System.load(param);
            params.add(param);
        } catch (Exception e) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("param", param);
            ExceptionReporter.report("DP2_J2C_LOAD_FAILED", e, data);
        }
    }

    // Loads through ReLinker with the current application first, then falls back to System.loadLibrary.
    public static void loadLibrary(String name) {
        if (params.contains(name)) {
            return;
        }
        try {
            Context app = (Context) PrivacyApi.invoke(Class.forName("android.app.ActivityThread").getMethod("currentApplication"), null, null);
            ReLinker.loadLibrary(app, name);
            params.add(name);
        } catch (Exception e) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("param", name);
            ExceptionReporter.report("DP2_J2C_LOADLIBRARY_RELINKER_FAILED", e, data);
            try {
                System.loadLibrary(name);
                params.add(name);
            } catch (Exception ex) {
                ExceptionReporter.report("DP_J2C_LOADLIBRARY_FAILED", e, data);
            }
        }
    }
}
