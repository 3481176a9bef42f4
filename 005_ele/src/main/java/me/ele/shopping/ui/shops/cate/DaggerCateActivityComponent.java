/*
 * Supplies a CateActivity with its dependencies. The builder takes a CateActivityModule, and
 * initialize derives an Activity provider from it. Seven further providers are built on top of
 * that Activity provider, and two service providers come from the module alone. inject passes all
 * nine to the activity through a members injector. Providers are created once per component and
 * reused by every inject call.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.biz.ShopDataService;

public final class DaggerCateActivityComponent implements CateActivityComponent {
  private Provider<Activity> activityProvider;
  private Provider<Integer> searchSourceProvider;
  private Provider<String> targetNameProvider;
  private Provider<String> entryIdProvider;
  private Provider<ShopFilter> targetProvider;
  private Provider<Integer> businessFlagProvider;
  private Provider<Integer> colorTypeProvider;
  private Provider<Integer> pageTypeProvider;
  private Provider<ShopDataService> shoppingBizProvider;
  private Provider<UserService> shopInfoProvider;
  private MembersInjector<CateActivity> cateActivityMembersInjector;

  private DaggerCateActivityComponent(CateActivityComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static CateActivityComponentBuilder builder() {  
    return new CateActivityComponentBuilder();
  }

  /**
   * activityProvider is created first because seven of the following factories take it as an
   * input; only the ShopDataService and UserService providers are built from the module alone.
   */
  private void initialize(final CateActivityComponentBuilder builder) {  
    this.activityProvider = CateActivityActivityFactory.create(builder.module);
    this.searchSourceProvider = CateActivitySearchSourceFactory.create(builder.module, activityProvider);
    this.targetNameProvider = CateActivityTargetNameFactory.create(builder.module, activityProvider);
    this.entryIdProvider = CateActivityEntryIdFactory.create(builder.module, activityProvider);
    this.targetProvider = CateActivityTargetFactory.create(builder.module, activityProvider);
    this.businessFlagProvider = CateActivityBusinessFlagFactory.create(builder.module, activityProvider);
    this.colorTypeProvider = CateActivityColorTypeFactory.create(builder.module, activityProvider);
    this.pageTypeProvider = CateActivityPageTypeFactory.create(builder.module, activityProvider);
    this.shoppingBizProvider = CateActivityShoppingBizFactory.create(builder.module);
    this.shopInfoProvider = CateActivityShopInfoFactory.create(builder.module);
    // The providers must follow the order the injector's create expects. Swapping two of the same
    // type, such as the four Integer or the two String providers, would still compile but inject
    // the wrong values.
    this.cateActivityMembersInjector = CateActivityMembersInjector.create(MembersInjectors.<CateActivity>noOp(), searchSourceProvider, targetNameProvider, entryIdProvider, targetProvider, businessFlagProvider, colorTypeProvider, pageTypeProvider, shoppingBizProvider, shopInfoProvider);
  }

  @Override
  public void inject(CateActivity activity) {
    cateActivityMembersInjector.injectMembers(activity);
  }

  public static final class CateActivityComponentBuilder {
    private CateActivityModule module;
    
    private CateActivityComponentBuilder() {
    }
    
    /**
     * Throws IllegalStateException if no module was set; setModule already rejects null, so this
     * only catches a skipped call.
     */
    public CateActivityComponent build() {
      if (module == null) {
        throw new IllegalStateException("cateActivity_DaggerModule must be set");
      }
      return new DaggerCateActivityComponent(this);
    }
    
    public CateActivityComponentBuilder setModule(CateActivityModule module) {
      if(module == null){
        throw new NullPointerException("cateActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
