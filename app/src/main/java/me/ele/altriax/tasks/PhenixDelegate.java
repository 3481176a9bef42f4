/*
 * Sets up image loading: buildPhenix binds Phenix to the context and calls
 * EleImageManager.initPhenixWithLogs, initApngDecoder installs extra decoders, preparePhenix calls
 * initPhenixWithBitmapCache, and preparePexode loads and prepares Pexode. Every step except
 * preparePexode is guarded by its own static AtomicInteger, so it runs at most once per process
 * across all instances and threads, while its entry log line is written on every call. The
 * getInstance overloads give out a lazily created shared instance.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pexode.Pexode;
import com.taobao.phenix.intf.Phenix;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.APngDecoderV2Bridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.image.EleImageManager;

/**
 * @Name : PhenixDelegate.java
 */

public class PhenixDelegate extends AggregationTracer implements APngDecoderV2Bridge {

    private static transient IpChange $ipChange;

    /**
     * This is the prefix of every log line and trace section name in this class.
     */
    @NonNull
    private static final String TAG = "PhenixDelegateX";

    /**
     * The constructor is public, so other instances can exist, but the static guards still limit
     * each guarded step to one run across all of them.
     */
    @Nullable
    private static PhenixDelegate instance;

    /***
     * 只能初始化一次
     */
    @NonNull
    private static final AtomicInteger apngInitialized = new AtomicInteger(0);
    /**
     * Guard for preparePhenix: it stays 0 until the first call claims it.
     */
    @NonNull
    private static final AtomicInteger phenixPrepared = new AtomicInteger(0);
    /**
     * Guard for buildPhenix, which the first call sets to 1.
     */
    @NonNull
    private static final AtomicInteger phenixBuilt = new AtomicInteger(0);

    @NonNull
    public static PhenixDelegate getInstance(@NonNull ApplicationContext application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84445")) {
            return (PhenixDelegate) ipChange.ipc$dispatch("84445", new Object[]{application});
        }
        // The argument is used only when no instance exists yet.
        if (instance == null) {
            instance = new PhenixDelegate(application);
        }
        return instance;
    }

    public static PhenixDelegate getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84454")) {
            return (PhenixDelegate) ipChange.ipc$dispatch("84454", new Object[]{application});
        }
        // If the Application is not an ApplicationContext, the cast throws and the catch returns
        // the existing instance, which may be null.
        try {
            if (instance == null) {
                instance = new PhenixDelegate((ApplicationContext) application);
            }
            return instance;
        } catch (Exception e) {
            return instance;
        }
    }


    public PhenixDelegate(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @Override
    public void initApngDecoder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84467")) {
            ipChange.ipc$dispatch("84467", new Object[]{this});
            return;
        }


        // This line is written on every call, including calls that skip the work below.
        AltriaXLaunchTime.v(TAG + " initAPngDecoderClInit");
        // The flag flips to 1 before installExtraDecoders runs, so a concurrent second call
        // returns at once without waiting for installation to finish.
        if (apngInitialized.compareAndSet(0, 1)) {
            AltriaXTrace.beginSection(TAG + " initAPngDecoderClInit");
            AltriaXLaunchTime.v(TAG + " initAPngDecoderClInit" + " >>");
            EleImageManager.getInstance().installExtraDecoders();
            AltriaXLaunchTime.v(TAG + " initAPngDecoderClInit" + " <<");
            AltriaXTrace.endSection();
        }

    }

    @Override
    public void preparePexode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84503")) {
            ipChange.ipc$dispatch("84503", new Object[]{this});
            return;
        }

        try {
            // Class.forName with initialize set to true forces Pexode's static initialization
            // through the context's class loader; any failure is ignored and prepare still runs.
            Class.forName(Pexode.class.getName(), true, context.getClassLoader());
        } catch (Exception ignored) {
        }
        // This is not guarded, so Pexode.prepare runs on every call, including every initAll().
        Pexode.prepare(context);
    }


    @Override
    public void initAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84486")) {
            ipChange.ipc$dispatch("84486", new Object[]{this});
            return;
        }

        // Order is: Phenix built with the context, then decoders installed, then Pexode prepared.
        // Repeated initAll() calls only repeat preparePexode. preparePhenix is not part of
        // initAll() and must be called on its own.
        buildPhenix();
        initApngDecoder();
        preparePexode();
    }

    @Override
    public void preparePhenix() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84518")) {
            ipChange.ipc$dispatch("84518", new Object[]{this});
            return;
        }

        AltriaXLaunchTime.v(TAG + " initPreparePhenix");
        // This is the same once-only pattern as the APNG guard; only the call that claims the flag
        // emits the trace section and the two marker logs.
        if (phenixPrepared.compareAndSet(0, 1)) {
            AltriaXTrace.beginSection(TAG + " initPreparePhenix");
            AltriaXLaunchTime.v(TAG + " initPreparePhenix" + " >>");
            EleImageManager.getInstance().initPhenixWithBitmapCache(context);
            AltriaXLaunchTime.v(TAG + " initPreparePhenix" + " <<");
            AltriaXTrace.endSection();
        }

    }

    @Override
    public void buildPhenix() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84477")) {
            ipChange.ipc$dispatch("84477", new Object[]{this});
            return;
        }

        AltriaXLaunchTime.v(TAG + " initBuildPhenix");
        if (phenixBuilt.compareAndSet(0, 1)) {
            AltriaXTrace.beginSection(TAG + " initBuildPhenix");
            AltriaXLaunchTime.v(TAG + " initBuildPhenix" + " >>");
            // Phenix is bound to the context before EleImageManager adds its log setup, and both
            // run inside a single trace section.
            Phenix.instance().with(context);
            EleImageManager.getInstance().initPhenixWithLogs(context);
            AltriaXLaunchTime.v(TAG + " initBuildPhenix" + " <<");
            AltriaXTrace.endSection();
        }
    }
}
