/*
 * Connects the app to a native library. A static block loads that library when the class is first
 * initialised, and a second static block fills a shared list of event code strings. The
 * constructor settles the context, copies the caller's parameters and then hands off to native
 * code. Almost all of the behaviour sits in native methods, so their results and side effects are
 * not visible from Java.
 */
package me.ele.paganini.engine;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.paganini.Paganini;
import me.ele.paganini.collect.CollectorManager;
import me.ele.paganini.store.NativeDataStore;

/**
 * 客户端实体类.
 */
public class PaganiniClient {

    static {
        // Runs once, at class initialisation, so the library is loaded before the constructor's
        // call to c() or any other native method. If loading throws, the class fails to
        // initialise.
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    /**
     * Whole seconds since the Unix epoch, captured per instance; for example, 1700000000123 ms
     * becomes 1700000000.
     */
    private long sessionStartTime = System.currentTimeMillis() / 1000L;
    private long lastReportTime = 0L;
    private long pendingCount = 0L;
    public boolean reportEnabled = false;

    /**
     * An insertion-ordered copy of the constructor's map, so later edits to the caller's map do
     * not reach it.
     */
    private LinkedHashMap<String, Object> params;

    private CollectorManager storageHelper = null;

    private NativeDataStore uploadHelper = null;

    private Context appContext = null;

    /**
     * A static list shared by every instance, filled once in the next block with 67 codes in a
     * fixed order.
     */
    public static List<String> eventCodes = new ArrayList<>();

    static {
        eventCodes.add("Aa1");
        eventCodes.add("Aa2");
        eventCodes.add("Aa3");
        eventCodes.add("Aa4");
        eventCodes.add("Aa5");
        eventCodes.add("Aa6");
        eventCodes.add("Aa7");
        eventCodes.add("Aa8");
        eventCodes.add("Aa9");
        eventCodes.add("Aa10");
        eventCodes.add("Aa11");
        eventCodes.add("Aa12");
        eventCodes.add("Aa13");
        eventCodes.add("Aa14");
        eventCodes.add("Aa15");
        eventCodes.add("Aa16");
        eventCodes.add("Aa17");
        eventCodes.add("Aa18");
        eventCodes.add("Ab1");
        eventCodes.add("Ab2");
        eventCodes.add("Ab3");
        eventCodes.add("Ab4");
        eventCodes.add("Ab5");
        eventCodes.add("Ab7");
        eventCodes.add("Ab8");
        eventCodes.add("Ac1");
        eventCodes.add("Ac2");
        eventCodes.add("Ac3");
        eventCodes.add("Ad1");
        eventCodes.add("Ad2");
        eventCodes.add("Ba1");
        eventCodes.add("Ba2");
        eventCodes.add("Ba3");
        eventCodes.add("Ba4");
        eventCodes.add("Ba5");
        eventCodes.add("Ba6");
        eventCodes.add("Ba7");
        eventCodes.add("Ba8");
        eventCodes.add("Ba10");
        eventCodes.add("Ba11");
        eventCodes.add("Ba12");
        eventCodes.add("Bb1");
        eventCodes.add("Bb4");
        eventCodes.add("Bc5");
        eventCodes.add("Bd1");
        eventCodes.add("Bd3");
        eventCodes.add("Bd5");
        eventCodes.add("Bd6");
        eventCodes.add("Bd7");
        eventCodes.add("Bd8");
        eventCodes.add("Bd9");
        eventCodes.add("Bd10");
        eventCodes.add("Bd11");
        eventCodes.add("Bd13");
        eventCodes.add("Bd16");
        eventCodes.add("Be1");
        eventCodes.add("Be2");
        eventCodes.add("Be3");
        eventCodes.add("Be4");
        eventCodes.add("Ce9");
        eventCodes.add("Ce10");
        eventCodes.add("Cf8");
        eventCodes.add("Cf9");
        eventCodes.add("Cf11");
        eventCodes.add("Cf12");
        eventCodes.add("Cf13");
        eventCodes.add("Cf15");
    }

    public PaganiniClient(Context context, Map aMap) {
        // Falls back to the app-wide context when the argument is null.
        this.appContext = (context != null ? context : Paganini.getContext());
        // aMap must not be null, because the LinkedHashMap copy constructor throws
        // NullPointerException on null.
        this.params = new LinkedHashMap<>(aMap);
        // Called last, after both fields are assigned, so they are in place before native setup
        // runs.
        this.c();
    }

    private native String a(HashMap<String, Object> values, boolean flag);

    /**
     * Static overload that takes the client explicitly rather than using this.
     */
    public static native String a(PaganiniClient client, Boolean result);

    private native void a(Map<String, Object> params);

    private native void c();

    private native int d();

    public native void a();

    public native void a(Context context);

    public native int b();

}
