/*
 * Adapts a PageModule to Factory<CHLTabLayoutHelper>: each get() goes through provideTabLayout(),
 * which returns module.provideMessageOverlay() unless the IpChange hook supports the key and
 * answers instead.
 */
package me.ele.foodchannel.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.foodchannel.widgets.tablayoutv2.CHLTabLayoutHelper;

/**
 * Supplies module.provideMessageOverlay() as a CHLTabLayoutHelper; needs no activity, only the
 * module.
 */
public final class TabLayoutFactory implements Factory<CHLTabLayoutHelper> {
    static {
        ReportUtil.addClassCallTime(-302609701);
        ReportUtil.addClassCallTime(-1220739);
    }

    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    /**
     * The only instance state; set once in the constructor and read on each provideTabLayout()
     * call.
     */
    private final PageModule module;

    static {
        // Evaluated after the ReportUtil block above, since static initializers run in textual
        // order.
        $assertionsOff = !TabLayoutFactory.class.desiredAssertionStatus();
    }

    public TabLayoutFactory(PageModule module) {
        // Skipped when assertions are off, so a null module is only detected when
        // provideTabLayout() falls through to it.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public CHLTabLayoutHelper get() {
        return provideTabLayout();
    }

    public CHLTabLayoutHelper provideTabLayout() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "4440")
                ? (CHLTabLayoutHelper) change.ipc$dispatch("4440", new Object[]{this})
                : module.provideMessageOverlay();
    }

    public static Factory<CHLTabLayoutHelper> create(PageModule module) {
        // Hands back a fresh TabLayoutFactory per call unless the hook supplies the result.
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "4437")
                ? (Factory) change.ipc$dispatch("4437", new Object[]{module})
                : new TabLayoutFactory(module);
    }
}
