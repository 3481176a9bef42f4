/*
 * Dagger factory for the "initial_tag_name" String: each get() fetches an Activity from its
 * provider and passes it to CommentListModule.provideInitialTagName, caching nothing between
 * calls.
 */
package me.ele.shopping.ui.ugc;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InitialTagNameFactory implements Factory<String> {
  private final CommentListModule module;
  private final Provider<Activity> activityProvider;

  @Override
  public String get() {
    return module.provideInitialTagName(activityProvider.get());
  }

  public static Factory<String> create(
      CommentListModule module, Provider<Activity> activityProvider) {
    return new InitialTagNameFactory(module, activityProvider);
  }

  public InitialTagNameFactory(CommentListModule module, Provider<Activity> activityProvider) {
    // These checks run only when assertions are enabled; otherwise null arguments pass unchecked.
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

}
