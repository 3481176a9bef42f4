/*
 * Wires the module's factories into a chain and uses that chain to fill in the fields of
 * DynamicComponentsBizImpl. A Builder must receive a module before build, and the constructor then
 * creates every provider exactly once in initialize. Providers are built after the ones they take
 * in: the application provider feeds the aa provider, which feeds both api providers, and the four
 * end providers go into one members injector. None of these factories cache, so each get goes back
 * to the module.
 */
package me.ele.shopping.dynamiccomponents.biz.impl;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.shopping.dynamiccomponents.biz.api.BizApi;
import me.ele.shopping.dynamiccomponents.biz.api.ComponentApi;

import retrofit2.aa;

public final class DaggerDynamicComponentsBizComponent
    implements DynamicComponentsBizComponent {
  private Provider<UserService> userProvider;

  private Provider<UserService2> locationProvider;

  private Provider<Application> applicationProvider;

  private Provider<aa> retrofitProvider;

  private Provider<ComponentApi> apiProvider;

  private Provider<BizApi> simpleApiProvider;

  private MembersInjector<DynamicComponentsBizImpl> dynamicComponentsBizImplMembersInjector;

  private DaggerDynamicComponentsBizComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each create call takes providers assigned on earlier lines; moving one
   * above its inputs would hand a null provider to that factory.
   */
  private void initialize(final Builder builder) {

    this.userProvider = UserFactory.create(builder.dynamicComponentsBizImpl_DaggerModule);

    this.locationProvider = LocationFactory.create(builder.dynamicComponentsBizImpl_DaggerModule);

    this.applicationProvider =
        ApplicationFactory.create(builder.dynamicComponentsBizImpl_DaggerModule);

    this.retrofitProvider =
        RetrofitFactory.create(builder.dynamicComponentsBizImpl_DaggerModule,
            applicationProvider);

    this.apiProvider =
        ApiFactory.create(builder.dynamicComponentsBizImpl_DaggerModule, retrofitProvider);

    this.simpleApiProvider =
        SimpleApiFactory.create(builder.dynamicComponentsBizImpl_DaggerModule, retrofitProvider);

    this.dynamicComponentsBizImplMembersInjector =
        DynamicComponentsBizMembersInjector.create(userProvider, locationProvider, apiProvider,
            simpleApiProvider);
  }

  @Override
  public void inject(DynamicComponentsBizImpl dynamicComponentsBizImpl) {
    // Fills the user, location and both api provider fields of the given instance; a null instance
    // throws NullPointerException.
    dynamicComponentsBizImplMembersInjector.injectMembers(dynamicComponentsBizImpl);
  }

  public static final class Builder {
    private DynamicComponentsBizModule dynamicComponentsBizImpl_DaggerModule;

    private Builder() {
    }

    public DynamicComponentsBizComponent build() {
      // Without a module every factory would hold null, so build fails at once with
      // IllegalStateException.
      if (dynamicComponentsBizImpl_DaggerModule == null) {
        throw new IllegalStateException(
            "dynamicComponentsBizImpl_DaggerModule must be set");
      }
      return new DaggerDynamicComponentsBizComponent(this);
    }

    public Builder setModule(DynamicComponentsBizModule dynamicComponentsBizImpl_DaggerModule) {
      if (dynamicComponentsBizImpl_DaggerModule == null) {
        throw new NullPointerException("dynamicComponentsBizImpl_DaggerModule");
      }
      this.dynamicComponentsBizImpl_DaggerModule = dynamicComponentsBizImpl_DaggerModule;
      return this;
    }
  }
}
