/*
 * Connects FavoredActivityModule to field injection for FavoredActivity. The builder requires a
 * module, initialize wraps it in one provider per service, and inject hands the activity to a
 * members injector that reads from those providers. Each provider calls the module on every get,
 * so nothing is cached between injections.
 */
package me.ele.shopping.ui.favor;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.shopping.biz.ShopDataService;

public final class FavoredActivityComponentImpl implements FavoredActivityComponent {
  private Provider<ShopDataService> shopServiceProvider;

  private Provider<UserService> userServiceProvider;

  private MembersInjector<FavoredActivity> membersInjector;

  private FavoredActivityComponentImpl(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.shopServiceProvider = ShopServiceFactory.create(builder.module);
    this.userServiceProvider = UserServiceFactory.create(builder.module);
    // MembersInjectors.noOp() stands in for the ContentLoadingActivity injector, so no superclass
    // fields are injected through this component.
    this.membersInjector = FavoredActivityMembersInjector.create(MembersInjectors.noOp(), shopServiceProvider, userServiceProvider);
  }

  @Override
  public void inject(FavoredActivity target) {  
    membersInjector.injectMembers(target);
  }

  public static final class Builder {
    private FavoredActivityModule module;

    private Builder() {  
    }

    /**
     * build throws IllegalStateException if setModule was never called.
     */
    public FavoredActivityComponent build() {  
      if (module == null) {
      throw new IllegalStateException("favoredActivity_DaggerModule must be set");
    }
      return new FavoredActivityComponentImpl(this);
    }

    /**
     * A null module is rejected at once, before build is reached.
     */
    public Builder setModule(FavoredActivityModule module) {  
      if (module == null) {
      throw new NullPointerException("favoredActivity_DaggerModule");
    }
      this.module = module;
      return this;
    }
  }
}
