/*
 * Dagger factory for QqShare: get() calls provideQqShare(), which repeats the module's registry
 * lookup on each call without caching.
 */
package me.ele.marketing.share;

import dagger.internal.Factory;

public final class ShareModuleQqShareFactory implements Factory<QqShare> {
  private final ShareModule module;

  public ShareModuleQqShareFactory(ShareModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public QqShare get() {
    return provideQqShare();
  }

  public QqShare provideQqShare() {
    return module.provideQqShare();
  }

  public static Factory<QqShare> create(ShareModule module) {
    return new ShareModuleQqShareFactory(module);
  }
}
