/*
 * Supplies what CancelLoginDialog needs to reach its API: the Application from a ServiceLocator
 * built at construction, a retrofit2.aa value kept in the registry under the name retrofit2.Prism,
 * and a CancelLoginPopupApi made by PrismHelper.createService from that value. provideLoginApi
 * needs provideRetrofit's result, which in turn needs the Application.
 */
package me.ele.login.ui;

import android.app.Application;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.PrismHelper;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.login.biz.api.CancelLoginPopupApi;

@Module
public class LoginApiModule {

    protected final ServiceLocator helper;

    public LoginApiModule(Application application) {
        helper = ServiceLocator.from(application);
    }

    @Provides
    public Application provideApplication() {
        return (Application) helper.registry().get();
    }

    @Provides
    public CancelLoginPopupApi provideLoginApi(final retrofit2.aa retrofit) {
        // Taken outside the anonymous Factory, where this would refer to the factory instead of
        // the module; the array gives one retrofit2.aa parameter type.
        final MethodLookup lookup = MethodLookup.find(this, new Class[] { retrofit2.aa.class });
        return (CancelLoginPopupApi) helper.registry().getOrCreate(new Factory<CancelLoginPopupApi>() {
            @Override
            public CancelLoginPopupApi get() {
                return (CancelLoginPopupApi) PrismHelper.createService(lookup, retrofit);
            }
        });
    }


    @Provides
    public retrofit2.aa provideRetrofit(final Application application) {
        return (retrofit2.aa) helper.registry().getOrCreate("retrofit2.Prism", new Factory<retrofit2.aa>() {
            @Override
            public retrofit2.aa get() {
                return PrismHelper.createRetrofit(application);
            }
        });
    }
}
