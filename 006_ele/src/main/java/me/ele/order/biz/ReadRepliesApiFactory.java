/*
 * Builds ReadRepliesApi for Dagger by handing the retrofit2.aa from its provider to
 * ApiModule.provideReadRepliesApi. get() and create() wrap provide() and the constructor.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.ReadRepliesApi;
import retrofit2.Retrofit;

public final class ReadRepliesApiFactory implements Factory<ReadRepliesApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  /**
   * These null checks run only with assertions enabled. A null module or provider otherwise
   * reaches provide() and throws a NullPointerException there.
   */
  public ReadRepliesApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public ReadRepliesApi get() {
    return provide();
  }

  public ReadRepliesApi provide() {
    return module.provideReadRepliesApi(provider.get());
  }

  public static Factory<ReadRepliesApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new ReadRepliesApiFactory(module, provider);
  }
}
