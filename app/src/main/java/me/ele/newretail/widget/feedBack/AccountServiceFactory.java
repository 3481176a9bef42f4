/*
 * Supplies AccountFacade instances to the injection graph by asking the FeedbackViewModule it was
 * built with each time get() is called, without keeping the result, so every lookup reaches the
 * module again.
 */
package me.ele.newretail.widget.feedBack;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

@SuppressWarnings("unchecked")
public final class AccountServiceFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final FeedbackViewModule feedbackViewModule;

    static {
        ReportUtil.addClassCallTime(-445368326);
        ReportUtil.addClassCallTime(-1220739);
        // True when the JVM runs with assertions disabled; the constructor then skips its null
        // check.
        $assertionsOff = !AccountServiceFactory.class.desiredAssertionStatus();
    }

    @Override
    public Object get() {
        return provide();
    }

    public AccountServiceFactory(FeedbackViewModule module) {
        // A null module is rejected only when assertions are enabled; with assertions off it is
        // stored as given.
        if ($assertionsOff || module != null) {
            this.feedbackViewModule = module;
            return;
        }
        throw new AssertionError();
    }

    public AccountFacade provide() {
        // When the runtime hook reports support for this key, the call is handed to $ipChange and
        // its result is returned in place of the module lookup.
        if (AndroidInstantRuntime.support($ipChange, "19056")) {
            return (AccountFacade) $ipChange.ipc$dispatch("19056", new Object[]{this});
        }
        return this.feedbackViewModule.provideAccountService();
    }

    public static Factory<AccountFacade> create(FeedbackViewModule module) {
        if (AndroidInstantRuntime.support($ipChange, "19047")) {
            return (Factory) $ipChange.ipc$dispatch("19047", new Object[]{module});
        }
        return new AccountServiceFactory(module);
    }
}
