/*
 * Fills ShareShopHelper's activity and shopBiz fields from two providers. injectMembers forwards
 * to injectFields, which calls each provider once per injection.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class ShareShopHelperMembersInjector implements MembersInjector<ShareShopHelper> {
  private final Provider<Activity> activityProvider;
  private final Provider<ShopDataService> shopBizProvider;

  @Override
  public void injectMembers(ShareShopHelper instance) {
    injectFields(instance);
  }

  public ShareShopHelperMembersInjector(Provider<Activity> activityProvider, Provider<ShopDataService> shopBizProvider) {
    // Both asserts are checked only with JVM assertions enabled; otherwise a null provider
    // surfaces later in injectFields.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert shopBizProvider != null;
    this.shopBizProvider = shopBizProvider;
  }

  public void injectFields(ShareShopHelper instance) {
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, so they must stay visible to this package; activity is set
    // before shopBiz.
    instance.activity = activityProvider.get();
    instance.shopBiz = shopBizProvider.get();
  }

  public static MembersInjector<ShareShopHelper> create(Provider<Activity> activityProvider, Provider<ShopDataService> shopBizProvider) {
    return new ShareShopHelperMembersInjector(activityProvider, shopBizProvider);
  }
}
