/*
 * Dagger module for OrderActionView that resolves OrderBizApi, UserService and OrderActionService
 * from the registry of the ServiceLocator bound to the Application given at construction.
 */
package me.ele.order.ui.detail.adapter;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.OrderActionService;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

@Module
public class OrderActionViewModule {

	protected final ServiceLocator serviceLocator;

	public OrderActionViewModule(Application application) {
		// The locator is looked up once here and then shared by all three provide methods.
		this.serviceLocator = ServiceLocator.of(application);
	}

	@Provides
	public OrderBizApi provideOrderService() {
		return this.serviceLocator.getRegistry().get(OrderBizApi.class);
	}

	@Provides
	public UserService provideActionService() {
		// Uses the registry's find, whereas the other two provide methods use get.
		return this.serviceLocator.getRegistry().find(UserService.class);
	}

	@Provides
	public OrderActionService provideActionStore() {
		return this.serviceLocator.getRegistry().get(OrderActionService.class);
	}

}
