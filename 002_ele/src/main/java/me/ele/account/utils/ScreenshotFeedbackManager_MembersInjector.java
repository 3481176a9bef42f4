/*
 * Fills the three injected fields of a ScreenshotFeedbackManager from the providers given at
 * construction. DaggerFeedbackComponent creates one instance and calls injectMembers for each
 * inject() request. Every call pulls fresh values from the providers and overwrites whatever the
 * fields held. The fields are assigned directly, which is possible because they are protected and
 * this class is in the same package.
 */
package me.ele.account.utils;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.ShopShareService;

public final class ScreenshotFeedbackManager_MembersInjector implements MembersInjector<ScreenshotFeedbackManager> {
  private final Provider<Application> applicationProvider;
  private final Provider<me.ele.base.ActivityTracker> baseProvider;
  private final Provider<ShopShareService> shopShareServiceProvider;

  /**
   * The asserts run only when assertions are enabled. Otherwise a null provider is stored here and
   * fails later, during injection.
   */
  public ScreenshotFeedbackManager_MembersInjector(Provider<Application> applicationProvider, Provider<me.ele.base.ActivityTracker> baseProvider, Provider<ShopShareService> shopShareServiceProvider) {  
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert baseProvider != null;
    this.baseProvider = baseProvider;
    assert shopShareServiceProvider != null;
    this.shopShareServiceProvider = shopShareServiceProvider;
  }

  @Override 
  public void injectMembers(ScreenshotFeedbackManager instance) {  
    // A null target is rejected before any provider is touched, so no lookup runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment order follows the constructor's provider order. If a provider throws partway
    // through, the fields already assigned keep their new values.
    instance.application = applicationProvider.get();
    instance.activityProvider = baseProvider.get();
    instance.feedbackHelper = shopShareServiceProvider.get();
  }

  public static MembersInjector<ScreenshotFeedbackManager> create(Provider<Application> applicationProvider, Provider<me.ele.base.ActivityTracker> baseProvider, Provider<ShopShareService> shopShareServiceProvider) {  
    return new ScreenshotFeedbackManager_MembersInjector(applicationProvider, baseProvider, shopShareServiceProvider);
  }
}
