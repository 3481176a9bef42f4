/*
 * Dagger module that supplies OrderApi through the application's OKProvider. Each provision calls
 * createInstance on the application scope rather than getSingleton.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderApi;

@Module
public class MerchantContactDialogModule {

    protected final OKProvider injector;

    public MerchantContactDialogModule(Application application) {
        injector = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public OrderApi provideOrderService() {
        return injector.toApplicationScope().createInstance(OrderApi.class);
    }
}
