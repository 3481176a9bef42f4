/*
 * Injection component for RatingSubmitter. An ApplicationOrderModule supplies an OrderBizApi
 * provider, which is the only dependency handed to the submitter's members injector. It is built
 * through Builder with setModule then build, and inject fills a given RatingSubmitter.
 */
package me.ele.order.ui.rate;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class OrderRatePresenterComponent implements RatingSubmitterComponent {
    private Provider<OrderBizApi> orderServiceProvider;

    private MembersInjector<RatingSubmitter> presenterInjector;

    private OrderRatePresenterComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unlike the fragment components, there is no base injector here; the submitter's injector
     * takes only the order service provider.
     */
    private void initialize(final Builder builder) {
        this.orderServiceProvider =
                ApplicationOrderModule_ProvideOrderBizFactory.create(builder.module);

        this.presenterInjector = RatingSubmitterMembersInjector.create(orderServiceProvider);
    }

    @Override
    public void inject(RatingSubmitter presenter) {
        presenterInjector.injectMembers(presenter);
    }

    public static final class Builder {
        private ApplicationOrderModule module;

        private Builder() {
        }

        /**
         * This throws IllegalStateException if setModule was skipped. setModule itself throws
         * NullPointerException on null, so a built component always has a module.
         */
        public RatingSubmitterComponent build() {
            if (module == null) {
                throw new IllegalStateException("orderRatePresenter_DaggerModule must be set");
            }
            return new OrderRatePresenterComponent(this);
        }

        public Builder setModule(ApplicationOrderModule module) {
            if (module == null) {
                throw new NullPointerException("orderRatePresenter_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
