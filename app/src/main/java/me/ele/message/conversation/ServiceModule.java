/*
 * A Dagger module that builds the message services from an OKProvider tied to the Application.
 * Each @Provides method reads the provider's application scope and returns one service.
 * MessageRemoteApi and LifecycleHook come from createInstance, and AccountFacade comes from
 * getSingleton. The three ModuleProvide factory classes call these methods again on every get, so
 * this module decides how results are reused.
 */
package me.ele.message.conversation;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.message.mcenter.MessageRemoteApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.tracking.LifecycleHook;

@dagger.Module
public class ServiceModule {
    private static transient IpChange $ipChange;
    protected final OKProvider registry;

    static {
        ReportUtil.addClassCallTime(-1345166126);
    }

    public ServiceModule(Application application) {
        // The OKProvider is bound once, here. Every provider below resolves its result through
        // this provider's application scope.
        registry = OKProvider.ofApplication(application);
    }

    @Provides
    public MessageRemoteApi provideMessageService() {
        IpChange change = $ipChange;
        // When a dispatch is registered for this id, it replaces the registry lookup entirely.
        if (AndroidInstantRuntime.support(change, "46264")) {
            return (MessageRemoteApi) change.ipc$dispatch("46264", new Object[]{this});
        }
        return registry.toApplicationScope().createInstance(MessageRemoteApi.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46266")) {
            return (AccountFacade) change.ipc$dispatch("46266", new Object[]{this});
        }
        // This is the only provider here that uses getSingleton; the other two use createInstance.
        return registry.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public LifecycleHook provideService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46262")) {
            return (LifecycleHook) change.ipc$dispatch("46262", new Object[]{this});
        }
        return registry.toApplicationScope().createInstance(LifecycleHook.class);
    }
}
