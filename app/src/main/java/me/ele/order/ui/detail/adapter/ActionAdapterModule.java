/*
 * Dagger module that supplies OrderBizApi and UserService2. Each provider looks the type up in the
 * registry of a ServiceLocator that the constructor builds once from the Application.
 */
package me.ele.order.ui.detail.adapter;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.order.biz.OrderBizApi;

@Module
public class ActionAdapterModule {

  protected final ServiceLocator serviceLocator;

  public ActionAdapterModule(Application application) {
    this.serviceLocator = ServiceLocator.of(application);
  }

  @Provides
  public OrderBizApi provideOrderService() {
    return this.serviceLocator.getRegistry().get(OrderBizApi.class);
  }

  @Provides
  public UserService2 provideUserManager() {
    return this.serviceLocator.getRegistry().get(UserService2.class);
  }

}
