/*
 * Hand-written implementation of IMRouteComponent. Builder takes a RouteModule, build() checks
 * that one was set, and initialize wires a BizFactory into a BizMembersInjector, so inject() can
 * fill a ChatSender's biz field.
 */
package me.ele.order.route;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class IMRouteInjector implements IMRouteComponent {
  private Provider<OrderBizApi> provider;

  private MembersInjector<OrderChatRouteHandler.ChatSender> membersInjector;

  private IMRouteInjector(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The provider must exist before the members injector is created, because the injector
    // captures it.
    this.provider = BizFactory.create(builder.module);
    this.membersInjector = BizMembersInjector.create(provider);
  }

  @Override
  public void inject(OrderChatRouteHandler.ChatSender chatSender) {
    membersInjector.injectMembers(chatSender);
  }

  public static final class Builder {
    private RouteModule module;

    private Builder() {
    }

    public IMRouteComponent build() {
      // build() throws IllegalStateException if module(...) was never called.
      if (module == null) {
        throw new IllegalStateException("iMRoute_IMLauncher_DaggerModule must be set");
      }
      return new IMRouteInjector(this);
    }

    public Builder module(RouteModule module) {
      // A null module is rejected here, so build()'s check only catches a missing call.
      if (module == null) {
        throw new NullPointerException("iMRoute_IMLauncher_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
