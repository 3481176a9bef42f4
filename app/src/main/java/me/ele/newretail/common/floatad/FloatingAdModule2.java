/*
 * Dagger module that wraps an Activity in an OKProvider and serves two bindings from it: the
 * Activity read back from the provider's activity scope, and the AccountFacade singleton looked up
 * in its application scope.
 */
package me.ele.newretail.common.floatad;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

@Module
public class FloatingAdModule2 {
    protected final OKProvider host;

    public FloatingAdModule2(Activity activity) {
        host = OKProvider.ofActivity(activity);
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) host.toActivityScope().getScope();
    }

    @Provides
    public AccountFacade provideAccountService(){
        return host.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
