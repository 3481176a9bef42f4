/*
 * Builds the injection graph for ShopCommentPage from a required ShopCommentModule. Two module
 * factories supply the ShopDataService and the UserService2, and ShopCommentPageMembersInjector
 * writes them into a page when inject is called. The builder refuses to build without a module.
 */
package me.ele.shopping.ui.ugc;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

public final class DaggerShopCommentPageComponent implements ShopCommentComponent {
  private Provider<ShopDataService> commentServiceProvider;
  private Provider<UserService2> accountProvider;
  private MembersInjector<ShopCommentPage> shopCommentPageMembersInjector;

  private DaggerShopCommentPageComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.commentServiceProvider = ShopCommentModuleBizFactory.create(builder.shopCommentModule);
    this.accountProvider = ShopCommentModuleUserServiceFactory.create(builder.shopCommentModule);
    // The base injector is a no-op, so injection sets only the service field and the user field.
    this.shopCommentPageMembersInjector = ShopCommentPageMembersInjector.create(MembersInjectors.noOp(), commentServiceProvider, accountProvider);
  }

  @Override
  public void inject(ShopCommentPage page) {
    shopCommentPageMembersInjector.injectMembers(page);
  }

  public static final class Builder {
    private ShopCommentModule shopCommentModule;

    private Builder() {
    }

    public ShopCommentComponent build() {
      if (shopCommentModule == null) {
        throw new IllegalStateException("shopCommentPage_DaggerModule must be set");
      }
      return new DaggerShopCommentPageComponent(this);
    }

    public Builder shopCommentModule(ShopCommentModule shopCommentModule) {
      // A null module is rejected here at once, so the null check in build only catches a builder
      // whose setter was never called.
      if (shopCommentModule == null) {
        throw new NullPointerException("shopCommentPage_DaggerModule");
      }
      this.shopCommentModule = shopCommentModule;
      return this;
    }

  }
}
