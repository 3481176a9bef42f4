/*
 * Dagger module that supplies an Activity, a ClientConfigApi, an AccountFacade and two nullable
 * String extras keyed clientId and packageName. Every provider goes through one OKProvider built
 * from the constructor's activity, switching to its activity or application scope. The factories
 * in this package call these methods on each get.
 */
package me.ele.account.oauth;

import android.app.Activity;

import androidx.annotation.Nullable;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.account.biz.ClientConfigApi;
import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;
import me.ele.service.account.AccountFacade;

@Module
public class ActivityModule {
    /**
     * Set once in the constructor and read by every provider, so the module stays bound to that
     * activity.
     */
    protected final OKProvider component;

    public ActivityModule(Activity activity) {
        this.component = OKProvider.ofActivity(activity);
    }

    @Provides
    @ActivityExtra(key = "clientId")
    @Nullable
    public String provideClientId(Activity activity) {
        // The extra is read lazily through the application scope, keyed by this method's signature
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        // The anonymous Factory's get only forwards to resolve; createAndInject is handed it and
        // returns the String, which @Nullable allows to be null.
        return component.toApplicationScope().createAndInject(new Factory<String>() {
            public String resolve() {
                return ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }

            @Override
            public String get() {
                return resolve();
            }
        });
    }

    @Provides
    @ActivityExtra(key = "packageName")
    @Nullable
    public String providePackageName(Activity activity) {
        // Mirrors provideClientId line for line; the only difference is that this method,
        // annotated with key packageName, is the caller.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return component.toApplicationScope().createAndInject(new Factory<String>() {
            public String resolve() {
                return ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }

            @Override
            public String get() {
                return resolve();
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        // The cast is unchecked at compile time, so a scope object that is not an Activity throws
        // ClassCastException here.
        return (Activity) component.toActivityScope().getScope();
    }

    @Provides
    public ClientConfigApi provideAccount() {
        // Uses createInstance, unlike the getSingleton call in provideAccountService.
        return component.toApplicationScope().createInstance(ClientConfigApi.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        return component.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
