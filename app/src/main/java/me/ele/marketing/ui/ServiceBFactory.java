/*
 * A Dagger Factory that supplies a PopupManager by calling
 * DiscoveryFragmentModule.provideServiceInterface. It mirrors ServiceAFactory: a static create
 * method, a constructor that holds the module, and get, which forwards through provideBridge on
 * every call. Any sharing of the returned PopupManager depends on the module.
 */
package me.ele.marketing.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.share.PopupManager;

public final class ServiceBFactory implements Factory<PopupManager> {
    private static transient IpChange $ipChange;
    /**
     * This is the negation of desiredAssertionStatus, so a null module raises AssertionError only
     * when assertions are enabled. When they are disabled, null is stored and the failure shows up
     * later in provideBridge.
     */
    private static final boolean $assertionsOff;
    private final DiscoveryFragmentModule module;

    static {
        ReportUtil.addClassCallTime(-593345495);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !ServiceBFactory.class.desiredAssertionStatus();
    }

    @Override
    public PopupManager get() {
        return provideBridge();
    }

    public ServiceBFactory(DiscoveryFragmentModule module) {
        if (!$assertionsOff) {
            if (module == null) {
                throw new AssertionError();
            }
        }
        this.module = module;
    }

    /**
     * If a replacement is registered, the call goes to it. Otherwise the module's
     * provideServiceInterface result is returned without any check.
     */
    public PopupManager provideBridge() {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "24450");
        if (supported) {
            return (PopupManager) ipChange.ipc$dispatch("24450", new Object[]{this});
        }
        return this.module.provideServiceInterface();
    }

    public static Factory<PopupManager> create(DiscoveryFragmentModule module) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "24438");
        if (supported) {
            return (Factory) ipChange.ipc$dispatch("24438", new Object[]{module});
        }
        return new ServiceBFactory(module);
    }
}
