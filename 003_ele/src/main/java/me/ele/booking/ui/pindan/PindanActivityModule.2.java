/*
 * Dagger module that supplies the pindan page's dependencies by looking them up in a
 * ServiceLocator created from the activity. PindanBiz comes from the service manager's biz
 * services. The cart, cart store, PindanApi, PindanStore and ShareService come from its local
 * services, each cast to the requested type, and the activity comes back from the locator's
 * activity scope.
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

    protected final ServiceLocator serviceLocator;

    public PindanActivityModule(Activity activity) {
        serviceLocator = ServiceLocator.create(activity);
    }

    @Provides
    public PindanBiz provideBizService() {
        return (PindanBiz) serviceLocator.getServiceManager().getBizService(PindanBiz.class);
    }

    @Provides
    public PindanManager provideCart() {
        return (PindanManager) serviceLocator.getServiceManager().getLocalService(PindanManager.class);
    }

    @Provides
    public CartService provideCartStore() {
        return (CartService) serviceLocator.getServiceManager().getLocalService(CartService.class);
    }

    /**
     * Dagger binds each provider by its return type, not by its method name, so this method
     * supplies PindanApi.
     */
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
        return (Activity) serviceLocator.getActivityScope().getActivity();
    }

}
