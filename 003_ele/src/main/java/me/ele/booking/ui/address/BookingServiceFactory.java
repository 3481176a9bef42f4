/*
 * Supplies a CheckoutManager by passing every get() to DeliverAddressEditModule.provideBizService
 * and builds nothing itself. The component injects the result into the activity's biz field.
 */
package me.ele.booking.ui.address;

import dagger.internal.Factory;

import me.ele.booking.biz.CheckoutManager;

public final class BookingServiceFactory implements Factory<CheckoutManager> {
  private final DeliverAddressEditModule module;

  public BookingServiceFactory(DeliverAddressEditModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CheckoutManager get() {
    return createBizService();
  }

  public static Factory<CheckoutManager> create(DeliverAddressEditModule module) {
    return new BookingServiceFactory(module);
  }

  public CheckoutManager createBizService() {
    return module.provideBizService();
  }
}
