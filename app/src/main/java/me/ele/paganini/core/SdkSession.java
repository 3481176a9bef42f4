/*
 * Keeps one shared session in static fields behind native methods: a() returns an SdkSession,
 * while the synchronized static a(Map) locks on the class and the synchronized instance a(Context,
 * LinkedHashMap) locks on the instance.
 */
package me.ele.paganini.core;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.paganini.utils.SoLoad;

/**
 * 执行实现的类
 */
public class SdkSession {
    private static SdkSession instance;
    private static long startTime;
    private static String sessionId;

    static {
        ReportUtil.addClassCallTime(-1119053927);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", SdkSession.class);
        // The static fields are reset after the library loads, so they are null and zero when the
        // first native call runs.
        instance = null;
        startTime = 0L;
        sessionId = null;
    }


    public static native SdkSession a();


    public static synchronized native boolean a(Map<String, Object> params);

    private static native long d();

    private static native long e();

    public synchronized native int a(Context context, LinkedHashMap<String, Object> data);


    public native int b();

    public native String c();
}
