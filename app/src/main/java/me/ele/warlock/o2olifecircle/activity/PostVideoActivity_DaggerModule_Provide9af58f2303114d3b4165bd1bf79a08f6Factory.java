/*
 * Dagger factory that yields a VideoInfo by calling PostVideoActivity_DaggerModule's
 * provide9af58f2303114d3b4165bd1bf79a08f6 method with the Activity supplied by the injected
 * provider. The factory holds no cache, so each get call asks the provider and the module afresh
 * and may return a different VideoInfo each time. create and the constructor both build it, and
 * the static $ipChange hook, when set, takes over either method.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.warlock.o2olifecircle.publish.VideoInfo;

public final class PostVideoActivity_DaggerModule_Provide9af58f2303114d3b4165bd1bf79a08f6Factory implements Factory<VideoInfo> {
    public static transient volatile IpChange $ipChange;
    private final PostVideoActivity_DaggerModule module;

    /**
     * Supplies the Activity that the module reads to build the VideoInfo; it is queried at every
     * get call.
     */
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(-863991888);
        ReportUtil.addClassCallTime(-1220739);
    }

    /**
     * Assigns both fields directly; a null module or provider surfaces only when get runs.
     */
    public PostVideoActivity_DaggerModule_Provide9af58f2303114d3b4165bd1bf79a08f6Factory(PostVideoActivity_DaggerModule module, Provider<Activity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public VideoInfo get() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (VideoInfo) change.ipc$dispatch("ae7d11da", new Object[]{this});
        }
        // Whatever the module returns, including null, is passed back unchanged.
        return module.provide9af58f2303114d3b4165bd1bf79a08f6(activityProvider.get());
    }

    public static Factory<VideoInfo> create(PostVideoActivity_DaggerModule module, Provider<Activity> activityProvider) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("890212dd", new Object[]{module, activityProvider});
        }
        // Creates a separate factory per call, each with its own module and provider references.
        return new PostVideoActivity_DaggerModule_Provide9af58f2303114d3b4165bd1bf79a08f6Factory(module, activityProvider);
    }
}
