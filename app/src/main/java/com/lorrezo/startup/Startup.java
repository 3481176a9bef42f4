/*
 * initialize does work only when AndroidInstantRuntime reports support for its id, and then
 * forwards the application and module to ipc$dispatch; otherwise it returns without effect.
 */
package com.lorrezo.startup;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Startup {
    private static transient IpChange $ipChange;

    public static void initialize(Application application, String module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94617")) {
            ipChange.ipc$dispatch("94617", new Object[]{application, module});
        }
    }
}
