/*
 * Creates the Dagger component that fills a StartUpHongbaoDialog with two values taken from one
 * StartUpHongbaoDialogModule: a MarketingBizService and an ActivityRouter2. A caller must call
 * setModule with a non-null module before build. initialize makes one provider for each value and
 * hands both to the members injector, which inject then runs on each dialog.
 */
package me.ele.marketing.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.ActivityRouter2;
import me.ele.marketing.biz.biz.MarketingBizService;

public final class DaggerStartUpHongbaoDialogComponent implements StartUpHongbaoDialogComponent {
  private Provider<MarketingBizService> marketingServiceProvider;
  private Provider<ActivityRouter2> userProvider;
  private MembersInjector<StartUpHongbaoDialog> startUpHongbaoDialogMembersInjector;

  private DaggerStartUpHongbaoDialogComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Both providers wrap the same module instance, so both lookups go through one ServiceLocator.
    this.marketingServiceProvider = StartUpHongbaoDialogMarketingServiceFactory.create(builder.module);

    this.userProvider = StartUpHongbaoDialogUserFactory.create(builder.module);

    // No base-class injector is passed here, unlike the other dialog components, so only the two
    // fields of the dialog itself are set.
    this.startUpHongbaoDialogMembersInjector =
        StartUpHongbaoDialogMembersInjector.create(marketingServiceProvider, userProvider);
  }

  @Override
  public void inject(StartUpHongbaoDialog startUpHongbaoDialog) {
    startUpHongbaoDialogMembersInjector.injectMembers(startUpHongbaoDialog);
  }

  public static final class Builder {
    private StartUpHongbaoDialogModule module;
  
    private Builder() {  
    }
  
    public StartUpHongbaoDialogComponent build() {  
      // initialize dereferences builder.module twice, so build must not go on without it.
      if (module == null) {
        throw new IllegalStateException("startUpHongbaoDialog_DaggerModule must be set");
      }
      return new DaggerStartUpHongbaoDialogComponent(this);
    }
  
    public Builder setModule(StartUpHongbaoDialogModule module) {
      if (module == null) {
        throw new NullPointerException("startUpHongbaoDialog_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
