/*
 * Supplies LoginByUsernameFragment's dependencies through a ServiceLocator built from the
 * fragment: the Application, LoginBiz from findService, and a CaptchaService made by
 * PrismHelper.createService from a retrofit2.aa value. That value is requested from the registry
 * under the name retrofit2.Prism, the same name LoginApiModule uses, with a factory that builds it
 * from the Application.
 */
package me.ele.login.ui;

import android.app.Application;
import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.PrismHelper;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.login.biz.LoginBiz;
import me.ele.login.verify.CaptchaService;

@Module
public class LoginByUsernameFragmentModule {

    protected final ServiceLocator helper;

    public LoginByUsernameFragmentModule(Fragment fragment) {
        helper = ServiceLocator.from(fragment);
    }

    @Provides
    public Application provideApplication() {
        return (Application) helper.registry().get();
    }


    @Provides
    public LoginBiz provideLoginBiz() {
        return (LoginBiz) helper.registry().findService(LoginBiz.class);
    }

    @Provides
    public CaptchaService provideVerifyService(final retrofit2.aa retrofit) {
        // Found outside the anonymous Factory so that this names the module; the array gives one
        // retrofit2.aa parameter type.
        final MethodLookup lookup = MethodLookup.find(this, new Class[] { retrofit2.aa.class });
        return (CaptchaService) helper.registry().getOrCreate(new Factory<CaptchaService>() {
            @Override
            public CaptchaService get() {
                return (CaptchaService) PrismHelper.createService(lookup, retrofit);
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
