/*
 * Injects a PindanViewPresenter from one PindanViewModule set through the builder. initialize
 * creates one provider per dependency from that module and then the members injector from those
 * providers, and inject delegates to it.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartService;
import me.ele.UserService;

public final class PindanPresenterComponent implements PindanViewPresenterComponent {
    private MembersInjector<PindanViewPresenter> injector;
    private Provider<Activity> activityProvider;
    private Provider<PindanManager> managerProvider;
    private Provider<PindanRefreshTask> listProvider;
    private Provider<CartService> serviceProvider;
    private Provider<PindanContracts.PindanPresenter> listenerProvider;
    private Provider<UserService> shopProvider;


    private PindanPresenterComponent(PindanPresenterComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }


    public static PindanPresenterComponentBuilder newBuilder() {
        return new PindanPresenterComponentBuilder();
    }

    /**
     * All the providers must be created before the injector, because the injector is built from
     * them. build has already guaranteed that presenterModule is non-null at this point.
     */
    private void initialize(final PindanPresenterComponentBuilder builder) {

        this.activityProvider = PindanViewModule_ProvideActivityFactory.create(builder.presenterModule);

        this.managerProvider = PindanViewModule_ProvideCartFactory.create(builder.presenterModule);

        this.listProvider = PindanViewModule_ProvideRefreshTaskFactory.create(builder.presenterModule);

        this.serviceProvider = PindanViewModule_ProvideCartServiceFactory.create(builder.presenterModule);

        this.listenerProvider = PindanViewModule_ProvidePresenterFactory.create(builder.presenterModule);

        this.shopProvider = PindanViewModule_ProvideCartServiceFactory.create(builder.presenterModule);

        // The arguments are positional: activity, manager, refresh task, cart service, presenter,
        // then the user-service provider.
        this.injector = PindanViewPresenter_MembersInjector.create(activityProvider, managerProvider, listProvider, serviceProvider, listenerProvider, shopProvider);

    }

    @Override
    public void inject(PindanViewPresenter pindanViewPresenter) {
        this.injector.injectMembers(pindanViewPresenter);
    }

    public static final class PindanPresenterComponentBuilder {
        private PindanViewModule presenterModule;


        private PindanPresenterComponentBuilder() {
        }

        public PindanViewPresenterComponent build() {
            // Fails fast with an IllegalStateException when setPresenterModule was never called.
            if (presenterModule == null) {
                throw new IllegalStateException("pindanPresenter_DaggerModule must be set");
            }
            return new PindanPresenterComponent(this);
        }

        public PindanPresenterComponentBuilder setPresenterModule(PindanViewModule presenterModule) {
            // Null is rejected at once, so the check in build can only catch a module that was
            // never set.
            if (presenterModule == null) {
                throw new NullPointerException("pindanPresenter_DaggerModule");
            }
            this.presenterModule = presenterModule;
            return this;
        }
    }

}
