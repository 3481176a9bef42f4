/*
 * Builds the injector that fills a ShopInfoViewHolder.ReportViewHolder's dependencies. A Builder
 * must first receive a ShopInfoAppModule through setModule; build then creates the component,
 * whose initialize turns that module into a UserService provider. It also pairs that provider with
 * a no-op injector for ShopInfoViewHolder. Each later inject call passes the holder to that
 * combined members injector.
 */
package me.ele.shopping.ui.shop.info;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;

public final class ReportViewHolderComponent implements ReportComponent {
  private Provider<UserService> userManagerProvider;

  private MembersInjector<ShopInfoViewHolder.ReportViewHolder> reportViewHolderMembersInjector;

  private ReportViewHolderComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The provider is created once per component, so every holder injected through this component
    // draws from the same provider instance.
    this.userManagerProvider = AccountServiceFactory.create(builder.reportViewHolder_DaggerModule);
    this.reportViewHolderMembersInjector =
        ReportViewHolderMembersInjector.create(
            MembersInjectors.<ShopInfoViewHolder>noOp(), userManagerProvider);
  }

  @Override
  public void inject(ShopInfoViewHolder.ReportViewHolder reportViewHolder) {
    reportViewHolderMembersInjector.injectMembers(reportViewHolder);
  }

  public static final class Builder {
    private ShopInfoAppModule reportViewHolder_DaggerModule;

    private Builder() {
    }

    public ReportComponent build() {
      // initialize reads the module without a check, so build fails fast here if setModule was
      // never called.
      if (reportViewHolder_DaggerModule == null) {
        throw new IllegalStateException("reportViewHolder_DaggerModule must be set");
      }
      return new ReportViewHolderComponent(this);
    }

    public Builder setModule(ShopInfoAppModule _DaggerModule) {
      if (_DaggerModule == null) {
        throw new NullPointerException("reportViewHolder_DaggerModule");
      }
      this.reportViewHolder_DaggerModule = _DaggerModule;
      return this;
    }
  }
}
