/*
 * Dagger-style component that injects a WebContainerImpl. Building requires a JsImplModule. From
 * that module, initialize derives four providers: the activity, the address service, the user
 * service facade and the account service delegate. It combines them into one members injector,
 * which inject applies to each container. All four providers are created from the same module
 * instance.
 */
package me.ele.component.web;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountServiceDelegate;
import me.ele.service.account.UserServiceFacade;
import me.ele.service.address.AddressService;

public final class JsImplComponent implements WebComponent {
    private static transient IpChange $ipChange;
    /**
     * These providers are created once in initialize and kept for the component's lifetime; only
     * membersInjector is used afterwards.
     */
    private Provider<Activity> activityProvider;
    private Provider<AccountServiceDelegate> accountServiceProvider;
    private MembersInjector<WebContainerImpl> membersInjector;
    private Provider<AddressService> serviceProvider;
    private Provider<UserServiceFacade> userServiceProvider;

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67105")) {
            return (Builder) ipChange.ipc$dispatch("67105", new Object[0]);
        }
        return new Builder();
    }

    private JsImplComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67108")) {
            ipChange.ipc$dispatch("67108", new Object[]{this, builder});
            return;
        }
        // Each provider must exist before the members injector is built, because it receives them
        // as arguments. They are passed in the order activity, address, user service facade,
        // account service delegate.
        this.activityProvider = ActivityFactory.create(builder.module);
        this.serviceProvider = ServiceFactory2.create(builder.module);
        this.userServiceProvider = AccountFactory.create(builder.module);
        this.accountServiceProvider = AccountServiceFactory.create(builder.module);
        this.membersInjector = ActivityMembersInjector.create(this.activityProvider, this.serviceProvider, this.userServiceProvider, this.accountServiceProvider);
    }

    @Override
    public void inject(WebContainerImpl webContainerImpl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67112")) {
            ipChange.ipc$dispatch("67112", new Object[]{this, webContainerImpl});
            return;
        }
        // initialize always runs in the constructor, so membersInjector is set before any inject
        // call can happen.
        this.membersInjector.injectMembers(webContainerImpl);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private JsImplModule module;

        private Builder() {}

        public WebComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "67347")) {
                return (WebComponent) ipChange.ipc$dispatch("67347", new Object[]{this});
            }
            // A builder without a module fails here instead of handing a null module to the four
            // factories.
            if (module == null) {
                throw new IllegalStateException("jsImpl_DaggerModule must be set");
            }
            return new JsImplComponent(this);
        }

        public Builder jsImplModule(JsImplModule jsImplModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "67353")) {
                return (Builder) ipChange.ipc$dispatch("67353", new Object[]{this, jsImplModule});
            }
            // A null argument is rejected immediately. A second call replaces the earlier module.
            if (jsImplModule == null) {
                throw new NullPointerException("jsImpl_DaggerModule");
            }
            module = jsImplModule;
            return this;
        }
    }
}
