/*
 * Hand-written Dagger-style component for TransformerComponent. The builder requires a NetModule,
 * and initialize wires ServiceProviderFactory into ServiceMembersInjector. inject then fills the
 * AddressManager field of a TransformerPageRemote. The only way to construct one is
 * builder().setModule(...).build().
 */
package me.ele.newretail.common.biz.inject;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class PizzaKingNetComponent implements TransformerComponent {

    private Provider<AddressManager> serviceProvider;
    private MembersInjector<TransformerPageRemote> membersInjector;

    private PizzaKingNetComponent(PizzaKingNetComponentBuilder builder) {
        // This assert only runs when assertions are enabled, and build() is the sole caller,
        // passing itself with a module already checked.
        assert builder != null;
        initialize(builder);
    }

    public static PizzaKingNetComponentBuilder builder() {
        return new PizzaKingNetComponentBuilder();
    }

    private void initialize(final PizzaKingNetComponentBuilder builder) {

        // The provider must exist before the injector that captures it is created.
        this.serviceProvider = ServiceProviderFactory.create(builder.module);
        this.membersInjector =
                ServiceMembersInjector.create(serviceProvider);

    }

    @Override
    public void inject(TransformerPageRemote apiContainer) {
        membersInjector.injectMembers(apiContainer);
    }

    public static final class PizzaKingNetComponentBuilder {
        private NetModule module;

        private PizzaKingNetComponentBuilder() {
        }

        public TransformerComponent build() {
            if (module == null) {
                // build() fails fast here so that initialize never passes a null module into the
                // factory.
                throw new IllegalStateException("pizzaKingNetImpl_DaggerModule must be set");
            }
            return new PizzaKingNetComponent(this);
        }

        public PizzaKingNetComponentBuilder setModule(NetModule module) {
            if (module == null) {
                throw new NullPointerException("pizzaKingNetImpl_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
