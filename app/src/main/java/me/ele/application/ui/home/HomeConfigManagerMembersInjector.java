/*
 * Sets HomeConfigManager's homeService from a Provider of SkinConfigBiz when the component injects
 * a manager.
 */
package me.ele.application.ui.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.application.biz.SkinConfigBiz;

public final class HomeConfigManagerMembersInjector implements MembersInjector<HomeConfigManager> {
  private final Provider<SkinConfigBiz> provider;

  public HomeConfigManagerMembersInjector(Provider<SkinConfigBiz> provider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later in
    // injectMembers.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(HomeConfigManager instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked anew on each injection.
    instance.homeService = provider.get();
  }

  public static MembersInjector<HomeConfigManager> create(Provider<SkinConfigBiz> provider) {  
    return new HomeConfigManagerMembersInjector(provider);
  }
}
