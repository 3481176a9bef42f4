/*
 * Dagger factory for the VideoInfo binding. It keeps the module and a Provider<Activity>; each
 * get() asks that provider for the activity and passes it to the module's matching provider
 * method. The extra is therefore looked up again on every call, with no caching in this class.
 * Callers obtain it through the static create.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoverSelectActivity_DaggerModule_Provide9af58f2303114d3b4165bd1bf79a08f6Factory implements Factory<VideoInfo> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final Provider<Activity> activityProvider;
    private final CoverSelectActivity_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(712182578);
        ReportUtil.addClassCallTime(-1220739);
        // True when assertions are disabled for this class; the constructor then skips its null
        // checks and stores whatever it is given.
        $assertionsDisabled = !CoverSelectActivity_DaggerModule_Provide9af58f2303114d3b4165bd1bf79a08f6Factory.class.desiredAssertionStatus();
    }

    public CoverSelectActivity_DaggerModule_Provide9af58f2303114d3b4165bd1bf79a08f6Factory(CoverSelectActivity_DaggerModule coverSelectActivity_DaggerModule, Provider<Activity> provider) {
        // With assertions on, a null module or a null provider throws AssertionError, and the
        // module is checked first.
        if ($assertionsDisabled || coverSelectActivity_DaggerModule != null) {
            this.module = coverSelectActivity_DaggerModule;
            if ($assertionsDisabled || provider != null) {
                this.activityProvider = provider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static Factory<VideoInfo> create(CoverSelectActivity_DaggerModule coverSelectActivity_DaggerModule, Provider<Activity> provider) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/warlock/o2olifecircle/publish/CoverSelectActivity_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;", new Object[]{coverSelectActivity_DaggerModule, provider});
        }
        return new CoverSelectActivity_DaggerModule_Provide9af58f2303114d3b4165bd1bf79a08f6Factory(coverSelectActivity_DaggerModule, provider);
    }

    @Override
    public VideoInfo get() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (VideoInfo) ipChange.ipc$dispatch("get.()Lme/ele/warlock/o2olifecircle/publish/VideoInfo;", new Object[]{this});
        }
        // The activity is fetched first and then handed to the module, which resolves the
        // video_info extra for it.
        return this.module.provide9af58f2303114d3b4165bd1bf79a08f6(this.activityProvider.get());
    }
}
