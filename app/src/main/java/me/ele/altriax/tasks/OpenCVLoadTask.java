/*
 * Provides a lazily created singleton whose loadOpenCv calls OpenCVHider.loadSo. Both getInstance
 * overloads share one static instance. The Application overload casts to ApplicationContext; if
 * that throws, it returns the existing instance, which is null when none was created before.
 * loadOpenCv does not use the stored context and has no once-only guard, so each call reaches
 * loadSo. Each method forwards to ipc$dispatch instead when AndroidInstantRuntime.support returns
 * true for its key.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.RouteMatcher;
import me.ele.opencv.OpenCVHider;

public class OpenCVLoadTask extends TraceHelper implements RouteMatcher {
    private static transient IpChange $ipChange;

    /**
     * The first caller's context is kept; contexts passed to later getInstance calls are ignored.
     */
    private static OpenCVLoadTask instance;

    public OpenCVLoadTask(@NonNull ApplicationContext context) {
        super(context);
    }

    public static OpenCVLoadTask getInstance(@NonNull ApplicationContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100554")) {
            return (OpenCVLoadTask)change.ipc$dispatch("100554", new Object[]{context});
        } else {
            if (instance == null) {
                instance = new OpenCVLoadTask(context);
            }

            return instance;
        }
    }

    public static OpenCVLoadTask getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100575")) {
            return (OpenCVLoadTask)change.ipc$dispatch("100575", new Object[]{application});
        } else {
            try {
                if (instance == null) {
                    instance = new OpenCVLoadTask((ApplicationContext) application);
                }
            } catch (Exception e) {
            }

            return instance;
        }
    }

    @Override
    public void loadOpenCv() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100586")) {
            change.ipc$dispatch("100586", new Object[]{this});
        } else {
            OpenCVHider.loadSo();
        }
    }
}
