/*
 * Dagger factory that supplies a String by asking PostVideoActivity_DaggerModule's
 * provide1cc3446b2375f7a623f4029566dcb577 method, passing it the Activity taken from the injected
 * provider. Nothing is cached: each get call fetches the Activity again and calls the module
 * again. Callers build instances through create or the constructor, and both paths defer to the
 * static $ipChange hook when it is set.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostVideoActivity_DaggerModule_Provide1cc3446b2375f7a623f4029566dcb577Factory implements Factory<String> {
    public static transient volatile IpChange $ipChange;
    private final PostVideoActivity_DaggerModule module;

    /**
     * The Activity is drawn from this provider at each get call rather than at construction.
     */
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(-865557530);
        ReportUtil.addClassCallTime(-1220739);
    }

    /**
     * Stores both arguments without null checks; a null one fails only on the first get call.
     */
    public PostVideoActivity_DaggerModule_Provide1cc3446b2375f7a623f4029566dcb577Factory(PostVideoActivity_DaggerModule module, Provider<Activity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("5615b163", new Object[]{this});
        }
        // Resolves the Activity first, then passes it to the module, whose return value goes back
        // unchanged.
        return module.provide1cc3446b2375f7a623f4029566dcb577(activityProvider.get());
    }

    public static Factory<String> create(PostVideoActivity_DaggerModule module, Provider<Activity> activityProvider) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("890212dd", new Object[]{module, activityProvider});
        }
        // Each call builds a fresh factory; no instance is shared between callers.
        return new PostVideoActivity_DaggerModule_Provide1cc3446b2375f7a623f4029566dcb577Factory(module, activityProvider);
    }
}
