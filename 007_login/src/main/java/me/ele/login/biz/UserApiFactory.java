package me.ele.login.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.login.biz.api.UserProfileApi;

import retrofit2.aa;

/**
 * Calls provideUserApi with a fresh aa from retrofitProvider on every get. Nothing is cached.
 */
public final class UserApiFactory implements Factory<UserProfileApi> {
  private final LoginModule module;
  private final Provider<aa> retrofitProvider;

  public UserApiFactory(LoginModule module, Provider<aa> retrofitProvider) {
    // These are assert statements, so they run only with assertions enabled. Otherwise a null
    // fails later, in get.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserProfileApi get() {
    return module.provideUserApi(retrofitProvider.get());
  }

  public static Factory<UserProfileApi> create(
      LoginModule module, Provider<aa> retrofitProvider) {
    return new UserApiFactory(module, retrofitProvider);
  }
}
