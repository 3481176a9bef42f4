/*
 * Hand-written Dagger-style component that injects ImOrderStatusPresenter. initialize builds
 * order-service and user-service providers from the builder's ImOrderStatusModule and combines
 * them into a members injector. inject() then applies that injector to each target. The Builder
 * enforces a non-null module: setModule throws on null, and build() throws if it was never called.
 */
package me.ele.order.ui.im;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

public final class IMOrderStatusViewHolderComponent implements ImOrderStatusComponent {
  private Provider<OrderBizApi> iOrderServiceProvider;

  private Provider<UserService> userServiceProvider;

  private MembersInjector<ImOrderStatusPresenter> imOrderStatusPresenterMembersInjector;

  private IMOrderStatusViewHolderComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Providers are created from the single module held by the builder when the component is
    // constructed.
    this.iOrderServiceProvider =
        ImOrderStatusModuleProvideOrderServiceFactory.create(builder.module);

    this.userServiceProvider = ImOrderStatusModuleProvideUserServiceFactory.create(builder.module);

    // The same injector instance serves every inject call on this component.
    this.imOrderStatusPresenterMembersInjector =
        ImOrderStatusPresenterMembersInjector.create(
            this.iOrderServiceProvider, this.userServiceProvider);
  }

  @Override
  public void inject(ImOrderStatusPresenter target) {
    imOrderStatusPresenterMembersInjector.injectMembers(target);
  }

  public static final class Builder {
    /**
     * Stays null until setModule is called, which build() checks.
     */
    private ImOrderStatusModule module;

    private Builder() {}

    public ImOrderStatusComponent build() {
      // Fails fast so a component is never built with a missing module.
      if (module == null) {
        throw new IllegalStateException("iMOrderStatusViewHolder_DaggerModule must be set");
      }
      return new IMOrderStatusViewHolderComponent(this);
    }

    public Builder setModule(ImOrderStatusModule module) {
      // Throws NullPointerException with the module label rather than storing null.
      if (module == null) {
        throw new NullPointerException("iMOrderStatusViewHolder_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
