/*
 * Injects a PindanCartRestorer from one PindanApplicationModule set through the builder.
 * initialize creates providers for the manager, the CartBiz and the CartService, then builds the
 * members injector from them, and inject delegates to it.
 */
package me.ele.booking.ui.pindan;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartService;
import me.ele.booking.biz.biz.CartBiz;

public final class PindanServerComponent implements PindanCartRestorerComponent {
    private MembersInjector<PindanCartRestorer> injector;
    private Provider<CartService> contextProvider;
    private Provider<PindanManager> managerProvider;
    private Provider<CartBiz> cartServiceProvider;


    private PindanServerComponent(PindanServerComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }


    public static PindanServerComponentBuilder newBuilder() {
        return new PindanServerComponentBuilder();
    }

    private void initialize(final PindanServerComponentBuilder builder) {

        // The providers are created before the injector, which is built from them; build has
        // already ensured that serverModule is non-null.
        this.managerProvider = PindanCartFactory.create(builder.serverModule);

        this.cartServiceProvider = PindanBizServiceFactory.create(builder.serverModule);

        this.contextProvider = PindanCartStoreFactory.create(builder.serverModule);

        // The arguments are positional: manager, then CartBiz, then the CartService held in
        // contextProvider.
        this.injector = PindanCartRestorerMembersInjector.create(managerProvider, cartServiceProvider, contextProvider);

    }

    @Override
    public void inject(PindanCartRestorer pindanCartRestorer) {
        this.injector.injectMembers(pindanCartRestorer);
    }

    public static final class PindanServerComponentBuilder {
        private PindanApplicationModule serverModule;


        private PindanServerComponentBuilder() {
        }

        public PindanCartRestorerComponent build() {
            // Fails fast when setServerModule was never called.
            if (serverModule == null) {
                throw new IllegalStateException("pindanServer_DaggerModule must be set");
            }
            return new PindanServerComponent(this);
        }

        public PindanServerComponentBuilder setServerModule(PindanApplicationModule serverModule) {
            // Null is rejected at once, so the check in build can only catch a module that was
            // never set.
            if (serverModule == null) {
                throw new NullPointerException("pindanServer_DaggerModule");
            }
            this.serverModule = serverModule;
            return this;
        }
    }

}
