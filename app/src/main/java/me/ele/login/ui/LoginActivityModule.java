/*
 * Dagger module that supplies a login screen's dependencies through a ServiceLocator wrapped
 * around its Activity. LoginBiz and UserService2 come straight from the locator's service manager.
 * The from, mobile_number, rate_limit and source values each come from a small Factory handed to
 * the service manager's resolve. That Factory reflectively invokes a method looked up on this
 * module that takes an Activity parameter.
 */
package me.ele.login.ui;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.login.biz.LoginBiz;

@Module
public class LoginActivityModule {


    /**
     * Created once in the constructor and shared by every provider method here.
     */
    protected final ServiceLocator host;


    public LoginActivityModule(Activity host) {
        this.host = ServiceLocator.of(host);
    }

    @Provides
    @ExtraKey("from")
    public String provideFrom(final Activity host) {
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});

        // The value returned is whatever resolve gives back, cast to String, and get simply
        // forwards to provide.
        return (String) this.host.getServiceManager().resolve(new Factory<String>() {
            @Override
            public String get() {
                return provide();
            }

            public String provide() {
                return (String) MethodInvoker.invoke(lookup, host);
            }
        });
    }

    @Provides
    @ExtraKey("mobile_number")
    public String provideMobileNumber(final Activity host) {
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});

        return (String) this.host.getServiceManager().resolve(new Factory<String>() {
            @Override
            public String get() {
                return provide();
            }

            public String provide() {
                return (String) MethodInvoker.invoke(lookup, host);
            }
        });
    }

    @Provides
    @ExtraKey("rate_limit")
    public boolean provideRateLimit(final Activity host) {
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});

        // If resolve itself returns null, unboxing the result to boolean throws
        // NullPointerException.
        return (Boolean) this.host.getServiceManager().resolve(new Factory<Boolean>() {
            @Override
            public Boolean get() {
                return provide();
            }

            public Boolean provide() {
                // A null from the invoked method is turned into false here.
                Boolean value = (Boolean) MethodInvoker.invoke(lookup, host);
                return value == null ? Boolean.valueOf(false) : value;
            }
        });
    }

    @Provides
    @ExtraKey("source")
    public String provideSource(final Activity host) {
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});

        return (String) this.host.getServiceManager().resolve(new Factory<String>() {
            @Override
            public String get() {
                return provide();
            }

            public String provide() {
                return (String) MethodInvoker.invoke(lookup, host);
            }
        });
    }


    @Provides
    public Activity provideActivity() {
        // The holder's value is cast, so anything that is not an Activity fails with
        // ClassCastException.
        return (Activity) host.getActivityHolder().get();
    }

    @Provides
    public LoginBiz provideLoginService() {
        return (LoginBiz) host.getServiceManager().getInstance(LoginBiz.class);
    }

    @Provides
    public UserService2 provideSessionManager() {
        return (UserService2) host.getServiceManager().getInstance(UserService2.class);
    }
}
