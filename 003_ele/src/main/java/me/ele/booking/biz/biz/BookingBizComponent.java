/*
 * Wires the dependencies of BookingServiceImpl. Once the Builder has a BookingModule, initialize
 * builds one retrofit2.aa provider on top of the Application provider and shares it with the
 * factories for CheckoutApi, InvoiceApi, CheckoutApi2 and PayApi. The UserService provider comes
 * straight from the module. All five providers go into a BookingMembersInjector, which
 * injectBookingService applies to each service instance.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.booking.biz.api.CheckoutApi;
import me.ele.booking.biz.api.CheckoutApi2;
import me.ele.booking.biz.api.InvoiceApi;
import me.ele.booking.biz.api.PayApi;
import retrofit2.Retrofit;

public final class BookingBizComponent implements BookingComponent {
  private Provider<CheckoutApi> cartApiProvider;

  /**
   * Supplies InvoiceApi; BookingMembersInjector copies it into the service's invoiceApiProvider
   * field.
   */
  private Provider<InvoiceApi> addressApiProvider;

  private Provider<CheckoutApi2> orderApiProvider;

  private Provider<PayApi> payApiProvider;

  private Provider<UserService> serviceProvider;

  private Provider<Application> applicationProvider;

  private Provider<retrofit2.aa> retrofitProvider;

  private MembersInjector<BookingServiceImpl> membersInjector;

  private BookingBizComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * The Application and retrofit providers must exist first because the four API factories take
   * retrofitProvider; the injector comes last since it needs all five providers.
   */
  private void initialize(final Builder builder) {  
    this.applicationProvider = ApplicationFactory.create(builder.module);
    this.retrofitProvider = BookingRetrofitFactory.create(builder.module, applicationProvider);
    this.cartApiProvider = CheckoutApiFactory.create(builder.module, retrofitProvider);
    this.addressApiProvider = BookingApiFactory.create(builder.module, retrofitProvider);
    this.orderApiProvider = CheckoutApi2Factory.create(builder.module, retrofitProvider);
    this.payApiProvider = PayApiFactory.create(builder.module, retrofitProvider);
    this.serviceProvider = UserServiceFactory.create(builder.module);
    this.membersInjector = BookingMembersInjector.create(cartApiProvider, addressApiProvider, orderApiProvider, payApiProvider, serviceProvider);
  
  }

  @Override
  public void injectBookingService(BookingServiceImpl bookingService) {
    membersInjector.injectMembers(bookingService);
  }

  /**
   * A missing module is reported at build() with IllegalStateException, and a null passed to
   * module() fails at once with NullPointerException.
   */
  public static final class Builder {
    private BookingModule module;
    
    private Builder() {  
    }
  
    public BookingComponent build() {
      if (module == null) {
        throw new IllegalStateException("bookingBizImpl_DaggerModule must be set");
      }
      return new BookingBizComponent(this);
    }
  
    public Builder module(BookingModule module) {
      if (module == null) {
        throw new NullPointerException("bookingBizImpl_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
