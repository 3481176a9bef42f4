/*
 * Builds the WeixinApiComponent from a required WeixinApiModule. The Builder checks the module,
 * the constructor wires an Application provider from it, and that provider feeds the members
 * injector that injectMembers uses to fill a WeixinPayManager.
 */
package me.ele.booking.biz.api;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerWeixinApiComponent implements WeixinApiComponent {
    private Provider<Application> appProvider;
    private MembersInjector<WeixinPayManager> membersInjector;

    private DaggerWeixinApiComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The injector below takes this provider, so the provider must be created first.
        this.appProvider = ApplicationFactory.create(builder.module);
        this.membersInjector = WeixinPayInjector.create(this.appProvider);
    }

    @Override
    public void injectMembers(WeixinPayManager instance) {
        this.membersInjector.injectMembers(instance);
    }

    public static final class Builder {
        private WeixinApiModule module;

        private Builder() {
        }

        public WeixinApiComponent build() {
            // Without a module the ApplicationFactory would wrap null, so build refuses before any
            // component is made.
            if (this.module == null) {
                throw new IllegalStateException("weixinApi_DaggerModule must be set");
            }
            return new DaggerWeixinApiComponent(this);
        }

        public Builder setModule(WeixinApiModule module) {
            if (module == null) {
                throw new NullPointerException("weixinApi_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
