/*
 * A Dagger module that builds a ServiceLocator for the application once, at construction. Each
 * provideOrderManager call then asks that locator's registry for the OrderBizApi service again.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.order.biz.OrderBizApi;

@Module
public class OrderTimelineDialogModule {

  protected final ServiceLocator host;

  public OrderTimelineDialogModule(Application application) {
    host = ServiceLocator.of(application);
  }

  @Provides
  public OrderBizApi provideOrderManager() {
    return (OrderBizApi) host.getRegistry().getService(OrderBizApi.class);
  }

}
