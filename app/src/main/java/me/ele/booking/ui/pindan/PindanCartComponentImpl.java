/*
 * Dagger-style component that fills the injected fields of a PindanManager. It is built through
 * its Builder, which insists on a PindanCartModule; initialize then turns that module into a
 * provider of PindanPeopleStore and wraps the provider in a members injector used by injectCart.
 */
package me.ele.booking.ui.pindan;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PindanCartComponentImpl implements PindanCartComponent {
    private Provider<PindanManager.PindanPeopleStore> cartProvider;
    private MembersInjector<PindanManager> membersInjector;

    private PindanCartComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.cartProvider = PindanCartModule_ProvideStateFactory.create(builder.module);
        // The injector is created from cartProvider, so the provider has to be built first.
        this.membersInjector = PindanCartMembersInjector.create(cartProvider);
    }

    @Override
    public void injectCart(PindanManager cart) {
        membersInjector.injectMembers(cart);
    }

    public static final class Builder {
        private PindanCartModule module;

        private Builder() {
        }

        /**
         * Fails with IllegalStateException if setModule was never called.
         */
        public PindanCartComponent build() {
            if (module == null) {
                throw new IllegalStateException("pindanCart_DaggerModule must be set");
            }
            return new PindanCartComponentImpl(this);
        }

        public Builder setModule(PindanCartModule module) {
            // Rejects null at once, so build can only fail when setModule was skipped.
            if (module == null) {
                throw new NullPointerException("pindanCart_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
