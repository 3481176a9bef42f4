/*
 * Supplies a VideoOutputExtension to a Dagger graph. On each get() it pulls a Compositor from the
 * injected provider and passes it to RecorderModule.getVideoSource. create is a static shortcut
 * for the constructor. The static getVideoSource turns a null result into an immediate failure
 * from Preconditions.checkNotNull.
 */
package com.taobao.taopai.business;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.VideoOutputExtension;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecorderModule_GetVideoSourceFactory implements Factory<VideoOutputExtension> {
    /**
     * Dispatch handle shared by every method in this class. When AndroidInstantRuntime.support
     * accepts it for a method's key, that method passes its arguments to ipc$dispatch and returns
     * that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1975083774);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final Provider<Compositor> compositorProvider;

    public RecorderModule_GetVideoSourceFactory(Provider<Compositor> provider) {
        this.compositorProvider = provider;
    }

    @Override // javax.inject.Provider
    public VideoOutputExtension get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138191")) {
            return (VideoOutputExtension) ipChange.ipc$dispatch("138191", new Object[]{this});
        }
        // A Compositor is requested on every call, so whether instances are shared depends on how
        // the provider is scoped.
        return getVideoSource(this.compositorProvider.get());
    }

    public static RecorderModule_GetVideoSourceFactory create(Provider<Compositor> provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138184")) {
            return (RecorderModule_GetVideoSourceFactory) ipChange.ipc$dispatch("138184", new Object[]{provider});
        }
        return new RecorderModule_GetVideoSourceFactory(provider);
    }

    public static VideoOutputExtension getVideoSource(Compositor compositor) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "138199") ? (VideoOutputExtension) ipChange.ipc$dispatch("138199", new Object[]{compositor}) : Preconditions.checkNotNull(RecorderModule.getVideoSource(compositor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
