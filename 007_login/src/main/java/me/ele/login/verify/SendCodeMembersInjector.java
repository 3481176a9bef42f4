/*
 * Sets a SendCodeController's verificationService field from a provider, calling get once per
 * injection.
 */
package me.ele.login.verify;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendCodeMembersInjector implements MembersInjector<SendCodeController> {
  private final Provider<SendCodeService> sendCodeServiceProvider;

  public SendCodeMembersInjector(Provider<SendCodeService> sendCodeServiceProvider) {
    assert sendCodeServiceProvider != null;
    this.sendCodeServiceProvider = sendCodeServiceProvider;
  }

  @Override
  public void injectMembers(SendCodeController instance) {
    injectFields(instance);
  }

  public void injectFields(SendCodeController instance) {
    // A null target fails with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A direct field write, allowed because the field is protected and this class shares its
    // package.
    instance.verificationService = sendCodeServiceProvider.get();
  }

  public static MembersInjector<SendCodeController> create(Provider<SendCodeService> sendCodeServiceProvider) {
    return new SendCodeMembersInjector(sendCodeServiceProvider);
  }
}
