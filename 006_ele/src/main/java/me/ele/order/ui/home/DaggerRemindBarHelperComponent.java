/*
 * Supplies the OrderBizApi to a RemindBarHelper through a component built from a HomeModule. build
 * checks that the module is set, initialize turns the module into a provider, and inject passes
 * the helper to a members injector that holds that provider.
 */
package me.ele.order.ui.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class DaggerRemindBarHelperComponent implements RemindBarComponent {

  private Provider<OrderBizApi> orderServiceProvider;

  private MembersInjector<RemindBarHelper> membersInjector;
  private DaggerRemindBarHelperComponent(DaggerRemindBarHelperComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }
  
  public static DaggerRemindBarHelperComponentBuilder builder() {
    return new DaggerRemindBarHelperComponentBuilder();
  }

  private void initialize(final DaggerRemindBarHelperComponentBuilder builder) {
    // The provider is created before the members injector because the injector takes it at
    // creation.
    this.orderServiceProvider = HomeServiceFactory.create(builder.module);
    this.membersInjector =
        RemindBarHelperMembersInjector.create(
            orderServiceProvider);
  }
  
  @Override
  public void inject(RemindBarHelper remindBar) {
    membersInjector.injectMembers(remindBar);
  }  
  
  public static final class DaggerRemindBarHelperComponentBuilder {
    private HomeModule module;
    
    private DaggerRemindBarHelperComponentBuilder() {}
    
    /**
     * Throws IllegalStateException when no module has been set, and hands callers only the
     * RemindBarComponent interface.
     */
    public RemindBarComponent build() {
      if (module == null) {
        throw new IllegalStateException("remindBarHelper_DaggerModule must be set");
      }
      return new DaggerRemindBarHelperComponent(this);
    }
    
    /**
     * Null is refused with NullPointerException. It returns the builder so the calls can chain
     * into build.
     */
    public DaggerRemindBarHelperComponentBuilder setModule(HomeModule module) {
      if (module == null) {
        throw new NullPointerException("remindBarHelper_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
