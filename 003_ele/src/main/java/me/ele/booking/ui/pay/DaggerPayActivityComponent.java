/*
 * Builds the pay screen's injection graph and fills a PayActivity from it. Builder takes a
 * PayActivityModule, and initialize turns it into one provider per injected value. inject hands
 * the activity to the members injector, which reads each provider once. The four string providers
 * each fetch the Activity from activityProvider before calling the module, and no provider caches,
 * so every injection computes each value again.
 */
package me.ele.booking.ui.pay;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.component.ContentLoadingActivity;

public final class DaggerPayActivityComponent implements PayActivityComponent {
  private Provider<UserService> serviceProvider;
  private Provider<Activity> activityProvider;
  private Provider<String> merchantOrderNoProvider;
  private Provider<String> merchantIdProvider;
  private Provider<String> returnUrlProvider;
  private Provider<String> xShardProvider;
  private MembersInjector<PayActivity> payActivityMembersInjector;

  private DaggerPayActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * activityProvider must exist before the string factories, because each one receives it. The
   * superclass injector is a no-op, so nothing declared on ContentLoadingActivity is filled here.
   */
  private void initialize(final Builder builder) {  
    this.serviceProvider = PayServiceFactory.create(builder.module);
    this.activityProvider = ActivityFactory.create(builder.module);
    this.merchantOrderNoProvider = MerchantOrderNoFactory.create(builder.module, activityProvider);
    this.merchantIdProvider = MerchantIdFactory.create(builder.module, activityProvider);
    this.returnUrlProvider = ReturnUrlFactory.create(builder.module, activityProvider);
    this.xShardProvider = XShardFactory.create(builder.module, activityProvider);
    this.payActivityMembersInjector = PayActivityMembersInjector.create(MembersInjectors.<ContentLoadingActivity>noOp(), serviceProvider, merchantOrderNoProvider, merchantIdProvider, returnUrlProvider, xShardProvider);
  }

  @Override
  public void inject(PayActivity activity) {
    payActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private PayActivityModule module;
  
    private Builder() {  
    }
  
    public PayActivityComponent build() {  
      // Fails fast when setModule was never called, since every provider built in initialize uses
      // the module.
      if (module == null) {
        throw new IllegalStateException("payActivity_DaggerModule must be set");
      }
      return new DaggerPayActivityComponent(this);
    }
  
    public Builder setModule(PayActivityModule module) {  
      if(module == null){
        throw new NullPointerException("payActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
