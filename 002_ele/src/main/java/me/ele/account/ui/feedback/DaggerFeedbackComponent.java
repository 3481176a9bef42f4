/*
 * Builds the injector that fills FeedbackActivity's injected fields from one FeedbackModule. The
 * Builder must be given a module before build. The constructor then wires one factory per service,
 * each reading that same module, and combines them into a members injector that inject applies to
 * an activity. The factories keep nothing, so each injection asks the module again for every
 * service.
 */
package me.ele.account.ui.feedback;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.account.biz.AccountService;
import me.ele.account.utils.ScreenshotFeedbackManager;

public final class DaggerFeedbackComponent implements FeedbackComponent {
  private Provider<ScreenshotFeedbackManager> imageUtilsProvider;

  private Provider<AccountService> feedbackServiceProvider;

  private Provider<UserService2> deviceInfoProvider;

  private Provider<UserService> sessionProvider;

  private MembersInjector<FeedbackActivity> feedbackActivityMembersInjector;

  private DaggerFeedbackComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * All four factories share the builder's module, and a provider is only a handle, so no service
   * is fetched until inject runs.
   */
  private void initialize(final Builder builder) {  
    this.imageUtilsProvider =
        ImageUtilsProviderFactory.create(builder.feedbackActivity_DaggerModule);
    this.feedbackServiceProvider =
        BizProviderFactory.create(builder.feedbackActivity_DaggerModule);
    this.deviceInfoProvider =
        DeviceInfoProviderFactory.create(builder.feedbackActivity_DaggerModule);
    this.sessionProvider =
        SessionProviderFactory.create(builder.feedbackActivity_DaggerModule);
    this.feedbackActivityMembersInjector =
        FeedbackActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            imageUtilsProvider,
            feedbackServiceProvider,
            deviceInfoProvider,
            sessionProvider);
  }

  @Override
  public void inject(FeedbackActivity activity) {
    feedbackActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private FeedbackModule feedbackActivity_DaggerModule;

    private Builder() {  
    }

    public FeedbackComponent build() {
      // The feedbackModule setter already rejects null, so this only fires when the setter was
      // never called, and a component is never built without a module.
      if (feedbackActivity_DaggerModule == null) {
        throw new IllegalStateException("feedbackActivity_DaggerModule must be set");
      }
      return new DaggerFeedbackComponent(this);
    }

    public Builder feedbackModule(FeedbackModule feedbackModule) {
      if (feedbackModule == null) {
        throw new NullPointerException("feedbackActivity_DaggerModule");
      }
      this.feedbackActivity_DaggerModule = feedbackModule;
      return this;
    }
  }
}
