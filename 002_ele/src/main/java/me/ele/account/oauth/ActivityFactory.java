/*
 * Dagger factory for the Activity that calls OauthModule.provideActivity on each get, returning
 * the module's host target at call time.
 */
package me.ele.account.oauth;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
  private final OauthModule module;
  
  public ActivityFactory(OauthModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {  
    return module.provideActivity();
  }

  public static Factory<Activity> create(OauthModule module) {  
    return new ActivityFactory(module);
  }
}
