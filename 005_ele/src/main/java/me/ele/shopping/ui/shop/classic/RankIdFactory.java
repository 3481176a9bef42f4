/*
 * Provides the rank id String: each get fetches the activity from its provider and passes it to
 * ShopActivityModule.provideRankId, which reads the value stored under the rank_id extra key.
 */
package me.ele.shopping.ui.shop.classic;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RankIdFactory implements Factory<String> {
  private final ShopActivityModule module;
  private final Provider<Activity> activityProvider;

  public RankIdFactory(ShopActivityModule module, Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {  
    // Nothing is cached here, so repeated get calls repeat the module lookup.
    return module.provideRankId(activityProvider.get());
  }

  public static Factory<String> create(ShopActivityModule module, Provider<Activity> activityProvider) {  
    return new RankIdFactory(module, activityProvider);
  }
}
