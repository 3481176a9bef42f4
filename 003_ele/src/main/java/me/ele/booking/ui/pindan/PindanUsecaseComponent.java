/*
 * Injects a PindanPresenter from one PindanActivityModule2 set through the builder. initialize
 * creates seven providers from that module and then the members injector from them, and inject
 * delegates to it.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartService;
import me.ele.PindanApi;
import me.ele.PindanStore;
import me.ele.ShareService;
import me.ele.booking.biz.biz.CartBiz;

public final class PindanUsecaseComponent implements PindanActivityComponent2 {
    private Provider<PindanManager> managerProvider;
    private Provider<CartBiz> cartServiceProvider;
    private Provider<PindanStore> storeProvider;
    private Provider<ShareService> repoProvider;
    private Provider<PindanApi> apiProvider;
    private Provider<CartService> contextProvider;
    private Provider<Activity> activityProvider;
    private MembersInjector<PindanPresenter> injector;


    private PindanUsecaseComponent(PindanUsecaseComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }


    public static PindanUsecaseComponentBuilder newBuilder() {
        return new PindanUsecaseComponentBuilder();
    }

    private void initialize(final PindanUsecaseComponentBuilder builder) {

        // All seven providers must exist before the injector is created. build has already ensured
        // that usecaseModule is non-null.
        this.cartServiceProvider = PindanActivityBizServiceFactory.create(builder.usecaseModule);

        this.repoProvider = PindanTrackerFactory.create(builder.usecaseModule);

        this.storeProvider = PindanShareHelperFactory.create(builder.usecaseModule);

        this.apiProvider = PindanShareServiceFactory.create(builder.usecaseModule);

        this.managerProvider = PindanActivityCartFactory.create(builder.usecaseModule);

        this.contextProvider = PindanActivityCartStoreFactory.create(builder.usecaseModule);

        this.activityProvider = PindanActivityFactory.create(builder.usecaseModule);

        // The arguments are positional: CartBiz, ShareService, PindanStore, PindanApi, manager,
        // CartService, then Activity. The field names here do not follow that order, so match by
        // type when editing.
        this.injector = PindanPresenterMembersInjector.create(cartServiceProvider, repoProvider, storeProvider, apiProvider, managerProvider, contextProvider, activityProvider);

    }

    @Override
    public void inject(PindanPresenter pindanPresenter) {
        this.injector.injectMembers(pindanPresenter);
    }

    public static final class PindanUsecaseComponentBuilder {
        private PindanActivityModule2 usecaseModule;


        private PindanUsecaseComponentBuilder() {
        }

        public PindanActivityComponent2 build() {
            // Fails fast when setUsecaseModule was never called.
            if (usecaseModule == null) {
                throw new IllegalStateException("pindanUsecase_DaggerModule must be set");
            }
            return new PindanUsecaseComponent(this);
        }

        public PindanUsecaseComponentBuilder setUsecaseModule(PindanActivityModule2 usecaseModule) {
            // Null is rejected at once, so the check in build can only catch a module that was
            // never set.
            if (usecaseModule == null) {
                throw new NullPointerException("pindanUsecase_DaggerModule");
            }
            this.usecaseModule = usecaseModule;
            return this;
        }
    }

}
