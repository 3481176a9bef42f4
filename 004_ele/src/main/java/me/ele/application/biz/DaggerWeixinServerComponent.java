/*
 * Dagger component implementation for this package's AppComponent that injects this package's
 * IntentHandler. initialize() builds four providers from one AppModule, giving a UrlRouter2, a
 * UrlMatcher, a PindanStore and a DeepLinkHandler. It passes them in that order to the
 * IntentHandler injector. The Builder requires a module before build().
 */
package me.ele.application.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.DeepLinkHandler;
import me.ele.PindanStore;
import me.ele.UrlMatcher;
import me.ele.UrlRouter2;

public final class DaggerWeixinServerComponent implements me.ele.application.biz.AppComponent {

    /**
     * Read these fields by their declared types: UrlRouter2, UrlMatcher, PindanStore and
     * DeepLinkHandler, each made from the module in initialize().
     */
    private Provider<UrlRouter2> weixinAccountProvider;
    private Provider<UrlMatcher> weixinConfigProvider;
    private Provider<PindanStore> weixinLoginProvider;
    private Provider<DeepLinkHandler> weixinUserProvider;

    private MembersInjector<IntentHandler> intentHandlerMembersInjector;

    private DaggerWeixinServerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        this.weixinAccountProvider =
                RouterFactory.create(builder.weixinServerModule);

        this.weixinConfigProvider =
                UrlMatcherFactory.create(builder.weixinServerModule);

        this.weixinLoginProvider =
                SchemeHandlerFactory.create(builder.weixinServerModule);

        this.weixinUserProvider =
                DeepLinkHandlerFactory.create(builder.weixinServerModule);

        // The four providers go in positionally, in the order of create()'s parameter list, and
        // must all be set before this call.
        this.intentHandlerMembersInjector =
                me.ele.application.biz.IntentHandlerInjector.create(
                        weixinAccountProvider, weixinConfigProvider,
                        weixinLoginProvider, weixinUserProvider);
    }

    /**
     * IntentHandler is not imported, so it resolves to the type in this package, not the one
     * DingTalkIntentHandler implements.
     */
    @Override
    public void inject(IntentHandler intentHandler) {
        intentHandlerMembersInjector.injectMembers(intentHandler);
    }

    public static final class Builder {
        private AppModule weixinServerModule;

        private Builder() {
        }

        public AppComponent build() {
            // Checked here because the factories would otherwise receive a null module.
            if (weixinServerModule == null) {
                throw new IllegalStateException("weixinServer_DaggerModule must be set");
            }
            return new DaggerWeixinServerComponent(this);
        }

        public Builder setWeixinServerModule(AppModule weixinServerModule) {
            if (weixinServerModule == null) {
                throw new NullPointerException("weixinServer_DaggerModule");
            }
            this.weixinServerModule = weixinServerModule;
            return this;
        }
    }
}
