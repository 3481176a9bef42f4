/*
 * Supplies the ScreenshotFeedbackManager to the feedback injector: get passes through provide to
 * FeedbackModule.provideImageUtils on each request, so each call returns whatever the module's
 * registry lookup gives at that moment.
 */
package me.ele.account.ui.feedback;

import dagger.internal.Factory;

import me.ele.account.utils.ScreenshotFeedbackManager;

public final class ImageUtilsProviderFactory implements Factory<ScreenshotFeedbackManager> {
  private final FeedbackModule module;

  public ImageUtilsProviderFactory(FeedbackModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ScreenshotFeedbackManager get() {  
    return provide();
  }

  public ScreenshotFeedbackManager provide() {  
    return module.provideImageUtils();
  }

  public static Factory<ScreenshotFeedbackManager> create(FeedbackModule module) {  
    return new ImageUtilsProviderFactory(module);
  }
}
