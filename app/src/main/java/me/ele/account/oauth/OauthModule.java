/*
 * Dagger module that takes its dependencies from the ServiceLocator bound to the Activity given to
 * the constructor. It provides that host Activity, an AccountService2, the UserService session,
 * and two nullable strings keyed clientId and packageName. Those two strings are resolved
 * reflectively through MethodLookup and MethodInvoker inside a Factory passed to the locator's
 * services.
 */
package me.ele.account.oauth;

import android.app.Activity;
import android.support.annotation.Nullable;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.account.biz.AccountService2;

@dagger.Module
public class OauthModule {

    protected final ServiceLocator component;

    public OauthModule(Activity activity) {
        this.component = ServiceLocator.from(activity);
    }

    @Provides
    @ExtraKey("clientId")
    @Nullable
    public String provideClientId(final Activity activity) {
        // The lookup is built from this module and a single Activity parameter type. Wrapping the
        // call in a Factory means MethodInvoker runs only when that Factory's get is called, and
        // activity must be final so the anonymous class can capture it.
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        return component.services().provide(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    @ExtraKey("packageName")
    @Nullable
    public String providePackageName(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        return component.services().provide(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        // The host target is cast, so a target that is not an Activity throws ClassCastException
        // here.
        return (Activity) component.host().getTarget();
    }

    @Provides
    public AccountService2 provideAccountService() {
        return component.services().create(AccountService2.class);
    }

    @Provides
    public UserService provideSession() {
        return component.services().get(UserService.class);
    }
}
