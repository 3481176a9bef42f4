/*
 * Wires the dependencies for FoodBizImpl. initialize builds one provider per dependency from the
 * Builder's FoodBizDaggerModule, then hands five of them to a members injector, which inject
 * applies to a given FoodBizImpl. No provider is wrapped in any caching layer here.
 */
package me.ele.shopping.biz.impl;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.shopping.biz.api.AddOnFoodApi;
import me.ele.shopping.biz.api.FoodDetailApi;
import me.ele.shopping.biz.api.RatingApi;

public final class FoodBizComponent implements FoodBizInjector {
  private Provider<UserService> userProvider;

  private Provider<UserService2> tokenProvider;

  private Provider<Application> applicationProvider;

  private Provider<retrofit2.aa> retrofitProvider;

  private Provider<FoodDetailApi> foodDetailApiProvider;

  private Provider<RatingApi> ratingApiProvider;

  private Provider<AddOnFoodApi> addOnFoodApiProvider;

  private MembersInjector<FoodBizImpl> membersInjector;

  private FoodBizComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.userProvider = FoodBizUserServiceFactory.create(builder.module);

    this.tokenProvider = FoodBizUserService2Factory.create(builder.module);

    // The order is required: the retrofit provider needs applicationProvider, and the three API
    // providers need retrofitProvider, so each must exist before it is passed on.
    this.applicationProvider = FoodBizApplicationFactory.create(builder.module);

    this.retrofitProvider = FoodBizRetrofitFactory.create(builder.module, applicationProvider);

    this.foodDetailApiProvider = FoodDetailApiFactory.create(builder.module, retrofitProvider);

    this.ratingApiProvider = RatingApiFactory.create(builder.module, retrofitProvider);

    this.addOnFoodApiProvider = AddOnFoodApiFactory.create(builder.module, retrofitProvider);

    // applicationProvider and retrofitProvider are not passed in; they are reached only through
    // the API providers.
    this.membersInjector =
        FoodBizImplMembersInjector.create(
            userProvider, tokenProvider, foodDetailApiProvider, ratingApiProvider, addOnFoodApiProvider);
  }

  @Override
  public void inject(FoodBizImpl foodBizImpl) {
    membersInjector.injectMembers(foodBizImpl);
  }

  public static final class Builder {
    private FoodBizDaggerModule module;

    private Builder() {}

    public FoodBizInjector build() {
      // A component cannot be built without a module. The setter below rejects null, so this check
      // fires only if that setter was never called.
      if (module == null) {
        throw new IllegalStateException("foodBizImpl_DaggerModule must be set");
      }
      return new FoodBizComponent(this);
    }

    public Builder foodBizImpl_DaggerModule(FoodBizDaggerModule daggerModule) {
      if (daggerModule == null) {
        throw new NullPointerException("foodBizImpl_DaggerModule");
      }
      this.module = daggerModule;
      return this;
    }
  }
}
