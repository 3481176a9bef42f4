/*
 * Supplies an optional ExtensionModule built from a Fragment and the TaopaiParams. get() reads
 * both providers and passes them to BusinessFragmentModule.getExtensionModule by way of the static
 * method here. Unlike the cache and catalog factories, no null check wraps the result, in line
 * with the @Nullable marking, so callers must accept null.
 */
package com.taobao.taopai.business;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.api.extension.ExtensionModule;
import com.taobao.taopai.business.common.model.TaopaiParams;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessFragmentModule_GetExtensionModuleFactory implements Factory<ExtensionModule> {

    /**
     * When this is set and supports the method's id, ipc$dispatch receives the arguments and its
     * result is returned in place of the normal body.
     */
    private static transient IpChange $ipChange;
    private final Provider<Fragment> fragmentProvider;
    private final Provider<TaopaiParams> paramsProvider;

    static {
        ReportUtil.addClassCallTime(1030763963);
        ReportUtil.addClassCallTime(-1220739);
    }

    public BusinessFragmentModule_GetExtensionModuleFactory(Provider<Fragment> fragmentProvider, Provider<TaopaiParams> paramsProvider) {
        this.fragmentProvider = fragmentProvider;
        this.paramsProvider = paramsProvider;
    }

    @Nullable
    @Override
    public ExtensionModule get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134959")) {
            return (ExtensionModule) ipChange.ipc$dispatch("134959", new Object[]{this});
        }
        // The Fragment is fetched first, then the params, and both are resolved again on every
        // call.
        return getExtensionModule(fragmentProvider.get(), paramsProvider.get());
    }

    public static BusinessFragmentModule_GetExtensionModuleFactory create(
            Provider<Fragment> fragmentProvider, Provider<TaopaiParams> paramsProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134952")) {
            return (BusinessFragmentModule_GetExtensionModuleFactory) ipChange.ipc$dispatch("134952", new Object[]{fragmentProvider, paramsProvider});
        }
        return new BusinessFragmentModule_GetExtensionModuleFactory(fragmentProvider, paramsProvider);
    }

    @Nullable
    public static ExtensionModule getExtensionModule(Fragment fragment, TaopaiParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134965")) {
            return (ExtensionModule) ipChange.ipc$dispatch("134965", new Object[]{fragment, params});
        }
        // The module's result, null included, is returned unchanged.
        return BusinessFragmentModule.getExtensionModule(fragment, params);
    }
}
