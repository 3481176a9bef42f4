/*
 * Builds the object graph for ShareActivity: a Builder takes a ShareActivityModule, the component
 * wraps three module-backed providers, and inject hands the activity to a members injector that
 * fills its share, shop and user service fields. The module must be set before build, and
 * initialize runs before any inject call.
 */
package me.ele.shopping.ui.shop.share;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.share.ShareService;
import me.ele.UserService;
import me.ele.base.ui.BaseActivity;
import me.ele.shopping.biz.ShopDataService;

public final class DaggerShareActivityComponent implements ShareActivityComponent {

    private Provider<ShareService> shareServiceProvider;
    private Provider<ShopDataService> shopServiceProvider;
    private Provider<UserService> appServiceProvider;
    private MembersInjector<ShareActivity> membersInjector;
    /**
     * Only reachable through Builder.build, which has already checked that the module is set.
     */
    private DaggerShareActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }
	@SuppressWarnings("unchecked")
	private void initialize(final Builder builder) {
	    // Each factory calls the module method on every get, so each injection triggers a fresh
	    // lookup rather than reusing a cached instance.
	    this.shareServiceProvider = ShareServiceFactory.create(builder.shareActivityModule);
        this.shopServiceProvider = ShopServiceFactory.create(builder.shareActivityModule);
        this.appServiceProvider = AppServiceFactory.create(builder.shareActivityModule);
    
    // The BaseActivity injector is a no-op, so only the three ShareActivity fields are set.
    this.membersInjector = ShareActivityMembersInjector.create(MembersInjectors.<BaseActivity>noOp(), shareServiceProvider, shopServiceProvider, appServiceProvider
    );
    
	}
	
	@Override
	public void inject(ShareActivity activity) {
		membersInjector.injectMembers(activity);
  
	}
	

  public static final class Builder {
    private ShareActivityModule shareActivityModule;
    private Builder() {}
    public ShareActivityComponent build() {
      if (shareActivityModule == null) {
        throw new IllegalStateException("shareActivity_DaggerModule must be set");
      }
      return new DaggerShareActivityComponent(this);
    }
    public Builder shareActivityModule(ShareActivityModule shareActivityModule) {
      if (shareActivityModule == null) {
        throw new NullPointerException("shareActivity_DaggerModule");
      }
      this.shareActivityModule = shareActivityModule;
      return this;
    }
  }
}
