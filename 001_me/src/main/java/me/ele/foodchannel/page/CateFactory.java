/*
 * Adapts a PageModule to Factory<StatusBarHelper>: create() wraps the module, and get() delegates
 * to provideCateView(), where the IpChange hook may answer before module.provideStatusBarHelper()
 * is reached.
 */
package me.ele.foodchannel.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.shopping.ui.shops.cate.StatusBarHelper;

/**
 * Supplies module.provideStatusBarHelper() as a StatusBarHelper; no value is cached between get() calls.
 */
public final class CateFactory implements Factory<StatusBarHelper> {
    static {
        ReportUtil.addClassCallTime(1576393480);
        ReportUtil.addClassCallTime(-1220739);
    }

    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final PageModule module;

    static {
        // Set once at class load; true means the constructor's assertion on module is skipped.
        $assertionsOff = !CateFactory.class.desiredAssertionStatus();
    }

    public CateFactory(PageModule module) {
        // Without assertions a null module is kept and only fails, with a NullPointerException,
        // when provideCateView() falls through to the module.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public StatusBarHelper get() {
        return provideCateView();
    }

    public StatusBarHelper provideCateView() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "4448")
                ? (StatusBarHelper) change.ipc$dispatch("4448", new Object[]{this})
                : module.provideStatusBarHelper();
    }

    public static Factory<StatusBarHelper> create(PageModule module) {
        // Returns a new CateFactory per call unless the hook handles key "4436" instead.
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "4436")
                ? (Factory) change.ipc$dispatch("4436", new Object[]{module})
                : new CateFactory(module);
    }
}
