/*
 * Adapts a PageModule to Factory<SearchTransitionHelper>: get() runs provideChannelView(), which
 * returns the IpChange hook's answer when it supports the key and otherwise whatever
 * module.provideMsgBoxManager() gives. create() and the constructor only store the module.
 */
package me.ele.foodchannel.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.foodchannel.search.SearchTransitionHelper;

/**
 * Supplies module.provideMsgBoxManager() as a SearchTransitionHelper, asking the module anew on
 * every get().
 */
public final class ChannelFactory implements Factory<SearchTransitionHelper> {
    static {
        ReportUtil.addClassCallTime(664589609);
        ReportUtil.addClassCallTime(-1220739);
    }

    /**
     * One static slot shared by every ChannelFactory instance, read fresh at the start of each
     * method.
     */
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final PageModule module;

    static {
        $assertionsOff = !ChannelFactory.class.desiredAssertionStatus();
    }

    public ChannelFactory(PageModule module) {
        // Enforced only with assertions enabled for this class; otherwise construction succeeds
        // with null.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public SearchTransitionHelper get() {
        return provideChannelView();
    }

    public SearchTransitionHelper provideChannelView() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "4355")
                ? (SearchTransitionHelper) change.ipc$dispatch("4355", new Object[]{this})
                : module.provideMsgBoxManager();
    }

    public static Factory<SearchTransitionHelper> create(PageModule module) {
        // No instance is cached here, so repeated calls yield distinct factories over the same
        // module.
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "4352")
                ? (Factory) change.ipc$dispatch("4352", new Object[]{module})
                : new ChannelFactory(module);
    }
}
