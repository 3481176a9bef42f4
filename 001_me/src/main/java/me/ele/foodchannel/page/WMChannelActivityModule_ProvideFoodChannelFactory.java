/*
 * Adapts WMChannelActivityModule.provideFoodChannel, which returns a SearchTransitionHelper, to
 * Dagger's Factory interface. Nothing is cached, so every get goes back to the module and its
 * activity scope.
 */
package me.ele.foodchannel.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.foodchannel.search.SearchTransitionHelper;

public final class WMChannelActivityModule_ProvideFoodChannelFactory implements Factory<SearchTransitionHelper> {
    private static transient IpChange $ipChange;
    /**
     * Set in the static block to the inverse of desiredAssertionStatus. It guards only the
     * constructor's null check.
     */
    private static final boolean $assertionsDisabled;
    private final WMChannelActivityModule module;

    static {
        ReportUtil.addClassCallTime(1676163205);
        ReportUtil.addClassCallTime(-1220739);
        boolean z = true;
        if (WMChannelActivityModule_ProvideFoodChannelFactory.class.desiredAssertionStatus()) {
            z = false;
        }
        $assertionsDisabled = z;
    }

    @Override
    public SearchTransitionHelper get() {
        return provide();
    }

    /**
     * With assertions off, a null module is accepted here and fails later, in provide, with
     * NullPointerException.
     */
    public WMChannelActivityModule_ProvideFoodChannelFactory(WMChannelActivityModule module) {
        if (!$assertionsDisabled) {
            if (module == null) {
                throw new AssertionError();
            }
        }
        this.module = module;
    }

    /**
     * Forwards to ipc$dispatch when AndroidInstantRuntime supports this id, and otherwise to the
     * module's provider method.
     */
    public SearchTransitionHelper provide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4360")) {
            return (SearchTransitionHelper) ipChange.ipc$dispatch("4360", new Object[]{this});

        }
        return this.module.provideFoodChannel();
    }

    /**
     * Returns a new factory on each call, typed as Factory<SearchTransitionHelper> for the
     * component that holds it.
     */
    public static Factory<SearchTransitionHelper> create(WMChannelActivityModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4356")) {
            return (Factory) ipChange.ipc$dispatch("4356", new Object[]{module});

        }
        return new WMChannelActivityModule_ProvideFoodChannelFactory(module);
    }
}
