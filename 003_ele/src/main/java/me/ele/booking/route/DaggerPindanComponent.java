/*
 * Builds the object graph that fills a PindanRoute's three injected services from a PindanModule.
 * The builder must be given a module before build. Construction then wraps each module provider
 * method in a factory and hands all three factories to one PindanMembersInjector. injectPindan
 * delegates to that injector, and because the factories do not cache, each injection asks the
 * module afresh for every service.
 */
package me.ele.booking.route;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartService;
import me.ele.booking.ui.pindan.PindanManager;

public final class DaggerPindanComponent implements PindanComponent {
    private Provider<CartService> cartServiceProvider;
    private Provider<PindanManager> pindanProvider;
    private Provider<me.ele.booking.biz.biz.CartService> bizProvider;
    private MembersInjector<PindanRoute> membersInjector;

    private DaggerPindanComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The three factories must exist before the members injector is created, because it takes them
     * as constructor arguments.
     */
    private void initialize(final Builder builder) {

        this.cartServiceProvider = ProvideCartServiceFactory.create(builder.pindanModule);

        this.pindanProvider = ProvidePindanManagerFactory.create(builder.pindanModule);

        this.bizProvider = ProvideBizServiceFactory.create(builder.pindanModule);

        this.membersInjector = PindanMembersInjector.create(cartServiceProvider, pindanProvider, bizProvider);
    }

    @Override
    public void injectPindan(PindanRoute pindanRoute) {
        membersInjector.injectMembers(pindanRoute);
    }

    public static final class Builder {
        private PindanModule pindanModule;

        private Builder() {
        }

        /**
         * A missing module is rejected here, rather than failing later inside the factories.
         */
        public PindanComponent build() {
            if (pindanModule == null) {
                throw new IllegalStateException("pindanRoute_DaggerModule must be set");
            }
            return new DaggerPindanComponent(this);
        }

        public Builder pindanModule(PindanModule pindanModule) {
            if (pindanModule == null) {
                throw new NullPointerException("pindanRoute_DaggerModule");
            }
            this.pindanModule = pindanModule;
            return this;
        }
    }
}
