/*
 * A Dagger factory for the "restaurant_name" string that pairs a ReplyRemindModule with a Fragment
 * provider. Each get fetches the current fragment and passes it to provideRestaurantName.
 */
package me.ele.order.ui.detail.dialog;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestaurantNameFactory implements Factory<String> {
  private final ReplyRemindModule module;

  private final Provider<Fragment> fragmentProvider;

  @Override
  public String get() {
    return provideInstance();
  }

  public RestaurantNameFactory(ReplyRemindModule module, Provider<Fragment> fragmentProvider) {
    assert module != null;
    this.module = module;
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  /**
   * The fragment is re-fetched on every call, so results follow the provider rather than a
   * fragment captured at construction.
   */
  public String provideInstance() {
    return module.provideRestaurantName(fragmentProvider.get());
  }

  public static Factory<String> create(ReplyRemindModule module, Provider<Fragment> fragmentProvider) {
    return new RestaurantNameFactory(module, fragmentProvider);
  }
}
