/*
 * Dagger component that wires DingTalkIntentHandler to a PindanApi taken from a DingTalkModule.
 * The builder must receive a module before build. initialize then chains a provider factory over
 * that module into a members injector, and inject applies that injector to each handler passed in.
 */
package me.ele.application.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.PindanApi;

public final class DaggerDingTalkComponent implements me.ele.application.biz.DingTalkComponent {
    private Provider<PindanApi> dingTalkServiceProvider;

    private MembersInjector<me.ele.application.biz.DingTalkIntentHandler> dingTalkIntentHandlerMembersInjector;

    private DaggerDingTalkComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // The factory calls the module on every get(), so the service is looked up again at each
        // injection rather than cached.
        this.dingTalkServiceProvider =
                ProvideDingTalkServiceFactory.create(builder.dingTalkServerModule);

        this.dingTalkIntentHandlerMembersInjector =
                me.ele.application.biz.DingTalkIntentHandler_MembersInjector.create(dingTalkServiceProvider);
    }

    @Override
    public void inject(DingTalkIntentHandler intentHandler) {
        dingTalkIntentHandlerMembersInjector.injectMembers(intentHandler);
    }

    public static final class Builder {
        private me.ele.application.biz.DingTalkModule dingTalkServerModule;

        private Builder() {
        }

        public DingTalkComponent build() {
            // The module has no default and is never created here, so build throws
            // IllegalStateException when the setter was not called.
            if (dingTalkServerModule == null) {
                throw new IllegalStateException("dingTalkServer_DaggerModule must be set");
            }
            return new DaggerDingTalkComponent(this);
        }

        public Builder setDingTalkServerModule(me.ele.application.biz.DingTalkModule dingTalkServerModule) {
            // Null is rejected when the module is set, so the error in build can only mean the
            // setter was skipped.
            if (dingTalkServerModule == null) {
                throw new NullPointerException("dingTalkServer_DaggerModule");
            }
            this.dingTalkServerModule = dingTalkServerModule;
            return this;
        }
    }
}
