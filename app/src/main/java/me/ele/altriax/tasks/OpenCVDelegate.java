/*
 * Loads the OpenCVHider native library behind the OpenCVBridge interface. A lazily created static
 * singleton can be reached from either an ApplicationContext or an Application.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.OpenCVBridge;
import me.ele.opencv.OpenCVHider;

public class OpenCVDelegate extends AggregationTracer implements OpenCVBridge {

    /**
     * When this hook supports a method's key, the call goes to ipc$dispatch instead of the
     * method's own body.
     */
    private static transient IpChange $ipChange;
    private static OpenCVDelegate instance;

    public static OpenCVDelegate getInstance(@NonNull ApplicationContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84366")) {
            return (OpenCVDelegate) ipChange.ipc$dispatch("84366", new Object[]{context});
        }
        // Only the first call builds the instance; later calls return it whatever context they
        // pass.
        if (instance == null) {
            instance = new OpenCVDelegate(context);
        }
        return instance;
    }

    public static OpenCVDelegate getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84389")) {
            return (OpenCVDelegate) ipChange.ipc$dispatch("84389", new Object[]{application});
        }
        // A failed cast to ApplicationContext is caught and ignored, and the method returns the
        // existing instance, or null if none exists yet.
        try {
            if (instance == null) {
                instance = new OpenCVDelegate((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public OpenCVDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override // me.ele.altriax.launcher.biz.bridge.callback.OpenCVBridge
    public void loadOpenCv() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84398")) {
            ipChange.ipc$dispatch("84398", new Object[]{this});
        } else {
            // No once-only flag is kept here, so every loadOpenCv call reaches OpenCVHider.loadSo
            // again.
            OpenCVHider.loadSo();
        }
    }
}
