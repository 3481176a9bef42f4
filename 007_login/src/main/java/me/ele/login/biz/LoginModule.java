/*
 * Supplies the Application, the aa instance, five API interfaces and UserService2 to
 * DaggerLoginComponent. Every value comes through the ServiceLocator built from the constructor's
 * Application. Each API method creates a MethodLookup for this module and the aa type. It hands
 * the registry a Factory that calls PrismHelper.invoke with that lookup and the given aa, and
 * returns whatever resolve yields. The aa itself is resolved under the fixed key
 * "retrofit2.Prism", with a Factory that creates it from the Application.
 */
package me.ele.login.biz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.login.biz.api.AddressBindApi;
import me.ele.login.biz.api.LoginApi;
import me.ele.login.biz.api.LogoutApi;
import me.ele.login.biz.api.SnsBindApi;
import me.ele.login.biz.api.UserProfileApi;

import retrofit2.aa;

@Module
public class LoginModule {

  /**
   * Shared by every provide method, so all of them read from the same registry.
   */
  protected final ServiceLocator serviceContainer;

  public LoginModule(Application application) {
    this.serviceContainer = ServiceLocator.create(application);
  }

  @Provides
  public Application provideApplication() {
    // Returns the registry's own object cast to Application, not the constructor argument
    // directly. A different type there fails with ClassCastException.
    return (Application) serviceContainer.getRegistry().get();
  }

  @Provides
  public AddressBindApi provideCommonApi(final aa retrofit) {
    // The lookup is built before resolve, and the anonymous Factory captures it and retrofit. The
    // PrismHelper call happens only when the registry invokes get.
    final MethodLookup lookup = MethodLookup.of(this, aa.class);
    return (AddressBindApi) serviceContainer.getRegistry()
        .resolve(
            new Factory<AddressBindApi>() {
              @Override
              public AddressBindApi get() {
                // The result is cast to the declared API type. A mismatched object fails here with
                // ClassCastException. The four methods below repeat this pattern for their own
                // types.
                return (AddressBindApi) PrismHelper.invoke(lookup, retrofit);
              }
            });
  }

  @Provides
  public LoginApi provideAccountApi(final aa retrofit) {
    final MethodLookup lookup = MethodLookup.of(this, aa.class);
    return (LoginApi) serviceContainer.getRegistry()
        .resolve(
            new Factory<LoginApi>() {
              @Override
              public LoginApi get() {
                return (LoginApi) PrismHelper.invoke(lookup, retrofit);
              }
            });
  }

  @Provides
  public LogoutApi provideLocationApi(final aa retrofit) {
    final MethodLookup lookup = MethodLookup.of(this, aa.class);
    return (LogoutApi) serviceContainer.getRegistry()
        .resolve(
            new Factory<LogoutApi>() {
              @Override
              public LogoutApi get() {
                return (LogoutApi) PrismHelper.invoke(lookup, retrofit);
              }
            });
  }

  @Provides
  public SnsBindApi provideLoginApi(final aa retrofit) {
    final MethodLookup lookup = MethodLookup.of(this, aa.class);
    return (SnsBindApi) serviceContainer.getRegistry()
        .resolve(
            new Factory<SnsBindApi>() {
              @Override
              public SnsBindApi get() {
                return (SnsBindApi) PrismHelper.invoke(lookup, retrofit);
              }
            });
  }

  @Provides
  public UserProfileApi provideUserApi(final aa retrofit) {
    final MethodLookup lookup = MethodLookup.of(this, aa.class);
    return (UserProfileApi) serviceContainer.getRegistry()
        .resolve(
            new Factory<UserProfileApi>() {
              @Override
              public UserProfileApi get() {
                return (UserProfileApi) PrismHelper.invoke(lookup, retrofit);
              }
            });
  }

  @Provides
  public UserService2 provideLocationService() {
    // Looks the service up by class instead of resolving it through a Factory.
    return serviceContainer.getRegistry().get(UserService2.class);
  }

  /**
   * Unlike the API methods, this one passes a string key to resolve, and its Factory builds the
   * value with PrismHelper.createPrism.
   */
  @Provides
  public aa provideRetrofit(final Application application) {
    return (aa) serviceContainer.getRegistry()
        .resolve(
            "retrofit2.Prism",
            new Factory<aa>() {
              @Override
              public aa get() {
                return PrismHelper.createPrism(application);
              }
            });
  }
}
