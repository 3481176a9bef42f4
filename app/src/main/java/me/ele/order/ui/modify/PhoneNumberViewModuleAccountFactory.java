/*
 * Dagger Factory over PhoneNumberViewModule that yields its AccountFacade. create() or the
 * constructor binds one module, and every get() delegates to provideUserService(), which calls
 * module.provideUserService(), so each value comes from that module's registry lookup. Each of
 * these methods gives way to the $ipChange dispatcher when it supports the method's key.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class PhoneNumberViewModuleAccountFactory implements Factory<AccountFacade> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1962830398);
        ReportUtil.addClassCallTime(-1220739);
    }

    /**
     * Final and set once; the assert rejects null only with assertions enabled.
     */
    private final PhoneNumberViewModule module;

    public PhoneNumberViewModuleAccountFactory(PhoneNumberViewModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountFacade get() {
        // Defers to provideUserService so both the dispatcher check and the module call apply to
        // Dagger's get().
        return provideUserService();
    }

    public AccountFacade provideUserService() {
        if (AndroidInstantRuntime.support($ipChange, "41470")) {
            return (AccountFacade) $ipChange.ipc$dispatch("41470", new Object[]{this});
        } else {
            return module.provideUserService();
        }
    }

    /**
     * Static counterpart of the constructor, matching the create(module) form the components call.
     */
    public static Factory<AccountFacade> create(PhoneNumberViewModule module) {
        if (AndroidInstantRuntime.support($ipChange, "41462")) {
            return (Factory<AccountFacade>) $ipChange.ipc$dispatch("41462", new Object[]{module});
        } else {
            return new PhoneNumberViewModuleAccountFactory(module);
        }
    }

}
