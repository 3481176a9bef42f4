/*
 * Builds the message center presenter graph. A Builder takes one ServiceModule, and build creates
 * a component that turns it into three providers, for AccountFacade, MessageRemoteApi and
 * LifecycleHook. These are combined in a ServiceMembersInjector, and inject fills a
 * MessagePresenter's fields through it. The shape matches DaggerBrandPresenterComponent, but this
 * class implements expPresenter.
 */
package me.ele.message.conversation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.message.mcenter.MessageRemoteApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.tracking.LifecycleHook;

public final class DaggerMessageCenterPresenterComponent implements expPresenter {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Each provider field is set once in initialize and kept for the component's lifetime.
     */
    private Provider<AccountFacade> accountProvider;
    private MembersInjector<MessagePresenter> membersInjector;
    private Provider<MessageRemoteApi> presenterProvider;
    private Provider<LifecycleHook> serviceProvider;

    public static final class Builder {
        private static transient /* synthetic */ IpChange $ipChange;
        private ServiceModule module;

        static {
            ReportUtil.addClassCallTime(1970561432);
        }

        private Builder() {
        }

        public expPresenter build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46268")) {
                return (expPresenter) ipChange.ipc$dispatch("46268", new Object[]{this});
            } else if (this.module != null) {
                return new DaggerMessageCenterPresenterComponent(this);
            } else {
                // Building without setModule throws IllegalStateException, and setModule itself
                // rejects null.
                throw new IllegalStateException("messageCenterPresenter_DaggerModule must be set");
            }
        }

        public Builder setModule(ServiceModule serviceModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46273")) {
                return (Builder) ipChange.ipc$dispatch("46273", new Object[]{this, serviceModule});
            } else if (serviceModule != null) {
                this.module = serviceModule;
                return this;
            } else {
                throw new NullPointerException("messageCenterPresenter_DaggerModule");
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(1447091137);
        ReportUtil.addClassCallTime(-1646920489);
    }

    /**
     * Private, and called only from Builder.build after the module check.
     */
    private DaggerMessageCenterPresenterComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46251")) {
            return (Builder) ipChange.ipc$dispatch("46251", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46255")) {
            ipChange.ipc$dispatch("46255", new Object[]{this, builder});
            return;
        }
        // All three factories read the same ServiceModule. The injector takes their providers in
        // the order account, message API, lifecycle hook.
        this.accountProvider = ModuleProvideAccountServiceFactory.create(builder.module);
        this.presenterProvider = ModuleProvideMessageServiceFactory.create(builder.module);
        this.serviceProvider = ModuleProvideServiceFactory.create(builder.module);
        this.membersInjector = ServiceMembersInjector.create(this.accountProvider, this.presenterProvider, this.serviceProvider);
    }

    @Override
    public void inject(MessagePresenter messagePresenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46259")) {
            ipChange.ipc$dispatch("46259", new Object[]{this, messagePresenter});
        } else {
            // Forwards to the injector assembled in initialize.
            this.membersInjector.injectMembers(messagePresenter);
        }
    }
}
