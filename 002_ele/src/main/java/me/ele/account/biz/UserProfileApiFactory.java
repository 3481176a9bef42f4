/*
 * Produces a UserProfileApi by taking a Retrofit from its provider and passing it to the module's
 * provideUserInfoApi, with no caching.
 */
package me.ele.account.biz;

import dagger.internal.Factory;
import me.ele.account.biz.api.UserProfileApi;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class UserProfileApiFactory implements Factory<UserProfileApi> {
  private final AccountServiceModule module;
  private final Provider<Retrofit> provider;

  @Override
  public UserProfileApi get() {
    return provide();
  }

  public UserProfileApiFactory(AccountServiceModule module, Provider<Retrofit> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  public UserProfileApi provide() {
    // BizMembersInjector stores this factory as userInfoApiProvider, so this runs on each get() of
    // that field.
    return module.provideUserInfoApi(provider.get());
  }

  public static Factory<UserProfileApi> create(AccountServiceModule module, Provider<Retrofit> provider) {
    return new UserProfileApiFactory(module, provider);
  }
}
