/*
 * Supplies SettingMoreActivity's dependencies, all drawn from a ServiceLocator built from the
 * activity passed to the constructor. The activity, user service and order action service come
 * straight from the locator's manager or activity scope. The extra info is produced by invoking a
 * method found through MethodLookup, run through the manager's runInScope.
 */
package me.ele.account.ui.info;

import android.app.Activity;
import android.support.annotation.Nullable;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.OrderActionService;
import me.ele.service.account.model.UserExtraInfo;
import me.ele.ServiceLocator;
import me.ele.UserService;

@Module
public class SettingMoreModule {

  protected final ServiceLocator activityHolder;

  public SettingMoreModule(Activity activity) {
    this.activityHolder = ServiceLocator.of(activity);
  }

  @Provides
  @ExtraKey("user_extra_info")
  @Nullable
  public UserExtraInfo provideUserExtraInfo(final Activity activity) {
    // The lookup is keyed on this module and a single Activity parameter type. The invoked result
    // is cast without a null check, so a null can reach the activity's field.
    final MethodLookup methodLookup = MethodLookup.of(this, new Class[]{Activity.class});
    return (UserExtraInfo) activityHolder.getManager().runInScope(new Factory<UserExtraInfo>() {
      @Override
      public UserExtraInfo get() {
        return (UserExtraInfo) MethodInvoker.invoke(methodLookup, activity);
      }
    });
  }

  @Provides
  public Activity provideActivity() {
    return (Activity) activityHolder.getActivityScope().getActivity();
  }

  @Provides
  public UserService provideUserService() {
    return (UserService) activityHolder.getManager().getService(UserService.class);
  }

  @Provides
  public OrderActionService provideAccountService() {
    return (OrderActionService) activityHolder.getManager().obtainService(OrderActionService.class);
  }
}
