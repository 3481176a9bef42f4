/*
 * Runs the debug "init" method through DebugInvoker with the Application as its only argument, and
 * only in the main process, so other processes do nothing.
 */
package me.ele.startup2;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.DebugInvoker;

public class ApplicationInit {
    private static transient IpChange $ipChange;

    public static void initApplication(@NonNull Application application, boolean isMainProcess) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "100041")) {
            if (isMainProcess) {
                DebugInvoker.invokeDebugMethod("init", Application.class, application);
            }
        } else {
            // When the dispatcher reports support for this id, the whole call, with both
            // arguments, goes to it and the main-process check is not applied here.
            ipChange.ipc$dispatch("100041", new Object[]{application, Boolean.valueOf(isMainProcess)});
        }
    }
}
