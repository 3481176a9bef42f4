/*
 * Supplies CheckoutApi2 to the booking graph by passing the current retrofit2.aa value to
 * BookingModule.provideCheckoutApi2.
 */
package me.ele.booking.biz.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.CheckoutApi2;
import retrofit2.Retrofit;

public final class CheckoutApi2Factory implements Factory<CheckoutApi2> {
  private final BookingModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  @Override
  public CheckoutApi2 get() {
    return provide();
  }

  public CheckoutApi2Factory(BookingModule module, Provider<retrofit2.aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Each call first fetches from retrofitProvider and then asks the module, so an API object is
   * built per call unless either side reuses instances.
   */
  public CheckoutApi2 provide() {
    return module.provideCheckoutApi2(retrofitProvider.get());
  }

  public static Factory<CheckoutApi2> create(BookingModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new CheckoutApi2Factory(module, retrofitProvider);
  }
}
