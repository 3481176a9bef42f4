package me.ele.order.ui.im;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.api.ImTokenApi;

/**
 * Injects IMOrderInfoProvider's members from an ImInfoModule. It can only be created through
 * Builder, which requires the module.
 */
public final class EfsCredentialsProviderImpl implements EfsCredentialsProvider {
    private Provider<Application> applicationProvider;
    private Provider<retrofit2.aa> retrofitProvider;
    private Provider<ImTokenApi> apiProvider;
    private MembersInjector<IMOrderInfoProvider> membersInjector;

    private EfsCredentialsProviderImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters because each provider is built from the previous one: application, then
     * retrofit, then api. The members injector needs the api provider.
     */
    private void initialize(final Builder builder) {

        this.applicationProvider = ApplicationFactory.create(builder.daggerModule);

        this.retrofitProvider = RetrofitFactory.create(builder.daggerModule, applicationProvider);

        this.apiProvider = OrderApiFactory.create(builder.daggerModule, retrofitProvider);

        this.membersInjector = OrderApiMembersInjector.create(apiProvider);
    }

    @Override
    public void inject(IMOrderInfoProvider imOrderInfoProvider) {
        membersInjector.injectMembers(imOrderInfoProvider);
    }

    public static final class Builder {
        private ImInfoModule daggerModule;

        private Builder() {
        }

        /**
         * Throws IllegalStateException when setDaggerModule was never called.
         */
        public EfsCredentialsProvider build() {
            if (daggerModule == null) {
                throw new IllegalStateException("iMEfsCredentialsProvider_DaggerModule must be set");
            }
            return new EfsCredentialsProviderImpl(this);
        }

        /**
         * Rejects null right away with a NullPointerException, instead of failing later in
         * build().
         */
        public Builder setDaggerModule(ImInfoModule daggerModule) {
            if (daggerModule == null) {
                throw new NullPointerException("iMEfsCredentialsProvider_DaggerModule");
            }
            this.daggerModule = daggerModule;
            return this;
        }
    }
}
