/*
 * Hand-written Dagger-style component that injects IMActionHandler. initialize wires the module
 * into an order-service provider and a user-service provider, and feeds both to a members injector
 * that inject() applies to each target. A Builder must receive a non-null ImModule before build(),
 * or construction fails.
 */
package me.ele.order.ui.im;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

public final class IMMenuCallbackComponent implements ImComponent {
  private Provider<OrderBizApi> orderServiceProvider;

  private Provider<UserService> userProvider;

  private MembersInjector<IMActionHandler> iMActionHandlerMembersInjector;

  private IMMenuCallbackComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Both providers wrap the same module instance taken from the builder.
    this.orderServiceProvider = ModuleOrderServiceFactory.create(builder.module);

    this.userProvider = ImModuleProvideFactory.create(builder.module);

    // The injector is created once and reused for every inject call.
    this.iMActionHandlerMembersInjector =
        ImConsumerMembersInjector.create(this.orderServiceProvider, this.userProvider);
  }

  @Override
  public void inject(IMActionHandler target) {
    iMActionHandlerMembersInjector.injectMembers(target);
  }

  public static final class Builder {
    private ImModule module;

    private Builder() {}

    public ImComponent build() {
      // build() without setModule fails here instead of producing a component with null providers.
      if (module == null) {
        throw new IllegalStateException("iMMenuCallback_DaggerModule must be set");
      }
      return new IMMenuCallbackComponent(this);
    }

    public Builder setModule(ImModule module) {
      // Null is rejected at the setter, so the module held by the builder is never null once set.
      if (module == null) {
        throw new NullPointerException("iMMenuCallback_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
