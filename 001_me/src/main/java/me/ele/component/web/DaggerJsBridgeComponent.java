/*
 * Dagger component that fills a WebContainerJsImpl with an activity, an address manager, an
 * account facade, a cart manager, a cart submit service and a third-party login API. Each of these
 * comes from one WebModule through its own factory. The builder requires the module. initialize
 * creates all six providers before combining them into one members injector, which inject then
 * applies.
 */
package me.ele.component.web;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.account.ThirdPartyLoginApi;
import me.ele.service.address.AddressManager;
import me.ele.service.cart.CartManager;
import me.ele.service.cart.CartSubmitService;

public final class DaggerJsBridgeComponent implements WebComponent {

    public static Builder builder() {
        return new Builder();
    }
    private Provider<AccountFacade> accountProvider;
    private Provider<Activity> activityProvider;
    private MembersInjector<WebContainerJsImpl> injector;
    private Provider<ThirdPartyLoginApi> accountPrefsProvider;
    private Provider<CartSubmitService> cartGroupProvider;
    private Provider<CartManager> cartEditorProvider;
    private Provider<AddressManager> serviceProvider;

    private DaggerJsBridgeComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    private void initialize(Builder builder) {
        // Every factory reads from the same webModule, so all providers share one module instance.
        this.activityProvider = ActivityFactory.create(builder.webModule);
        this.serviceProvider = ServiceFactory2.create(builder.webModule);
        this.accountProvider = AccountSessionFactory.create(builder.webModule);
        this.cartEditorProvider = CartServiceFactory.create(builder.webModule);
        this.cartGroupProvider = CartGroupFactory.create(builder.webModule);
        this.accountPrefsProvider = UserAccountFactory.create(builder.webModule);
        // Providers must be passed in the order create expects. The field names do not match the
        // types they hold (cartGroupProvider holds the CartSubmitService provider), so go by the
        // factory on each line.
        this.injector = WebActivityMembersInjector.create(activityProvider, serviceProvider, accountProvider, cartEditorProvider, cartGroupProvider, accountPrefsProvider);
    }

    @Override
    public void inject(WebContainerJsImpl frame) {
        injector.injectMembers(frame);
    }

    public static final class Builder {
        private WebModule webModule;

        private Builder() {
        }

        public WebComponent build() {
            if (webModule == null) {
                throw new IllegalStateException("jsImpl_DaggerModule must be set");
            }
            return new DaggerJsBridgeComponent(this);
        }

        public Builder module(WebModule module) {
            if (module == null) {
                throw new NullPointerException("jsImpl_DaggerModule");
            }
            this.webModule = module;
            return this;
        }
    }

}
