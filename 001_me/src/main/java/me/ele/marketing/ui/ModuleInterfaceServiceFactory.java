/*
 * Dagger factory that yields a TabConfigManager by asking its stored DiscoveryFragmentModule on
 * every get(); create just wraps the constructor.
 */
package me.ele.marketing.ui;

import dagger.internal.Factory;

import me.ele.service.ui.TabConfigManager;

public final class ModuleInterfaceServiceFactory implements Factory<TabConfigManager> {
  private final DiscoveryFragmentModule module;

  public ModuleInterfaceServiceFactory(DiscoveryFragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TabConfigManager get() {
    // The factory keeps no instance itself, so each call reaches the module again.
    return module.provideInterfaceService();
  }

  public static Factory<TabConfigManager> create(DiscoveryFragmentModule module) {
    return new ModuleInterfaceServiceFactory(module);
  }
}
