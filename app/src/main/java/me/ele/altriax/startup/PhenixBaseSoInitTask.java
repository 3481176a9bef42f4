/*
 * Startup task named InitPhenixBaseSo that loads three native libraries, pexwebp, pexgif and
 * pexcore, in that order. Each load runs inside its own trace section named after the library
 * file. getInstance keeps one lazily created instance.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.LaunchTask;

public class PhenixBaseSoInitTask extends LaunchTask {

    private static transient IpChange $ipChange;

    private static PhenixBaseSoInitTask instance;

    public static PhenixBaseSoInitTask getInstance(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "101088")) {
            return (PhenixBaseSoInitTask) $ipChange.ipc$dispatch("101088", new Object[]{application});
        }
        if (instance == null) {
            instance = new PhenixBaseSoInitTask(application, "InitPhenixBaseSo");
        }
        return instance;
    }

    private PhenixBaseSoInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        if (AndroidInstantRuntime.support($ipChange, "101129")) {
            $ipChange.ipc$dispatch("101129", new Object[]{this});
            return;
        }

        // Each load sits in its own begin/end pair, so the trace shows how long that library took.
        // endSection runs after the try block, so the section is closed whether the load returns
        // or throws an Exception.
        AltriaXTrace.beginSection("libpexwebp.so");
        try {
            // System.loadLibrary maps the short name to the platform file name, here
            // libpexwebp.so, which matches the section label.
            System.loadLibrary("pexwebp");
        } catch (Exception unused) {
        }
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("libpexgif.so");
        try {
            System.loadLibrary("pexgif");
        } catch (Exception unused) {
        }
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("libpexcore.so");
        try {
            System.loadLibrary("pexcore");
        } catch (Exception unused) {
        }
        AltriaXTrace.endSection();
    }
}
