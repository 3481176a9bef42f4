/*
 * Injects FavoredActivity with superclass members first. injectFields runs the
 * ContentLoadingActivity injector on the same instance, then assigns shopService and userService
 * from their providers. The fields are written directly, which requires them to be visible to this
 * class in the same package, as the activity's protected fields are.
 */
package me.ele.shopping.ui.favor;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.component.ContentLoadingActivity;
import me.ele.shopping.biz.ShopDataService;

public final class FavoredActivityMembersInjector implements MembersInjector<FavoredActivity> {
  private final MembersInjector<ContentLoadingActivity> contentInjector;
  private final Provider<ShopDataService> shopServiceProvider;
  private final Provider<UserService> userServiceProvider;

  @Override
  public void injectMembers(FavoredActivity instance) {
    injectFields(instance);
  }

  public FavoredActivityMembersInjector(MembersInjector<ContentLoadingActivity> contentInjector, Provider<ShopDataService> shopServiceProvider, Provider<UserService> userServiceProvider) {  
    // The asserts run only when assertions are enabled; otherwise a null argument surfaces later,
    // during injection.
    assert contentInjector != null;
    this.contentInjector = contentInjector;
    assert shopServiceProvider != null;
    this.shopServiceProvider = shopServiceProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
  }

  public void injectFields(FavoredActivity instance) {  
    // A null target fails with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    contentInjector.injectMembers(instance);
    // Each provider is queried once per injection, so two injected activities may receive
    // different instances.
    instance.shopService = (ShopDataService) shopServiceProvider.get();
    instance.userService = (UserService) userServiceProvider.get();
  }

  public static MembersInjector<FavoredActivity> create(MembersInjector<ContentLoadingActivity> contentInjector, Provider<ShopDataService> shopServiceProvider, Provider<UserService> userServiceProvider) {  
    return new FavoredActivityMembersInjector(contentInjector, shopServiceProvider, userServiceProvider);
  }
}
