/*
 * Dagger members injector that fills a ContactHelper from two providers: orderRepository gets an
 * OrderApi and contactService gets a ConfigStore. create wraps the constructor, and injectMembers
 * hands off to injectFields, which calls get on each provider on every injection.
 */
package me.ele.order.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;
import me.ele.service.address.ConfigStore;

public final class ContactHelperMembersInjector implements MembersInjector<ContactHelper> {
  private final Provider<OrderApi> orderBizProvider;
  private final Provider<ConfigStore> serviceProvider;

  public ContactHelperMembersInjector(
      Provider<OrderApi> orderBizProvider, Provider<ConfigStore> serviceProvider) {
    assert orderBizProvider != null;
    this.orderBizProvider = orderBizProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(ContactHelper instance) {
    injectFields(instance);
  }

  public void injectFields(ContactHelper instance) {
  // A null target fails with NullPointerException before either provider is asked for a value.
  if (instance == null) {
    throw new NullPointerException("Cannot inject members into a null reference");
  }
  instance.orderRepository = orderBizProvider.get();
  instance.contactService = serviceProvider.get();
  }

  public static MembersInjector<ContactHelper> create(
      Provider<OrderApi> orderBizProvider, Provider<ConfigStore> serviceProvider) {
    return new ContactHelperMembersInjector(orderBizProvider, serviceProvider);
  }
}
