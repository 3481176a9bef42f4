/*
 * Supplies CheckoutApi to the booking graph, calling BookingModule.provideCheckoutApi with the
 * value retrofitProvider returns at that moment.
 */
package me.ele.booking.biz.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.CheckoutApi;
import retrofit2.Retrofit;

public final class CheckoutApiFactory implements Factory<CheckoutApi> {
  private final BookingModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  @Override
  public CheckoutApi get() {
    return provide();
  }

  /**
   * Both arguments are checked only by assert, which the JVM skips unless assertions are enabled.
   */
  public CheckoutApiFactory(BookingModule module, Provider<retrofit2.aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * get() lands here, so every lookup repeats both the retrofit fetch and the module call.
   */
  public CheckoutApi provide() {
    return module.provideCheckoutApi(retrofitProvider.get());
  }

  public static Factory<CheckoutApi> create(BookingModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new CheckoutApiFactory(module, retrofitProvider);
  }
}
