/*
 * Dagger factory that serves AccountBizApi by delegating each get() to the held ActivityModule's
 * provideAccountBiz. create() and the constructor both bind the module, with a null check that
 * fires only when assertions are enabled for this class.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;

public final class ActivityModuleProvideAccountBizFactory implements Factory<AccountBizApi> {
    private static transient IpChange $ipChange = null;
    /**
     * True when assertions are disabled for this class, in which case a null module is accepted
     * without error.
     */
    private static final boolean $assertionsOff = (!ActivityModuleProvideAccountBizFactory.class.desiredAssertionStatus());
    private final ActivityModule module;

    static {
        ReportUtil.addClassCallTime(1390129134);
        ReportUtil.addClassCallTime(-1220739);
    }

    public ActivityModuleProvideAccountBizFactory(ActivityModule activityModule) {
        if ($assertionsOff || activityModule != null) {
            this.module = activityModule;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public AccountBizApi get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26030")) {
            return (AccountBizApi) ipChange.ipc$dispatch("26030", new Object[]{this});
        }
        // Nothing is cached here, so every get() asks the module again.
        return this.module.provideAccountBiz();
    }

    public static Factory<AccountBizApi> create(ActivityModule activityModule) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26025")) {
            return (Factory) ipChange.ipc$dispatch("26025", new Object[]{activityModule});
        }
        return new ActivityModuleProvideAccountBizFactory(activityModule);
    }
}
