/*
 * Supplies the pindan activity's dependencies to Dagger by looking each one up in a ServiceLocator
 * tied to the given activity. Two locators are held. The one from ServiceLocator.of serves the
 * cart manager and the scoped presenter. The one from ServiceLocator.create serves the biz
 * service, the local services and the activity. Each method casts the lookup result, so an entry
 * of another type fails with ClassCastException when it is provided.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.CartService;
import me.ele.PindanApi;
import me.ele.PindanStore;
import me.ele.ServiceLocator;
import me.ele.ShareService;
import me.ele.booking.biz.biz.PindanBiz;

@Module
public class PindanActivityModule {
    /**
     * Locator read only by provideCart and provideState.
     */
    protected final ServiceLocator provider;

    /**
     * Locator read by every other provider method below.
     */
    protected final ServiceLocator serviceLocator;

    public PindanActivityModule(Activity activity) {
        this.provider = ServiceLocator.of(activity);
        serviceLocator = ServiceLocator.create(activity);
    }

    @Provides
    public PindanManager provideCart() {
        return (PindanManager) this.provider.getManager().getService(PindanManager.class);
    }

    @Provides
    public PindanContracts.PindanPresenter provideState() {
        // Looked up through the activity manager rather than through the app-wide manager that
        // provideCart uses.
        return (PindanContracts.PindanPresenter) this.provider.getActivityManager().getScopedService(PindanContracts.PindanPresenter.class);
    }

    @Provides
    public PindanBiz provideBizService() {
        return (PindanBiz) serviceLocator.getServiceManager().getBizService(PindanBiz.class);
    }

    @Provides
    public CartService provideCartStore() {
        return (CartService) serviceLocator.getServiceManager().getLocalService(CartService.class);
    }

    @Provides
    public PindanApi provideShareService() {
        return (PindanApi) serviceLocator.getServiceManager().getLocalService(PindanApi.class);
    }

    @Provides
    public PindanStore provideShareHelper() {
        return (PindanStore) serviceLocator.getServiceManager().getLocalService(PindanStore.class);
    }

    @Provides
    public ShareService provideTracker() {
        return (ShareService) serviceLocator.getServiceManager().getLocalService(ShareService.class);
    }

    @Provides
    public Activity provideActivity() {
        // The activity comes from the locator's activity scope, not directly from the constructor
        // argument.
        return (Activity) serviceLocator.getActivityScope().getActivity();
    }
}
