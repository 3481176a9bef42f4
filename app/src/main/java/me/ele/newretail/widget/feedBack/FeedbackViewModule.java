/*
 * Supplies the account service for FeedbackView injection by looking up AccountFacade in an
 * OKProvider obtained for the given Application.
 */
package me.ele.newretail.widget.feedBack;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

@Module
public class FeedbackViewModule {
    private static transient IpChange $ipChange;
    protected final OKProvider serviceHub;

    static {
        ReportUtil.addClassCallTime(1545626584);
    }

    public FeedbackViewModule(Application application) {
        // The hub is obtained once, at construction, and is kept for every later
        // provideAccountService call.
        this.serviceHub = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountFacade provideAccountService() {
        if (AndroidInstantRuntime.support($ipChange, "19124")) {
            return (AccountFacade) $ipChange.ipc$dispatch("19124", new Object[]{this});
        }
        // Each call goes through the hub's application scope to retrieve the AccountFacade held
        // there.
        return this.serviceHub.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
