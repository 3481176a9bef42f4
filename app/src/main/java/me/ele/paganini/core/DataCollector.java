/*
 * Holds the state for one round of data collection and passes its work to native methods. Loading
 * the class loads the native library and fills presetIds with a fixed list of string ids. Building
 * an instance picks a context, keeps the caller's params and then calls native c() for setup. The
 * other methods are native overloads of a, b and d, one static and taking the collector as an
 * argument.
 */
package me.ele.paganini.core;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.paganini.Paganini;
import me.ele.paganini.core.collect.CollectManager;
import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.utils.SoLoad;

/**
 * 数据采集
 */
public class DataCollector {
    /**
     * Public and non-final, so any class can replace or edit the list after it is filled during
     * class initialization.
     */
    public static List<String> presetIds = null;

    static {
        ReportUtil.addClassCallTime(-1119053926);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", DataCollector.class);
        // An ArrayList keeps insertion order and allows duplicates, so readers see the ids in
        // exactly the order added below, sequence gaps included.
        presetIds = new ArrayList<>();
        presetIds.add("Aa1");
        presetIds.add("Aa2");
        presetIds.add("Aa3");
        presetIds.add("Aa4");
        presetIds.add("Aa5");
        presetIds.add("Aa6");
        presetIds.add("Aa7");
        presetIds.add("Aa8");
        presetIds.add("Aa9");
        presetIds.add("Aa10");
        presetIds.add("Aa11");
        presetIds.add("Aa12");
        presetIds.add("Aa13");

        presetIds.add("Aa14");
        presetIds.add("Aa15");
        presetIds.add("Aa16");
        presetIds.add("Aa17");
        presetIds.add("Aa18");

        presetIds.add("Ab1");
        presetIds.add("Ab2");
        presetIds.add("Ab3");
        presetIds.add("Ab4");
        presetIds.add("Ab5");
        presetIds.add("Ab7");
        presetIds.add("Ab8");

        presetIds.add("Ac1");
        presetIds.add("Ac2");
        presetIds.add("Ac3");
        presetIds.add("Ad1");
        presetIds.add("Ad2");

        presetIds.add("Ba1");
        presetIds.add("Ba2");
        presetIds.add("Ba3");
        presetIds.add("Ba4");
        presetIds.add("Ba5");
        presetIds.add("Ba6");
        presetIds.add("Ba7");
        presetIds.add("Ba8");
        presetIds.add("Ba10");
        presetIds.add("Ba11");
        presetIds.add("Ba12");

        presetIds.add("Bb1");
        presetIds.add("Bb4");
        presetIds.add("Bc5");
        presetIds.add("Bd1");
        presetIds.add("Bd3");
        presetIds.add("Bd5");
        presetIds.add("Bd6");
        presetIds.add("Bd7");
        presetIds.add("Bd8");
        presetIds.add("Bd9");
        presetIds.add("Bd10");
        presetIds.add("Bd11");
        presetIds.add("Bd13");
        presetIds.add("Bd16");

        presetIds.add("Be1");
        presetIds.add("Be2");
        presetIds.add("Be3");
        presetIds.add("Be4");

        presetIds.add("Ce9");
        presetIds.add("Ce10");
    }
    private Context context;
    /**
     * Taken in whole seconds when the instance is built: for example, 5,999 ms divided by 1000L
     * gives 5, since long division drops the fraction.
     */
    private long startTimeSeconds = System.currentTimeMillis() / 1000L;
    /**
     * Both report times start at zero; no Java code in this class assigns them.
     */
    private long lastReportTime = 0;
    private long firstReportTime = 0;
    /**
     * Public flag starting false; no Java code in this class sets it.
     */
    public boolean initialized = false;
    private CollectManager collector = null;
    private DataStore encoder = null;
    private Map<String, Object> params;

    public DataCollector(Context context, Map<String, Object> params) {
        // A null context falls back to Paganini.getContext(), so the field holds whatever that
        // fallback returns.
        this.context = context == null ? Paganini.getContext() : context;
        this.params = params;
        // Native setup runs last, after context and params are stored, so it sees both fields
        // filled.
        c();
    }

    private native String a(HashMap<String, Object> allParams, boolean isForceCollect);

    private native void a(Map<String, Object> params);

    private native int d();

    /**
     * The static form takes the collector as an argument and a boxed Boolean, so a null flag can
     * be passed here, unlike the primitive boolean of the private overload.
     */
    public static native String a(DataCollector dataCollector, Boolean isForceCollect);

    private native void c();

    public native void a();

    public native void a(Context context);

    public native int b();
}
