/*
 * Initialises SafeModeManager with a context supplied earlier through setContext. getInstance
 * keeps one task built from the first Application given. If setContext was never called, or the
 * context has since been collected, doRun does nothing, and any Exception thrown by the init is
 * swallowed.
 */
package me.ele.altriax.startup;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.safemode.SafeModeManager;

public class PhenixInit extends LaunchTask {
    private static transient IpChange $ipChange;

    private PhenixInit(@NonNull Application appl, @NonNull String name) {
        super(appl, name);
    }

    public static PhenixInit getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101157")) {
            return (PhenixInit) change.ipc$dispatch("101157", new Object[]{application});
        }
        // Later calls return this first instance whatever Application they pass.
        if (instance == null) {
            instance = new PhenixInit(application, "InitPhenix");
        }
        return instance;
    }

    private static PhenixInit instance;
    /** Debug flag of the build, set by the application before this task runs. */
    public static boolean debug;
    /**
     * Held weakly, so this long-lived singleton does not keep the given context alive.
     */
    private WeakReference<Context> contextRef;

    /**
     * Must be called before doRun for the run to do anything. It returns this so it can be chained
     * after getInstance.
     */
    public PhenixInit setContext(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101176")) {
            return (PhenixInit) change.ipc$dispatch("101176", new Object[]{this, context});
        }
        this.contextRef = new WeakReference<>(context);
        return this;
    }

    @Override
    public void doRun() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101168")) {
            change.ipc$dispatch("101168", new Object[]{this});
            return;
        }
        // Catching here keeps a failure in the safe-mode init from propagating out of the launch
        // task. Only Exception is caught, so an Error still escapes.
        try {
            if (contextRef != null && contextRef.get() != null) {
                SafeModeManager.getInstance().init(contextRef.get());
            }
        } catch (Exception e) {
        }
    }
}
