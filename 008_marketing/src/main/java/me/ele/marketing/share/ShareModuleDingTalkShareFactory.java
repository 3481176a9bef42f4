/*
 * Dagger factory that holds one ShareModule and asks it again for a DingTalkShare on every get().
 * The registry lookup is therefore repeated and nothing is cached.
 */
package me.ele.marketing.share;

import dagger.internal.Factory;

public final class ShareModuleDingTalkShareFactory implements Factory<DingTalkShare> {
  private final ShareModule module;

  public ShareModuleDingTalkShareFactory(ShareModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DingTalkShare get() {
    return provideDingTalkShare();
  }

  public DingTalkShare provideDingTalkShare() {
    return module.provideDingTalkShare();
  }

  public static Factory<DingTalkShare> create(ShareModule module) {
    return new ShareModuleDingTalkShareFactory(module);
  }
}
