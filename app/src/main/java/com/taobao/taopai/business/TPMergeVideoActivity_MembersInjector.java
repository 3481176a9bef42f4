/*
 * Injects an ExtensionModule into a TPMergeVideoActivity's extensionModule field. create wraps a
 * provider, and each injectMembers call takes one module from that provider and hands it to the
 * static injectExtensionModule, which assigns the field.
 */
package com.taobao.taopai.business;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.api.extension.ExtensionModule;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TPMergeVideoActivity_MembersInjector implements MembersInjector<TPMergeVideoActivity> {
	/**
	 * Static hook: when AndroidInstantRuntime supports a method's key, the call is forwarded to
	 * ipc$dispatch and the body is skipped.
	 */
	private static transient IpChange $ipChange;

    private final Provider<ExtensionModule> extensionModuleProvider;

    static {
        ReportUtil.addClassCallTime(-853780731);
        ReportUtil.addClassCallTime(9544392);
    }

    public TPMergeVideoActivity_MembersInjector(Provider<ExtensionModule> extensionModuleProvider) {
        this.extensionModuleProvider = extensionModuleProvider;
    }

    public static MembersInjector<TPMergeVideoActivity> create(Provider<ExtensionModule> extensionModuleProvider) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "136497")) {
			return (MembersInjector) ipChange.ipc$dispatch("136497", new Object[] { extensionModuleProvider });
		}
        return new TPMergeVideoActivity_MembersInjector(extensionModuleProvider);
    }

    @Override
    public void injectMembers(TPMergeVideoActivity instance) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "136511")) {
			ipChange.ipc$dispatch("136511", new Object[] { this, instance });
			return;
		}
        // The provider is queried on every injection, so whether instances share a module depends
        // on the provider.
        injectExtensionModule(instance, extensionModuleProvider.get());
    }

    public static void injectExtensionModule(TPMergeVideoActivity instance, ExtensionModule extensionModule) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "136506")) {
			ipChange.ipc$dispatch("136506", new Object[] { instance, extensionModule });
			return;
		}
        // Writes the field directly, so it is set only when this injector runs.
        instance.extensionModule = extensionModule;
    }
}
