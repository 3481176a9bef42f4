/*
 * Dagger module for a search Activity that gets every value through a ServiceLocator built from
 * that Activity. The Activity comes from the locator's host, the account and shop data services
 * from its provider, and the keyword marked extra_keyword from a lookup the provider runs.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;
import android.support.annotation.Nullable;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

@dagger.Module
public class SearchActivityModule2 {
    protected final ServiceLocator serviceManager;

    public SearchActivityModule2(Activity activity) {
        this.serviceManager = ServiceLocator.from(activity);
    }

    @Provides
    @ExtraKey(value = "extra_keyword")
    @Nullable
    public String provideKeyword(final Activity activity) {
        // The lookup targets this module with an Activity parameter type; the anonymous Factory
        // defers invoking it until get() is called, and the resulting keyword may be null.
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        return (String) this.serviceManager.getProvider().provide(new Factory<String>() {

            public String resolve() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }

			@Override
			public String get() {
				return resolve();
			}
        });
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) this.serviceManager.getHost().getActivity();
    }

    @Provides
    public UserService2 provideAccountService() {
        return (UserService2) this.serviceManager.getProvider().getService(UserService2.class);
    }

    @Provides
    public ShopDataService provideDataService() {
        return (ShopDataService) this.serviceManager.getProvider().getService(ShopDataService.class);
    }
}
