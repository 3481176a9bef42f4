/*
 * Produces the SendCodeService on each get by reading the aa provider and passing its value to
 * SendCodeModule.provideSendCodeService.
 */
package me.ele.login.verify;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.aa;

public final class SendCodeServiceFactory implements Factory<SendCodeService> {
  private final SendCodeModule module;

  private final Provider<aa> retrofitProvider;

  public SendCodeServiceFactory(SendCodeModule module, Provider<aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SendCodeService get() {
    return createSendCodeService();
  }

  public SendCodeService createSendCodeService() {
    // Both the aa provider and the module method run again on every call; this class keeps no
    // result between calls.
    return module.provideSendCodeService(retrofitProvider.get());
  }

  public static Factory<SendCodeService> create(
      SendCodeModule module, Provider<aa> retrofitProvider) {
    return new SendCodeServiceFactory(module, retrofitProvider);
  }
}
