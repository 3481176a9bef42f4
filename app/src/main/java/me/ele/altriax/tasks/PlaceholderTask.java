/*
 * Provides a lazily created shared instance whose pause callback does no work of its own. onPause
 * only forwards to the IpChange hook when one supports its key and otherwise returns with nothing
 * done. Both getInstance overloads fill the same static field; the Application overload casts to
 * ApplicationContext and swallows any exception, so it can return null.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.PauseListener;

/**
 * Lifecycle step whose callback performs no work.
 */
public class PlaceholderTask extends TraceHelper implements PauseListener {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Shared by both getInstance overloads; whichever runs first fixes the context this instance
     * holds.
     */
    private static PlaceholderTask instance = null;

    public static PlaceholderTask getInstance(@NonNull ApplicationContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100667")) {
            return (PlaceholderTask) ipChange.ipc$dispatch("100667", new Object[]{context});
        }
        if (instance == null)
            instance = new PlaceholderTask(context);
        return instance;
    }

    public static PlaceholderTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100681")) {
            return (PlaceholderTask) ipChange.ipc$dispatch("100681", new Object[]{application});
        }
        try{
            if (instance == null)
                instance = new PlaceholderTask((ApplicationContext) application);
        }catch (Exception ignored){}
        return instance;
    }

    public PlaceholderTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100698")) {
            // Unlike the other callbacks here there is no return after dispatch, but since nothing
            // follows, the outcome is the same.
            ipChange.ipc$dispatch("100698", new Object[]{this});
        }
    }
}
