/*
 * Dagger component implementation for SkinConfigBizComponent that wires SkinConfigBizModule into a
 * chain of providers and injects SkinConfigBizImpl. The application provider feeds the client
 * provider, which feeds the SkinApi provider. The members injector receives only that last
 * provider, so SkinConfigBizImpl holds a provider and reaches the module again on each get(). The
 * Builder requires a module before build().
 */
package me.ele.application.biz;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.application.biz.api.SkinApi;

public final class DaggerSkinConfigBizComponent implements SkinConfigBizComponent {

    private MembersInjector<SkinConfigBizImpl> skinConfigBizImplMembersInjector;
    private Provider<SkinApi> skinConfigApiProvider;


    private Provider<Application> applicationProvider;

    private Provider<retrofit2.aa> retrofitProvider;


    private DaggerSkinConfigBizComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        this.applicationProvider =
                ApplicationFactory.create(builder.skinConfigBizModule);

        // The client provider is built with the application provider, so that field must be set
        // first; the same holds for the API provider below.
        this.retrofitProvider =
                ProvideSkinConfigRetrofitFactory.create(builder.skinConfigBizModule, applicationProvider);

        this.skinConfigApiProvider =
                ApiServiceFactory.create(builder.skinConfigBizModule, retrofitProvider);

        this.skinConfigBizImplMembersInjector =
                BizInjector.create(skinConfigApiProvider);
    }

    public void inject(SkinConfigBizImpl skinConfigBizImpl) {
        skinConfigBizImplMembersInjector.injectMembers(skinConfigBizImpl);
    }

    public static final class Builder {
        private SkinConfigBizModule skinConfigBizModule;

        private Builder() {
        }


        public SkinConfigBizComponent build() {
            // Without a module the factories would be handed null, so building fails early here.
            if (skinConfigBizModule == null) {
                throw new IllegalStateException("skinConfigBizImpl_DaggerModule must be set");
            }
            return new DaggerSkinConfigBizComponent(this);
        }

        public Builder setSkinConfigBizModule(SkinConfigBizModule module) {
            if (module == null) {
                throw new NullPointerException("skinConfigBizImpl_DaggerModule");
            }
            this.skinConfigBizModule = module;
            return this;
        }
    }
}
