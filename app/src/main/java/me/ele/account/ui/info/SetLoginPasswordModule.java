/*
 * Supplies the SetLoginPassword dependencies: the activity, an AccountService and the enable_skip
 * flag. Each is drawn from a ServiceLocator built from the activity given to the constructor.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.account.biz.AccountService;

@Module
public class SetLoginPasswordModule {

    protected final ServiceLocator activityHolder;

    public SetLoginPasswordModule(Activity activity) {
        this.activityHolder = ServiceLocator.of(activity);
    }

    @Provides
    @ExtraKey("enable_skip")
    public boolean provideEnableSkip(final Activity activity) {
        // The flag comes from invoking the method found for this module with an Activity
        // parameter, run through the manager's runInScope. A null result becomes false, so the
        // inner factory never hands back null to be unboxed into the primitive return.
        final MethodLookup methodLookup = MethodLookup.of(this, new Class[]{Activity.class});
        return (Boolean) activityHolder.getManager().runInScope(new Factory<Boolean>() {
            @Override
            public Boolean get() {
                Boolean result = (Boolean) MethodInvoker.invoke(methodLookup, activity);
                return result == null ? false : result;
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) activityHolder.getActivityScope().getActivity();
    }

    @Provides
    public AccountService provideBiz() {
        return (AccountService) activityHolder.getManager().obtainService(AccountService.class);
    }
}
