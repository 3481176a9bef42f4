/*
 * Dagger module that hands out objects tied to one Activity: an account service, the Activity
 * itself, and four values read from that activity's extras. Every provider goes through the single
 * OKProvider built from the activity in the constructor. Each extra provider captures a MethodInfo
 * for its own method, wraps the lookup in an anonymous Factory whose provide() asks ExtraInjector
 * for the value, and passes that factory to the application scope's createAndInject, returning
 * what it gives back. The boolean extras fall back to false when absent; the string extras do not.
 */
package me.ele.havana.activity;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;
import me.ele.service.account.AccountProxy;

@Module
public class ActivityModule {
    /**
     * Shared by all providers of this module; protected so subclasses reach the same scope object.
     */
    protected final OKProvider scope;

    public ActivityModule(Activity activity) {
        this.scope = OKProvider.ofActivity(activity);
    }

    @Provides
    public AccountProxy provideAccountService() {
        // Taken from the application scope, not the activity scope, keyed by the AccountProxy
        // class.
        return scope.toApplicationScope().getSingleton(AccountProxy.class);
    }

    @Provides
    public Activity provideActivity() {
        // The cast throws ClassCastException if the activity scope holds something other than an
        // Activity.
        return (Activity) scope.toActivityScope().getScope();
    }

    @Provides
    @ActivityExtra(key = "navByScene")
    public String provideNavByScene(Activity b) {
        // The Class array lists this method's parameter types, a single Activity, matching the
        // provider's own signature.
        MethodInfo info = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        
        // The value comes from whatever createAndInject returns for the factory, not directly from
        // provide().
        return scope.toApplicationScope().createAndInject(new Factory<String>() {

            @Override
            public String get() {
                return provide();
            }

            public String provide() {
                // A missing extra comes back as null here, unlike the two boolean providers, which
                // turn it into false.
                return (String) ExtraInjector.resolveActivityExtra(info, b);
            }
        });
    }

    @Provides
    @ActivityExtra(key = "showSkipMenu")
    public boolean provideShowSkipMenu(Activity b) {
        MethodInfo info = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        
        Boolean result = scope.toApplicationScope().createAndInject(new Factory<Boolean>() {

            @Override
            public Boolean get() {
                return provide();
            }

            // A missing extra counts as false.
            public Boolean provide() {
                Boolean result = (Boolean) ExtraInjector.resolveActivityExtra(info, b);
                return result != null ? result : false;
            }
        });
        // The Boolean is unboxed to match the primitive boolean return type.
        return result;
        
    }

    @Provides
    @ActivityExtra(key = "skipLogin")
    public boolean provideSkipLogin(Activity b) {
        MethodInfo info = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        
        Boolean result = scope.toApplicationScope().createAndInject(new Factory<Boolean>() {

            @Override
            public Boolean get() {
                return provide();
            }

            // A missing extra counts as false.
            public Boolean provide() {
                Boolean result = (Boolean) ExtraInjector.resolveActivityExtra(info, b);
                return result != null ? result : false;
            }
        });
        return result;
        
    }

    @Provides
    @ActivityExtra(key = "type")
    public String provideType(Activity b) {
        MethodInfo info = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        
        return scope.toApplicationScope().createAndInject(new Factory<String>() {

            @Override
            public String get() {
                return provide();
            }

            public String provide() {
                // As with navByScene, an absent extra is passed on as null rather than given a
                // default.
                return (String) ExtraInjector.resolveActivityExtra(info, b);
            }
        });
        
    }

}
