/*
 * Dagger factory for DeliverAddressService that sends each get() call to
 * DeliverAddressListModule.provideListBizService and keeps no cache of its own. Use create to
 * obtain one.
 */
package me.ele.booking.ui.address;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.DeliverAddressService;

public final class ListBizServiceFactory implements Factory<DeliverAddressService> {
  private final DeliverAddressListModule module;

  public ListBizServiceFactory(DeliverAddressListModule module) {
    // This null check runs only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public DeliverAddressService get() {
    return createListBizService();
  }

  public static Factory<DeliverAddressService> create(DeliverAddressListModule module) {
    return new ListBizServiceFactory(module);
  }

  public DeliverAddressService createListBizService() {
    return module.provideListBizService();
  }
}
