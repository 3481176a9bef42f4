/*
 * Builds the booking dependency graph for BookingBizImpl. Callers obtain a Builder, pass a
 * BookingBizImpl_DaggerModule, then call build(), which constructs the component and runs
 * initialize(). initialize() chains the factories in dependency order: Application, then v from
 * the Application, then the CheckoutApi, InvoiceApi, MakeOrderApi and PayApi factories, all four
 * sharing the one v provider. inject() hands a BookingBizImpl to the members injector that holds
 * the four API providers, and BookingBizImpl_OKComponentBuilder builds the component this way.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.api.CheckoutApi;
import me.ele.booking.biz.api.InvoiceApi;
import me.ele.booking.biz.api.MakeOrderApi;
import me.ele.booking.biz.api.PayApi;

import retrofit2.v;

public final class DaggerBookingBizImpl_DaggerComponent
    implements BookingBizImpl_DaggerComponent {
  /**
   * All providers here are plain factories with no caching, so every get() on an API provider
   * repeats the module calls down to provideApplication.
   */
  private Provider<CheckoutApi> provideCheckoutApiProvider;

  private Provider<PayApi> providePayApiProvider;

  private Provider<MakeOrderApi> provideMakeOrderApiProvider;

  private Provider<InvoiceApi> provideInvoiceApiProvider;

  private Provider<v> providePrismProvider;

  private Provider<Application> provideApplicationProvider;

  private MembersInjector<BookingBizImpl> bookingBizImplMembersInjector;

  static {
    ReportUtil.addClassCallTime(-2080734194);
    ReportUtil.addClassCallTime(-1971884444);
  }

  private DaggerBookingBizImpl_DaggerComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
      com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
      if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
        return (Builder)ipChange.ipc$dispatch("63da928e",new Object[]{});
      }
      return new Builder();

  }

  private void initialize(final Builder builder) {
      com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
      if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
        ipChange.ipc$dispatch("4e5bc285",new Object[]{this,builder});
          return;
      }
      // The Application provider is created first because the v factory captures it, and the v
      // provider must exist before the four API factories capture it; a reordered line would pass
      // null into a later create() call.
      this.provideApplicationProvider = BookingBizImpl_DaggerModule_ProvideApplicationFactory.create(builder.bookingBizImpl_DaggerModule);
      this.providePrismProvider = BookingBizImpl_DaggerModule_ProvidePrismFactory.create(builder.bookingBizImpl_DaggerModule, provideApplicationProvider);
      this.provideCheckoutApiProvider = BookingBizImpl_DaggerModule_ProvideCheckoutApiFactory.create(builder.bookingBizImpl_DaggerModule, providePrismProvider);
      this.provideInvoiceApiProvider = BookingBizImpl_DaggerModule_ProvideInvoiceApiFactory.create(builder.bookingBizImpl_DaggerModule, providePrismProvider);
      this.provideMakeOrderApiProvider = BookingBizImpl_DaggerModule_ProvideMakeOrderApiFactory.create(builder.bookingBizImpl_DaggerModule, providePrismProvider);
      this.providePayApiProvider = BookingBizImpl_DaggerModule_ProvidePayApiFactory.create(builder.bookingBizImpl_DaggerModule, providePrismProvider);
      // Only the four API providers reach the injector; providePrismProvider and
      // provideApplicationProvider are used only through the API factories.
      this.bookingBizImplMembersInjector = BookingBizImpl_MembersInjector.create(provideCheckoutApiProvider, provideInvoiceApiProvider, provideMakeOrderApiProvider, providePayApiProvider);
  }

  @Override
  public void inject(BookingBizImpl bookingBizImpl) {
      com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
      if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
        ipChange.ipc$dispatch("56d8239",new Object[]{this,bookingBizImpl});
          return;
      }
      // Each call injects the same four Provider objects, so separately injected BookingBizImpl
      // instances share them.
      bookingBizImplMembersInjector.injectMembers(bookingBizImpl);
  }

  public static final class Builder {
    private BookingBizImpl_DaggerModule bookingBizImpl_DaggerModule;

    static {
      ReportUtil.addClassCallTime(1536912613);
    }

    private Builder() {
    }

    public BookingBizImpl_DaggerComponent build() {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
          return (BookingBizImpl_DaggerComponent)ipChange.ipc$dispatch("f544c402",new Object[]{this});
        }
        // Without a module, build() throws IllegalStateException instead of constructing a
        // component whose factories would hold a null module.
        if (bookingBizImpl_DaggerModule == null) {
            throw new IllegalStateException("bookingBizImpl_DaggerModule must be set");
        }
        return new DaggerBookingBizImpl_DaggerComponent(this);

    }

    public Builder bookingBizImpl_DaggerModule(BookingBizImpl_DaggerModule bookingBizImpl_DaggerModule) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
          return (Builder)ipChange.ipc$dispatch("c61138",new Object[]{this,bookingBizImpl_DaggerModule});
        }
        // A null argument throws NullPointerException here and leaves any earlier module in place;
        // a later call with a non-null module replaces it.
        if (bookingBizImpl_DaggerModule == null) {
            throw new NullPointerException("bookingBizImpl_DaggerModule");
        }
        this.bookingBizImpl_DaggerModule = bookingBizImpl_DaggerModule;
        return this;

    }

    public static transient volatile com.android.alibaba.ip.runtime.IpChange $ipChange;
  }

public static transient volatile com.android.alibaba.ip.runtime.IpChange $ipChange;
}
