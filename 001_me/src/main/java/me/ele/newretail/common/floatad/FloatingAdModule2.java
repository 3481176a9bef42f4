package me.ele.newretail.common.floatad;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.service.account.AccountFacade;

@Module
public class FloatingAdModule2 {
    protected final OkProvider host;

    public FloatingAdModule2(Activity activity) {
        host = OkProvider.ofActivity(activity);
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) host.getActivityScope().getTarget();
    }

    @Provides
    public AccountFacade provideAccountService(){
        return host.toApplicationScope().getService(AccountFacade.class);
    }
}
