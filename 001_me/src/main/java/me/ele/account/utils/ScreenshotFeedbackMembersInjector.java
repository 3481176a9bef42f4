/*
 * Fills the three injected fields of a ScreenshotFeedback from the providers given at
 * construction; injectMembers and injectFields do the same work.
 */
package me.ele.account.utils;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ActivityTracker;
import me.ele.service.shopping.CartActivityHandler;

public final class ScreenshotFeedbackMembersInjector
  implements MembersInjector<ScreenshotFeedback>
{
  private final Provider<Application> applicationProvider;
  private final Provider<ActivityTracker> baseServiceProvider;
  private final Provider<CartActivityHandler> shoppingServiceProvider;

  public ScreenshotFeedbackMembersInjector(Provider<Application> applicationProvider, Provider<ActivityTracker> baseServiceProvider, Provider<CartActivityHandler> shoppingServiceProvider)
  {
    // These asserts only run when assertions are enabled, so a null provider may otherwise surface
    // only later, when injectFields calls its get().
    assert (applicationProvider != null);
    this.applicationProvider = applicationProvider;
    assert (baseServiceProvider != null);
    this.baseServiceProvider = baseServiceProvider;
    assert (shoppingServiceProvider != null);
    this.shoppingServiceProvider = shoppingServiceProvider;
  }

  @Override
  public void injectMembers(ScreenshotFeedback instance)
  {
    injectFields(instance);
  }

  public static MembersInjector<ScreenshotFeedback> create(Provider<Application> applicationProvider, Provider<ActivityTracker> baseServiceProvider, Provider<CartActivityHandler> shoppingServiceProvider)
  {
    return new ScreenshotFeedbackMembersInjector(applicationProvider, baseServiceProvider, shoppingServiceProvider);
  }

  public void injectFields(ScreenshotFeedback instance) {  
    if (instance == null) {
      // A null target fails here with a clear message before any provider is called.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() is called once per injection, in this order; if a later provider
    // throws, the earlier fields stay set.
    instance.application = this.applicationProvider.get();
    instance.activityTracker = this.baseServiceProvider.get();
    instance.shoppingService = this.shoppingServiceProvider.get();
  }
}
