/*
 * Fills the four API provider fields of a BookingBizImpl. The component passes its providers in
 * once through create(), and its inject() calls injectMembers for each instance. The target
 * receives the same Provider objects rather than resolved values, so BookingBizImpl obtains each
 * API only when it calls get() on its field.
 */
package me.ele.booking.biz.biz;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.api.CheckoutApi;
import me.ele.booking.biz.api.InvoiceApi;
import me.ele.booking.biz.api.MakeOrderApi;
import me.ele.booking.biz.api.PayApi;

public final class BookingBizImpl_MembersInjector
    implements MembersInjector<BookingBizImpl> {
  private final Provider<CheckoutApi> checkoutApiProvider;

  private final Provider<InvoiceApi> invoiceApiProvider;

  private final Provider<MakeOrderApi> makeOrderApiProvider;

  private final Provider<PayApi> payApiProvider;

  static {
    ReportUtil.addClassCallTime(918477118);
    ReportUtil.addClassCallTime(9544392);
  }

  public BookingBizImpl_MembersInjector(
      Provider<CheckoutApi> checkoutApiProvider,
      Provider<InvoiceApi> invoiceApiProvider,
      Provider<MakeOrderApi> makeOrderApiProvider,
      Provider<PayApi> payApiProvider) {
    this.checkoutApiProvider = checkoutApiProvider;
    this.invoiceApiProvider = invoiceApiProvider;
    this.makeOrderApiProvider = makeOrderApiProvider;
    this.payApiProvider = payApiProvider;
  }

  @Override
  public void injectMembers(BookingBizImpl instance) {
      // If $ipChange is set, the dispatch runs with this and the target, and the method returns
      // without checking for null or touching the fields.
      com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
      if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
        ipChange.ipc$dispatch("3d0d7d22",new Object[]{this,instance});
        return;
      }
      // Rejects a null target with a NullPointerException carrying this message instead of failing
      // on the first field write.
      if (instance == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
      }
      // Assigns providers, not instances: every BookingBizImpl injected by this injector shares
      // these four Provider objects, and no API is created here.
      instance.checkoutApiProvider = checkoutApiProvider;
      instance.invoiceApiProvider = invoiceApiProvider;
      instance.makeOrderApiProvider = makeOrderApiProvider;
      instance.payApiProvider = payApiProvider;
  }

  public static MembersInjector<BookingBizImpl> create(
      Provider<CheckoutApi> checkoutApiProvider,
      Provider<InvoiceApi> invoiceApiProvider,
      Provider<MakeOrderApi> makeOrderApiProvider,
      Provider<PayApi> payApiProvider) {
      com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
      if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
        return (MembersInjector<BookingBizImpl>)ipChange.ipc$dispatch("2869b21a",new Object[]{checkoutApiProvider,invoiceApiProvider,makeOrderApiProvider,payApiProvider});
      }
      return new BookingBizImpl_MembersInjector(
        checkoutApiProvider, invoiceApiProvider, makeOrderApiProvider, payApiProvider);

  }

public static transient volatile com.android.alibaba.ip.runtime.IpChange $ipChange;
}
