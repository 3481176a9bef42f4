/*
 * Implements ShareShopHelperComponent with two factories over one ShareShopHelperModule, combined
 * into a ShareShopHelperMembersInjector. The Builder must get a module before build. The
 * constructor then creates the providers once, and every inject call reuses them to set a helper's
 * activity and shopBiz.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class ShareShopHelperComponentImpl implements ShareShopHelperComponent {
  private Provider<Activity> activityProvider;
  private Provider<ShopDataService> shopBizProvider;
  private MembersInjector<ShareShopHelper> membersInjector;

  private ShareShopHelperComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }


  /**
   * Providers come first because the injector keeps references to them; both read the same module.
   */
  private void initialize(final Builder builder) {
    this.activityProvider = ShareShopHelperActivityFactory.create(builder.module);
    this.shopBizProvider = ShareShopHelperBizFactory.create(builder.module);
    this.membersInjector = ShareShopHelperMembersInjector.create(activityProvider, shopBizProvider);
  }


  @Override
  public void inject(ShareShopHelper helper) {
    // Each injection calls both providers again.
    membersInjector.injectMembers(helper);
  }


  public static final class Builder {
    private ShareShopHelperModule module;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException when setModule was never called.
     */
    public ShareShopHelperComponent build() {
      if (module == null) {
        throw new IllegalStateException("shareShopHelper_DaggerModule must be set");
      }
      return new ShareShopHelperComponentImpl(this);
    }

    /**
     * Null is rejected here, so build's check only catches the unset case.
     */
    public Builder setModule(ShareShopHelperModule module) {
      if (module == null) {
        throw new NullPointerException("shareShopHelper_DaggerModule");
      }
      this.module = module;
      return this;
    }

  }

}
