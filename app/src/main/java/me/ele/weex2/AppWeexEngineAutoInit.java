/*
 * Gives the Application a static init entry point kept by @Keep; init forwards it to ipc$dispatch
 * when AndroidInstantRuntime reports support for its key.
 */
package me.ele.weex2;

import android.app.Application;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class AppWeexEngineAutoInit {
    private static transient IpChange $ipChange;

    @Keep
    public static void init(Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27079")) {
            change.ipc$dispatch("27079", new Object[]{application});
            return;
        }
    }


}
