/*
 * Wires the marketing service's dependencies by hand. A builder takes a MarketingBizModule, and
 * the private constructor turns it into one provider per dependency. inject() hands those
 * providers to MarketingBizServiceImpl through a members injector. The retrofit provider is built
 * on the application provider, and every API provider is built on the retrofit provider, so all
 * providers chain back to the single module. Construct it only through
 * builder().setModule(...).build().
 */
package me.ele.marketing.biz.biz;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressService;
import me.ele.UserService;
import me.ele.marketing.biz.api.BatchApi;
import me.ele.marketing.biz.api.LaunchAdApi;
import me.ele.marketing.biz.api.NewUserApi;
import me.ele.marketing.biz.api.PopupApi;
import me.ele.marketing.biz.api.SoloGenerateApi;
import me.ele.marketing.biz.api.StartupHongbaoApi;

import retrofit2.aa;

public final class MarketingBizComponentImpl implements MarketingBizComponent {
    /**
     * Field names differ from their types (searchApiProvider yields StartupHongbaoApi,
     * cartApiProvider yields SoloGenerateApi). The members injector takes them by position, so
     * keep the argument order in initialize unchanged.
     */
    private Provider<UserService> sessionProvider;
    /**
     * Backed by LocationFactory, whose get() calls the module's provideLocation() on every
     * request.
     */
    private Provider<AddressService> locationProvider;
    private Provider<Application> applicationProvider;
    private Provider<aa> retrofitProvider;
    private Provider<LaunchAdApi> marketingApiProvider;
    private Provider<BatchApi> batchApiProvider;
    private Provider<StartupHongbaoApi> searchApiProvider;
    private Provider<PopupApi> orderApiProvider;
    private Provider<NewUserApi> recordApiProvider;
    private Provider<SoloGenerateApi> cartApiProvider;
    private MembersInjector<MarketingBizServiceImpl> membersInjector;

    private MarketingBizComponentImpl(MarketingBizComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static MarketingBizComponentBuilder builder() {
        return new MarketingBizComponentBuilder();
    }

    /**
     * Order matters because each provider must exist before it is passed to a factory that depends
     * on it. So applicationProvider comes before retrofitProvider, which comes before the six API
     * providers, and the members injector is built last.
     */
    private void initialize(final MarketingBizComponentBuilder builder) {

        this.sessionProvider = SessionFactory.create(builder.module);

        this.locationProvider = LocationFactory.create(builder.module);

        this.applicationProvider = ApplicationFactory.create(builder.module);

        this.retrofitProvider = RetrofitFactory.create(builder.module, applicationProvider);

        this.marketingApiProvider = MarketingApiFactory.create(builder.module, retrofitProvider);

        this.batchApiProvider = BatchApiFactory.create(builder.module, retrofitProvider);

        this.searchApiProvider = SearchApiFactory.create(builder.module, retrofitProvider);

        this.orderApiProvider = OrderApiFactory.create(builder.module, retrofitProvider);

        this.recordApiProvider = RecordApiFactory.create(builder.module, retrofitProvider);

        this.cartApiProvider = CartApiFactory.create(builder.module, retrofitProvider);

        this.membersInjector =
                MarketingBizServiceMembersInjector.create(sessionProvider,
                        locationProvider,
                        marketingApiProvider,
                        batchApiProvider,
                        searchApiProvider,
                        orderApiProvider,
                        recordApiProvider,
                        cartApiProvider);
    }

    @Override
    public void inject(MarketingBizServiceImpl marketingService) {
        membersInjector.injectMembers(marketingService);
    }

    public static final class MarketingBizComponentBuilder {
        private MarketingBizModule module;

        private MarketingBizComponentBuilder() {
        }

        /**
         * Throws IllegalStateException when setModule was never called, because initialize reads
         * builder.module for every factory.
         */
        public MarketingBizComponent build() {
            if (module == null) {
                throw new IllegalStateException("marketingBizImpl_DaggerModule must be set");
            }
            return new MarketingBizComponentImpl(this);
        }

        public MarketingBizComponentBuilder setModule(MarketingBizModule module) {
            if (module == null) {
                throw new NullPointerException("marketingBizImpl_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
