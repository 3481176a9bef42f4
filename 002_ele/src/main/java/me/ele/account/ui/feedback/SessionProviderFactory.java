/*
 * Supplies the UserService session to the feedback injector: get passes through provide to
 * FeedbackModule.provideSession on each call, with nothing cached in between.
 */
package me.ele.account.ui.feedback;

import dagger.internal.Factory;

import me.ele.UserService;

public final class SessionProviderFactory implements Factory<UserService> {
  private final FeedbackModule module;

  public SessionProviderFactory(FeedbackModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {  
    return provide();
  }

  public UserService provide() {  
    return module.provideSession();
  }

  public static Factory<UserService> create(FeedbackModule module) {  
    return new SessionProviderFactory(module);
  }
}
