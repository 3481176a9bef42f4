/*
 * Adapts WMChannelActivityModule.provideTabLayout to Factory<ChannelTabController>. get delegates
 * to provide, which calls the module each time without caching the controller.
 */
package me.ele.foodchannel.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.foodchannel.widgets.tablayout.ChannelTabController;

public final class WMChannelActivityModule_ProvideTabLayoutFactory implements Factory<ChannelTabController> {
    private static transient IpChange $ipChange;
    /**
     * Computed once at class load as the inverse of desiredAssertionStatus.
     */
    private static final boolean $assertionsDisabled;
    private final WMChannelActivityModule module;

    static {
        ReportUtil.addClassCallTime(-1253615049);
        ReportUtil.addClassCallTime(-1220739);
        boolean z = true;
        if (WMChannelActivityModule_ProvideTabLayoutFactory.class.desiredAssertionStatus()) {
            z = false;
        }
        $assertionsDisabled = z;
    }

    @Override
    public ChannelTabController get() {
        return provide();
    }

    /**
     * The module null check is an assertion, so it runs only when assertions are enabled for this
     * class.
     */
    public WMChannelActivityModule_ProvideTabLayoutFactory(WMChannelActivityModule module) {
        if (!$assertionsDisabled) {
            if (module == null) {
                throw new AssertionError();
            }
        }
        this.module = module;
    }

    /**
     * Returns whatever the module's activity scope creates for ChannelTabController, unless a
     * dispatch registered for this id handles the call.
     */
    public ChannelTabController provide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4348")) {
            return (ChannelTabController) ipChange.ipc$dispatch("4348", new Object[]{this});

        }
        return this.module.provideTabLayout();
    }

    /**
     * Creates a new factory on every call, each holding a reference to the same module passed in.
     */
    public static Factory<ChannelTabController> create(WMChannelActivityModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4346")) {
            return (Factory) ipChange.ipc$dispatch("4346", new Object[]{module});

        }
        return new WMChannelActivityModule_ProvideTabLayoutFactory(module);
    }
}
