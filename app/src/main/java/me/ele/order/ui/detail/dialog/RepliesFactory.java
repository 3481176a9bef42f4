/*
 * A Dagger factory for the "replies" list. It resolves a Fragment from its provider and hands it
 * to ReplyRemindModule.provideReplies, so the list depends on the fragment that the provider
 * yields at call time.
 */
package me.ele.order.ui.detail.dialog;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.ele.order.biz.model.OrderReply;

public final class RepliesFactory implements Factory<List<OrderReply>> {
  private final ReplyRemindModule module;

  private final Provider<Fragment> fragmentProvider;

  @Override
  public List<OrderReply> get() {
    return provideInstance();
  }

  public RepliesFactory(ReplyRemindModule module, Provider<Fragment> fragmentProvider) {
    assert module != null;
    this.module = module;
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  /**
   * The fragment provider is queried on every call, before the module, so a changed fragment scope
   * is seen by the next get.
   */
  public List<OrderReply> provideInstance() {
    return module.provideReplies(fragmentProvider.get());
  }

  public static Factory<List<OrderReply>> create(ReplyRemindModule module, Provider<Fragment> fragmentProvider) {
    return new RepliesFactory(module, fragmentProvider);
  }
}
