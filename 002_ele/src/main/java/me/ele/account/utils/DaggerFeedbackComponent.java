/*
 * Builds the feedback injection graph from one FeedbackModule and fills a
 * ScreenshotFeedbackManager's three injected fields. Callers must call builder(), set the module
 * with module(), then call build(). initialize creates one provider for each module method and
 * hands all three to the members injector. inject() only forwards to that injector. None of these
 * providers caches, so each injection asks the module again.
 */
package me.ele.account.utils;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.ShopShareService;

public final class DaggerFeedbackComponent implements FeedbackComponent {
  private Provider<Application> applicationProvider;
  private Provider<me.ele.base.ActivityTracker> baseProvider;
  private Provider<ShopShareService> shopShareServiceProvider;
  private MembersInjector<ScreenshotFeedbackManager> screenshotFeedbackManagerMembersInjector;

  private DaggerFeedbackComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters: the three providers must exist before the members injector is created, because
   * it keeps references to them.
   */
  private void initialize(final Builder builder) {  
    this.applicationProvider = ApplicationProviderFactory.create(builder.feedbackManager_DaggerModule);
    this.baseProvider = BaseProviderFactory.create(builder.feedbackManager_DaggerModule);
    this.shopShareServiceProvider = ShopShareServiceProviderFactory.create(builder.feedbackManager_DaggerModule);
    this.screenshotFeedbackManagerMembersInjector = ScreenshotFeedbackManager_MembersInjector.create(applicationProvider, baseProvider, shopShareServiceProvider);
  }

  @Override
  public void inject(ScreenshotFeedbackManager screenshotFeedbackManager) {
    screenshotFeedbackManagerMembersInjector.injectMembers(screenshotFeedbackManager);
  }

  public static final class Builder {
    private FeedbackModule feedbackManager_DaggerModule;
    
    private Builder() {  
    }
    
    /**
     * Refuses to build without a module, because every provider created in initialize reads from
     * it.
     */
    public FeedbackComponent build() {  
      if (feedbackManager_DaggerModule == null) {
        throw new IllegalStateException("feedbackManager_DaggerModule must be set");
      }
      return new DaggerFeedbackComponent(this);
    }
    
    /**
     * Rejects null at once, so the failure points at the caller rather than appearing later in
     * build().
     */
    public Builder module(FeedbackModule feedbackManager_DaggerModule) {  
      if (feedbackManager_DaggerModule == null) {
        throw new NullPointerException("feedbackManager_DaggerModule");
      }
      this.feedbackManager_DaggerModule = feedbackManager_DaggerModule;
      return this;
    }
  }
}
