/*
 * Implementation of WeixinComponent that sets the Application on a WeChatShareManager. The builder
 * holds a WeixinModule; initialize wraps it in WeixinModuleApplicationFactory and passes that
 * provider to WeixinEntryMembersInjector, to which inject delegates each instance.
 */
package me.ele.marketing.share;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeixinComponentImpl implements WeixinComponent {

    private Provider<Application> applicationProvider;

    private MembersInjector<WeChatShareManager> entryMembersInjector;

    private WeixinComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        this.applicationProvider = WeixinModuleApplicationFactory.create(builder.module);
        this.entryMembersInjector = WeixinEntryMembersInjector.create(applicationProvider);
    }

    @Override
    public void inject(WeChatShareManager instance) {
        entryMembersInjector.injectMembers(instance);
    }

    public static final class Builder {

        private WeixinModule module;

        private Builder() {
        }

        /**
         * Without setModule the build fails with IllegalStateException, and setModule itself
         * rejects null, so initialize only runs with a module.
         */
        public WeixinComponent build() {
            if (module == null) {
                throw new IllegalStateException("weixinApi_DaggerModule must be set");
            }
            return new WeixinComponentImpl(this);
        }

        public Builder setModule(WeixinModule module) {
            if (module == null) {
                throw new NullPointerException("weixinApi_DaggerModule");
            }
            this.module = module;
            return this;
        }

    }
}
