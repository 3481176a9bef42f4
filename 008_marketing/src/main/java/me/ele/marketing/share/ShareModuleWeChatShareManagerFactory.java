/*
 * Dagger factory for WeChatShareManager. Each get() goes through provideWeChatShareManager() to
 * the module's registry lookup, so the result is not cached here, and the module must be non-null.
 */
package me.ele.marketing.share;

import dagger.internal.Factory;

public final class ShareModuleWeChatShareManagerFactory implements Factory<WeChatShareManager> {
  private final ShareModule module;

  public ShareModuleWeChatShareManagerFactory(ShareModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public WeChatShareManager get() {
    return provideWeChatShareManager();
  }

  public WeChatShareManager provideWeChatShareManager() {
    return module.provideWeChatShareManager();
  }

  public static Factory<WeChatShareManager> create(ShareModule module) {
    return new ShareModuleWeChatShareManagerFactory(module);
  }
}
