/*
 * Supplies AccountService to the feedback injector by passing each get call through provide to
 * FeedbackModule.provideFeedbackService, so every request asks the module again with nothing
 * cached here.
 */
package me.ele.account.ui.feedback;

import dagger.internal.Factory;

import me.ele.account.biz.AccountService;

public final class BizProviderFactory implements Factory<AccountService> {
  private final FeedbackModule module;

  public BizProviderFactory(FeedbackModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountService get() {  
    return provide();
  }

  public AccountService provide() {  
    return module.provideFeedbackService();
  }

  public static Factory<AccountService> create(FeedbackModule module) {  
    return new BizProviderFactory(module);
  }
}
