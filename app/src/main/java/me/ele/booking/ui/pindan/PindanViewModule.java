/*
 * Activity-level module that builds a ServiceLocator from the given activity and provides what
 * PindanViewPresenter and PindanRefreshTask inject. The Activity, PindanRefreshTask and
 * PindanPresenter come from the locator's activity manager, the last two as scoped services.
 * PindanManager, UserService and CartService come from the application-wide manager. Each method
 * performs its lookup when called.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.CartService;
import me.ele.ServiceLocator;
import me.ele.UserService;

@Module
public class PindanViewModule {
    protected final ServiceLocator provider;

    public PindanViewModule(Activity activity) {
        this.provider = ServiceLocator.of(activity);
    }

    @Provides
    public Activity provideActivity() {
        // Reads the activity from the activity manager on every call rather than keeping the
        // constructor argument.
        return (Activity) this.provider.getActivityManager().getActivity();
    }

    @Provides
    public PindanManager provideCart() {
        return (PindanManager) this.provider.getManager().getService(PindanManager.class);
    }

    @Provides
    public PindanRefreshTask provideRefreshTask() {
        return (PindanRefreshTask) this.provider.getActivityManager().getScopedService(PindanRefreshTask.class);
    }

    @Provides
    public PindanContracts.PindanPresenter providePresenter() {
        return (PindanContracts.PindanPresenter) this.provider.getActivityManager().getScopedService(PindanContracts.PindanPresenter.class);
    }

    @Provides
    public UserService provideCartService() {
        return (UserService) this.provider.getManager().getService(UserService.class);
    }

    @Provides
    public CartService provideTracker() {
        return (CartService) this.provider.getManager().getService(CartService.class);
    }
}
