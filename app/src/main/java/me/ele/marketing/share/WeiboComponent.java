/*
 * Dagger-style component for Weibo sharing. A Builder must receive a WeiboModule through setModule
 * before build. The constructor then wires a provider made from that module into a members
 * injector, and inject passes each WeiboShareManager to that injector.
 */
package me.ele.marketing.share;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeiboComponent implements WeiboShareComponent {

    private Provider<Application> applicationProvider;
    private MembersInjector<WeiboShareManager> weiboShareManagerMembersInjector;

    private WeiboComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Runs once, from the constructor. The provider is created first because the injector is built
     * from it.
     */
    private void initialize(final Builder builder) {

        this.applicationProvider = WeiboModule_ProvideApplicationFactory.create(builder.module);

        this.weiboShareManagerMembersInjector =
                WeiboShareManager_MembersInjector.create(applicationProvider);
    }

    @Override
    public void inject(WeiboShareManager weiboManager) {
        weiboShareManagerMembersInjector.injectMembers(weiboManager);
    }

    public static final class Builder {

        private WeiboModule module;

        private Builder() {
        }

        public WeiboShareComponent build() {
            if (module == null) {
                // Calling build without setModule fails here, before any component exists.
                throw new IllegalStateException("weiboApi_DaggerModule must be set");
            }
            return new WeiboComponent(this);
        }

        public Builder setModule(WeiboModule module) {
            if (module == null) {
                throw new NullPointerException("weiboApi_DaggerModule");
            }
            this.module = module;
            return this;
        }

    }
}
