/*
 * Supplies an optional ExtensionModule from an Activity and the TaopaiParams by forwarding both to
 * BusinessModule.getExtensionModule. That method parses the uri in params and hands it, with the
 * activity cast to ObjectLocator, to a factory from ExtensionModuleBootstrap; a missing uri, a
 * failed bootstrap lookup or a missing factory gives null. No null check wraps the result here, in
 * keeping with the @Nullable marking.
 */
package com.taobao.taopai.business;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.api.extension.ExtensionModule;
import com.taobao.taopai.business.common.model.TaopaiParams;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessModule_GetExtensionModuleFactory implements Factory<ExtensionModule> {

    /**
     * When this is set and supports the method's id, ipc$dispatch receives the arguments and its
     * result is returned in place of the normal body.
     */
    private static transient IpChange $ipChange;
    private final Provider<Activity> activityProvider;
    private final Provider<TaopaiParams> paramsProvider;

    static {
        ReportUtil.addClassCallTime(426846283);
        ReportUtil.addClassCallTime(-1220739);
    }

    public BusinessModule_GetExtensionModuleFactory(Provider<Activity> activityProvider, Provider<TaopaiParams> paramsProvider) {
        this.activityProvider = activityProvider;
        this.paramsProvider = paramsProvider;
    }

    @Nullable
    @Override
    public ExtensionModule get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134961")) {
            return (ExtensionModule) ipChange.ipc$dispatch("134961", new Object[]{this});
        }
        // Both providers are read on every call, so a fresh module may be built each time, and the
        // activity supplied must implement ObjectLocator.
        return getExtensionModule(activityProvider.get(), paramsProvider.get());
    }

    public static BusinessModule_GetExtensionModuleFactory create(
            Provider<Activity> activityProvider, Provider<TaopaiParams> paramsProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134956")) {
            return (BusinessModule_GetExtensionModuleFactory) ipChange.ipc$dispatch("134956", new Object[]{activityProvider, paramsProvider});
        }
        return new BusinessModule_GetExtensionModuleFactory(activityProvider, paramsProvider);
    }

    @Nullable
    public static ExtensionModule getExtensionModule(Activity activity, TaopaiParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134973")) {
            return (ExtensionModule) ipChange.ipc$dispatch("134973", new Object[]{activity, params});
        }
        return BusinessModule.getExtensionModule(activity, params);     // com.taobao.taopai.business.BusinessModule
    }
}
