/*
 * Supplies PayApi to BookingBizComponent: each get() asks retrofitProvider for its value and
 * passes it to BookingModule.providePayApi.
 */
package me.ele.booking.biz.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.PayApi;
import retrofit2.Retrofit;

public final class PayApiFactory implements Factory<PayApi> {
  private final BookingModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  @Override
  public PayApi get() {
    return provide();
  }

  public PayApiFactory(BookingModule module, Provider<retrofit2.aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Nothing is stored between calls; retrofitProvider is the same instance the other booking API
   * factories receive, so all of them are built from what it returns.
   */
  public PayApi provide() {
    return module.providePayApi(retrofitProvider.get());
  }

  public static Factory<PayApi> create(BookingModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new PayApiFactory(module, retrofitProvider);
  }
}
