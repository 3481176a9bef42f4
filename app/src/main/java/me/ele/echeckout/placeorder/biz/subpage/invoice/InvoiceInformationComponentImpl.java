/*
 * Wires dependency injection for the invoice information activity: Builder collects the required
 * module, build() creates the component, initialize() turns the module into an account provider,
 * and inject() hands that provider to the activity through a members injector.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class InvoiceInformationComponentImpl implements
    InvoiceInformationActivityComponent {
  /**
   * Created once per component, so every inject() call draws from the same provider.
   */
  private Provider<AccountFacade> accountServiceProvider;

  private MembersInjector<InvoiceInformationActivity> membersInjector;

  private InvoiceInformationComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.accountServiceProvider =
        InvoiceInformationActivityModule_ProvideAccountFactory.create(builder.module);
    // Superclass members get a no-op injector; the account provider is the only dependency
    // supplied.
    this.membersInjector =
        InvoiceInformationActivityMembersInjector.create(
            MembersInjectors.noOp(), accountServiceProvider);
  }

  @Override
  public void inject(InvoiceInformationActivity invoiceInformationActivity) {
    membersInjector.injectMembers(invoiceInformationActivity);
  }

  public static final class Builder {
    private InvoiceInformationActivityModule module;

    private Builder() {}

    public InvoiceInformationActivityComponent build() {
      // initialize() reads builder.module, so building without setModule fails here instead.
      if (module == null) {
        throw new IllegalStateException("invoiceInformationActivity_DaggerModule must be set");
      }
      return new InvoiceInformationComponentImpl(this);
    }

    public Builder setModule(InvoiceInformationActivityModule module) {
      // Null is rejected at the call site, so the error points at the caller rather than surfacing
      // later in build().
      if (module == null) {
        throw new NullPointerException("invoiceInformationActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
