/*
 * Builds the object graph for SharePreviewActivity from a ShareModule: two providers created from
 * the module are passed to a members injector that fills the activity's share and shop service
 * fields when inject is called. Builder.build refuses to run without a module and the constructor
 * is private, so initialize always receives a builder holding one.
 */
package me.ele.shopping.ui.shop.share;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.share.ShareService;
import me.ele.component.ContentLoadingActivity;
import me.ele.shopping.biz.ShopDataService;

public final class DaggerSharePreviewActivityComponent implements ShareComponent {

    private Provider<ShareService> shareServiceProvider;
    private Provider<ShopDataService> shopServiceProvider;
    /**
     * Built once in initialize and reused for every inject call.
     */
    private MembersInjector<SharePreviewActivity> membersInjector;
    private DaggerSharePreviewActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }
	@SuppressWarnings("unchecked")
	private void initialize(final Builder builder) {
	    this.shareServiceProvider = ShareModule_ProvideShareServiceFactory.create(builder.sharePreviewActivityModule);
        this.shopServiceProvider = ShareModule_ProvideShopBizFactory.create(builder.sharePreviewActivityModule);
    
    // The base injector is a no-op, so ContentLoadingActivity fields are left untouched.
    this.membersInjector = SharePreviewActivity_MembersInjector.create(MembersInjectors.<ContentLoadingActivity>noOp(), shareServiceProvider, shopServiceProvider
    );
    
	}
	
	@Override
	public void inject(SharePreviewActivity activity) {
		membersInjector.injectMembers(activity);
  
	}
	

  public static final class Builder {
    private ShareModule sharePreviewActivityModule;
    private Builder() {}
    /**
     * Fails at build time when sharePreviewActivityModule was never called, before any provider is
     * created.
     */
    public ShareComponent build() {
      if (sharePreviewActivityModule == null) {
        throw new IllegalStateException("sharePreviewActivity_DaggerModule must be set");
      }
      return new DaggerSharePreviewActivityComponent(this);
    }
    /**
     * Rejects null immediately with a NullPointerException; a second call replaces the earlier
     * module.
     */
    public Builder sharePreviewActivityModule(ShareModule sharePreviewActivityModule) {
      if (sharePreviewActivityModule == null) {
        throw new NullPointerException("sharePreviewActivity_DaggerModule");
      }
      this.sharePreviewActivityModule = sharePreviewActivityModule;
      return this;
    }
  }
}
