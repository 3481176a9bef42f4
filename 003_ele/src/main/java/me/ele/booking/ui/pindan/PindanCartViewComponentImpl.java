/*
 * Component that injects a PindanCartView. initialize builds a PindanManager provider and a
 * UserService provider from the builder's PindanCartViewModule. It passes them, together with a
 * no-op injector, to PindanCartViewMembersInjector, and inject then runs that injector on the
 * view.
 */
package me.ele.booking.ui.pindan;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;

public final class PindanCartViewComponentImpl implements PindanCartViewComponent {
    private Provider<PindanManager> cartProvider;
    private Provider<UserService> cartViewStoreProvider;
    private MembersInjector<PindanCartView> membersInjector;

    private PindanCartViewComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.cartProvider = PindanCartViewModule_ProvideCartFactory.create(builder.module);
        this.cartViewStoreProvider = PindanCartViewModule_ProvideCartServiceFactory.create(builder.module);
        // The first argument is Dagger's no-op MembersInjector, which injects nothing, so only the
        // two providers carry values.
        this.membersInjector = PindanCartViewMembersInjector.create(MembersInjectors.noOp(), cartProvider, cartViewStoreProvider);
    }

    @Override
    public void inject(PindanCartView cartView) {
        membersInjector.injectMembers(cartView);
    }

    public static final class Builder {
        private PindanCartViewModule module;

        private Builder() {
        }

        public PindanCartViewComponent build() {
            // initialize reads builder.module for both providers, so build() throws
            // IllegalStateException if setModule was never called.
            if (module == null) {
                throw new IllegalStateException("pindanCartView_DaggerModule must be set");
            }
            return new PindanCartViewComponentImpl(this);
        }

        public Builder setModule(PindanCartViewModule module) {
            // A null module fails immediately with NullPointerException rather than later, inside
            // initialize.
            if (module == null) {
                throw new NullPointerException("pindanCartView_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
