/*
 * Dagger factory that wraps a BrandPresenterModule and forwards each get() to the module's
 * provider method, so callers obtain the MessageRemoteApi through the Factory interface.
 */
package me.ele.message.conversation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.message.mcenter.MessageRemoteApi;

public final class BrandPresenterModuleFactory implements Factory {
    private static transient /* synthetic */ IpChange $ipChange;
    private final BrandPresenterModule module;

    static {
        ReportUtil.addClassCallTime(-144824783);
        ReportUtil.addClassCallTime(-1220739);
    }

    public BrandPresenterModuleFactory(BrandPresenterModule module) {
        // Checked only when Java assertions are enabled; otherwise a null module fails later, in
        // get().
        assert module != null;
        this.module = module;
    }

    @Override
    public MessageRemoteApi get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46277")) {
            return (MessageRemoteApi) ipChange.ipc$dispatch("46277", new Object[]{this});
        }
        // No memoization: each get() returns whatever the module returns for that call.
        return this.module.provideBrandPresenter();
    }

    /**
     * Static entry point used instead of the constructor; it returns the typed Factory.
     */
    public static Factory<MessageRemoteApi> create(BrandPresenterModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46272")) {
            return (Factory) ipChange.ipc$dispatch("46272", new Object[]{module});
        }
        return new BrandPresenterModuleFactory(module);
    }
}
