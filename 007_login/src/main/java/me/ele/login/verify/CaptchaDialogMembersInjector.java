/*
 * Sets a CaptchaDialog's captchaService field from a provider, calling get once per injection.
 */
package me.ele.login.verify;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaptchaDialogMembersInjector implements MembersInjector<CaptchaDialog> {
  private final Provider<CaptchaService> captchaServiceProvider;

  public CaptchaDialogMembersInjector(Provider<CaptchaService> captchaServiceProvider) {
    assert captchaServiceProvider != null;
    this.captchaServiceProvider = captchaServiceProvider;
  }

  @Override
  public void injectMembers(CaptchaDialog instance) {
    injectFields(instance);
  }

  public void injectFields(CaptchaDialog instance) {
    // A null target fails with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A direct field write, allowed because the field is protected and this class shares its
    // package.
    instance.captchaService = captchaServiceProvider.get();
  }

  public static MembersInjector<CaptchaDialog> create(Provider<CaptchaService> captchaServiceProvider) {
    return new CaptchaDialogMembersInjector(captchaServiceProvider);
  }
}
