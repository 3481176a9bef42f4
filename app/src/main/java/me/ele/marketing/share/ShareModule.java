/*
 * Dagger module that supplies the three share helpers injected into ShareServiceImpl. Each
 * provider asks the OKProvider, built from the Application, for the application-scope singleton of
 * the requested class. It never creates a helper itself.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Provides;

import me.ele.component2.OKProvider;

@dagger.Module
public class ShareModule {
    private static transient IpChange $ipChange;

    /**
     * Built once in the constructor from the Application, and read by every provider.
     */
    protected final OKProvider registry;

    public ShareModule(final Application application) {
        this.registry = OKProvider.ofApplication(application);
    }

    @Provides
    public DingTalkShareHelper provideShareInfoManager() {
        IpChange ipChange = $ipChange;
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "43108");
        if (hasAndroidInstantRuntimeSupport) {
            return (DingTalkShareHelper) ipChange.ipc$dispatch("43108", new Object[]{this});
        }
        return registry.toApplicationScope().getSingleton(DingTalkShareHelper.class);
    }

    @Provides
    public QqShare provideQqShareManager() {
        IpChange ipChange = $ipChange;
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "43113");
        if (hasAndroidInstantRuntimeSupport) {
            return (QqShare) ipChange.ipc$dispatch("43113", new Object[]{this});
        }
        return registry.toApplicationScope().getSingleton(QqShare.class);
    }

    @Provides
    public WeixinShareApi provideWeixinShareManager() {
        IpChange ipChange = $ipChange;
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "43119");
        if (hasAndroidInstantRuntimeSupport) {
            return (WeixinShareApi) ipChange.ipc$dispatch("43119", new Object[]{this});
        }
        return registry.toApplicationScope().getSingleton(WeixinShareApi.class);
    }
}
