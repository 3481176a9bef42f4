/*
 * Dagger Factory for ActionApi built on InsertRecommendCardModule.provideRecommendManager. Calls
 * run create, then get, then this class's provideRecommendManager, then the module method, which
 * calls createInstance on the provider's application scope. No result is kept, so repeated get()
 * calls each reach the provider.
 */
package me.ele.newretail.mist.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.newretail.common.biz.contract.ActionApi;

public final class ProvideRecommendManagerFactory implements Factory<ActionApi> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final InsertRecommendCardModule module;

    static {
        ReportUtil.addClassCallTime(-321643115);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !ProvideRecommendManagerFactory.class.desiredAssertionStatus();
    }

    public ProvideRecommendManagerFactory(InsertRecommendCardModule module) {
        if ($assertionsOff || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public ActionApi get() {
        return provideRecommendManager();
    }

    public ActionApi provideRecommendManager() {
        // When support accepts id 16745, the module is bypassed and the dispatch result, cast to
        // ActionApi, is returned instead.
        if (!AndroidInstantRuntime.support($ipChange, "16745")) {
            return this.module.provideRecommendManager();
        }
        return (ActionApi) $ipChange.ipc$dispatch("16745", new Object[]{this});
    }

    public static Factory<ActionApi> create(InsertRecommendCardModule module) {
        if (!AndroidInstantRuntime.support($ipChange, "16732")) {
            return new ProvideRecommendManagerFactory(module);
        }
        return (Factory) $ipChange.ipc$dispatch("16732", new Object[]{module});
    }
}
