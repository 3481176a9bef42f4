/*
 * Provides login values and services for an activity, all resolved through a ServiceLocator that
 * the constructor builds from that activity. Each keyed value provider finds a MethodLookup for
 * itself with an Activity parameter. It then hands the registry's getOrCreate a factory that
 * invokes that lookup on the activity, and casts the result. The activity and service providers
 * read the locator's scope or registry directly.
 */
package me.ele.login.ui;

import android.app.Activity;
import android.support.annotation.Nullable;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.login.biz.LoginBiz;

@Module
public class ActivityModule {

    /**
     * Fixed at construction; the providers' Activity parameters are used only when invoking a
     * lookup, never to rebuild the locator.
     */
    protected final ServiceLocator helper;

    public ActivityModule(Activity activity) {
        helper = ServiceLocator.from(activity);
    }

    @Provides
    @ExtraKey(name = "submit_text")
    @Nullable
    public String provideSubmitText(final Activity activity) {
        // A new lookup and a new factory are created on every call; whether an earlier result is
        // reused depends on getOrCreate.
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});
        return (String) helper.registry().getOrCreate(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    @ExtraKey(name = "access_token")
    public String provideAccessToken(final Activity activity) {
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});
        return (String) helper.registry().getOrCreate(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    @ExtraKey(name = "authcode")
    public String provideAuthCode(final Activity activity) {
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});
        return (String) helper.registry().getOrCreate(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    @ExtraKey(name = "from_3rd_part_login")
    public boolean provideFromThirdPartLogin(final Activity activity) {
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});
        return (Boolean) helper.registry().getOrCreate(new Factory<Boolean>() {
            @Override
            public Boolean get() {
                Boolean result = (Boolean) MethodInvoker.invoke(lookup, activity);
                // A null result becomes false here, because the cast result is unboxed to the
                // boolean return type and a null would throw NullPointerException.
                return result == null ? false : result;
            }
        });
    }

    @Provides
    @ExtraKey(name = "sns_type")
    public int provideSnsType(final Activity activity) {
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});
        return (Integer) helper.registry().getOrCreate(new Factory<Integer>() {
            @Override
            public Integer get() {
                Integer value = (Integer) MethodInvoker.invoke(lookup, activity);
                // Same guard as above: null maps to 0, so unboxing to the int return type cannot
                // throw.
                return value == null ? 0 : value;
            }
        });
    }

    @Provides
    @ExtraKey(name = "sns_uid")
    public String provideSnsUid(final Activity activity) {
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});
        return (String) helper.registry().getOrCreate(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }


    @Provides
    public Activity provideActivity() {
        // Casts the scope's object without a type check, so anything other than an Activity there
        // fails with ClassCastException.
        return (Activity) helper.scope().get();
    }

    @Provides
    public LoginBiz provideLoginBiz() {
        // LoginBiz and UserService2 are resolved with findService, while UserService below uses
        // getService.
        return (LoginBiz) helper.registry().findService(LoginBiz.class);
    }

    @Provides
    public UserService provideAccountService() {
        return (UserService) helper.registry().getService(UserService.class);
    }

    @Provides
    public UserService2 provideAuthService() {
        return (UserService2) helper.registry().findService(UserService2.class);
    }
}
