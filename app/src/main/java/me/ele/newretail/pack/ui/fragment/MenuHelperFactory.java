/*
 * Dagger-style factory that hands out a ShareMenuController by calling the stored
 * WebFragmentModule's provideWebComponent on every get(), so nothing is cached between calls;
 * create() and the constructor only store the module.
 */
package me.ele.newretail.pack.ui.fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.component.web.ShareMenuController;

public final class MenuHelperFactory implements Factory {
    private static transient IpChange $ipChange;
    /**
     * True when this class runs with assertions disabled; in that case the constructor's null
     * check is skipped entirely.
     */
    private static final boolean $assertionsOff;
    private final WebFragmentModule module;

    static {
        ReportUtil.addClassCallTime(-1859683359);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !MenuHelperFactory.class.desiredAssertionStatus();
    }

    @Override
    public Object get() {
        return provideMenuHelper();
    }

    public MenuHelperFactory(WebFragmentModule module) {
        // With assertions on, a null module throws AssertionError here; with them off, null is
        // stored and the failure moves to provideMenuHelper.
        if ($assertionsOff || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public ShareMenuController provideMenuHelper() {
        IpChange ipChange = $ipChange;
        // If $ipChange is set and AndroidInstantRuntime.support accepts this key, ipc$dispatch
        // produces the result with this as argument; otherwise the module builds it.
        return (ShareMenuController) (AndroidInstantRuntime.support(ipChange, "14468") ? ipChange.ipc$dispatch("14468", new Object[]{this}) : this.module.provideWebComponent());
    }

    public static Factory<ShareMenuController> create(WebFragmentModule module) {
        IpChange ipChange = $ipChange;
        return (Factory) (AndroidInstantRuntime.support(ipChange, "14462") ? ipChange.ipc$dispatch("14462", new Object[]{module}) : new MenuHelperFactory(module));
    }
}
