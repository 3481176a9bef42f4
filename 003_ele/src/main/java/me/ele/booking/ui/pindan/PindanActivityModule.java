package me.ele.booking.ui.pindan;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;

@Module
public class PindanActivityModule {
    protected final ServiceLocator provider;

    /**
     * The locator is bound to the activity. The presenter is activity-scoped, while the manager
     * comes from the shared manager.
     */
    public PindanActivityModule(Activity activity) {
        this.provider = ServiceLocator.of(activity);
    }

    @Provides
    public PindanManager provideCart() {
        return (PindanManager) this.provider.getManager().getService(PindanManager.class);
    }

    @Provides
    public PindanContracts.PindanPresenter provideState() {
        // The presenter comes from the activity's scoped services, not from the shared manager.
        return (PindanContracts.PindanPresenter) this.provider.getActivityManager().getScopedService(PindanContracts.PindanPresenter.class);
    }
}
