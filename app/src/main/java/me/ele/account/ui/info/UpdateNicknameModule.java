/*
 * Dagger module for the nickname screen, backed by an OKProvider registry tied to the host
 * Activity. It supplies the default nickname read from the Activity's extras, the Activity from
 * the registry's activity scope, AccountBizApi via createInstance and AccountFacade via
 * getSingleton in application scope; the factories in this package each forward to one of these
 * methods.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;
import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;
import me.ele.service.account.AccountFacade;

@Module
public class UpdateNicknameModule {

    protected final OKProvider registry;

    public UpdateNicknameModule(Activity hostActivity) {
        this.registry = OKProvider.ofActivity(hostActivity);
    }

    @Provides
    @ActivityExtra(key = "nickname_default")
    public String provideNicknameDefault(final Activity activity) {
        // The MethodInfo describes a caller on this module with a single Activity parameter, the
        // shape of this method; together with the captured activity it is what ExtraInjector
        // receives.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return registry.toApplicationScope().createAndInject(new Factory<String>() {
            @Override
            public String get() {
                return createNickname();
            }

            public String createNickname() {
                // A non-String extra makes this cast throw ClassCastException.
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }


    @Provides
    public Activity provideActivity() {
        return (Activity) registry.toActivityScope().getScope();
    }


    @Provides
    public AccountBizApi provideAccountBiz() {
        return registry.toApplicationScope().createInstance(AccountBizApi.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        return registry.toApplicationScope().getSingleton(AccountFacade.class);
    }

}
