/*
 * Wires AnonymousView injection. The Builder insists on a module, initialize chains that module's
 * factory into a members injector once at construction, and inject reuses that chain for every
 * view. The provider is not scoped, so each injected view gets whatever the module returns at that
 * moment.
 */
package me.ele.booking.ui.checkout.view;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.CheckoutManager;

public final class DaggerAnonymousViewComponent implements AnonymousViewComponent {
    private Provider<CheckoutManager> bookingServiceProvider;
    private MembersInjector<AnonymousView> viewInjector;

    private DaggerAnonymousViewComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The provider has to exist before the injector below, because the injector keeps a
        // reference to it.
        this.bookingServiceProvider = AnonymousViewBookingServiceFactory
                .create(builder.anonymousView_DaggerModule);

        this.viewInjector = AnonymousViewMembersInjector
                .create(MembersInjectors.noOp(), bookingServiceProvider);
    }

    @Override
    public void inject(AnonymousView view) {
        viewInjector.injectMembers(view);
    }

    public static final class Builder {
        private AnonymousViewModule anonymousView_DaggerModule;

        private Builder() {
        }

        public AnonymousViewComponent build() {
            // Because build refuses to run before setModule, initialize never receives a builder
            // with a null module.
            if (anonymousView_DaggerModule == null) {
                throw new IllegalStateException("anonymousView_DaggerModule must be set");
            }
            return new DaggerAnonymousViewComponent(this);
        }

        public Builder setModule(AnonymousViewModule module) {
            if (module == null) {
                throw new NullPointerException("anonymousView_DaggerModule");
            }
            this.anonymousView_DaggerModule = module;
            return this;
        }
    }
}
