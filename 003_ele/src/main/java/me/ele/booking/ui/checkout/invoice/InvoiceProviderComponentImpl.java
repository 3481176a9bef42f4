/*
 * Implements InvoiceProviderComponent for InvoiceProviderFragment. The Builder needs an
 * InvoiceProviderModule set before build. The constructor then wires the booking and account
 * factories and a fragment injector whose base step is a no-op, and inject forwards to that
 * injector.
 */
package me.ele.booking.ui.checkout.invoice;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;

public final class InvoiceProviderComponentImpl implements InvoiceProviderComponent {

  private Provider<me.ele.booking.biz.biz.BookingService> bizServiceProvider;

  private Provider<UserService> accountProvider;

  private MembersInjector<InvoiceProviderFragment> invoiceProviderFragmentMembersInjector;

  /**
   * Reached only from Builder.build, after its module check.
   */
  private InvoiceProviderComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder create() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Both providers must be assigned before the injector line, which takes them as arguments.
    this.bizServiceProvider = InvoiceProviderBizServiceFactory.create(builder.invoiceProviderFragment_DaggerModule);

    this.accountProvider = InvoiceProviderAccountFactory.create(builder.invoiceProviderFragment_DaggerModule);

    // The raw cast lets the no-op injector fill the BaseFragment slot, so no base members are
    // injected here.
    this.invoiceProviderFragmentMembersInjector = InvoiceProviderFragmentInjector.create((MembersInjector) MembersInjectors.noOp(), bizServiceProvider, accountProvider);
  }

  @Override
  public void inject(InvoiceProviderFragment fragment) {
    invoiceProviderFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private InvoiceProviderModule invoiceProviderFragment_DaggerModule;

    private Builder() {
    }

    public InvoiceProviderComponent build() {
      // Calling build without setModule throws IllegalStateException.
      if (invoiceProviderFragment_DaggerModule == null) {
        throw new IllegalStateException("invoiceProviderFragment_DaggerModule must be set");
      }
      return new InvoiceProviderComponentImpl(this);
    }

    public Builder setModule(InvoiceProviderModule daggerModule) {
      // A null module is refused here rather than later at build.
      if (daggerModule == null) {
        throw new NullPointerException("invoiceProviderFragment_DaggerModule");
      }
      this.invoiceProviderFragment_DaggerModule = daggerModule;
      return this;
    }
  }
}
