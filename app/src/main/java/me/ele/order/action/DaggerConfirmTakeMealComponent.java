/*
 * Implements ConfirmTakeMealComponent by wiring the module's factory into the members injector
 * during construction; inject then only delegates to that injector. It is built through
 * create().module(m).build(), and build throws IllegalStateException if module was never called.
 */
package me.ele.order.action;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class DaggerConfirmTakeMealComponent implements ConfirmTakeMealComponent {
  private Provider<OrderApi> orderServiceProvider;
  private MembersInjector<ConfirmTakeMealAction> confirmTakeMealActionMembersInjector;

  private DaggerConfirmTakeMealComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder create() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
      // The provider is created first because the injector captures it by reference when it is
      // created.
      orderServiceProvider = ConfirmTakeMealModuleProvideOrderServiceFactory.create(builder.confirmTakeMealAction_DaggerModule);
    this.confirmTakeMealActionMembersInjector = ConfirmTakeMealMembersInjector.create(orderServiceProvider);
  }

  @Override
  public void inject(ConfirmTakeMealAction action) {
    confirmTakeMealActionMembersInjector.injectMembers(action);
  }

  public static final class Builder {
    private ConfirmTakeMealModule confirmTakeMealAction_DaggerModule;

    private Builder() {
    }

    public ConfirmTakeMealComponent build() {
      // The module is required; module(null) already throws NullPointerException, so build only
      // has to catch a missing call.
      if (confirmTakeMealAction_DaggerModule == null) {
        throw new IllegalStateException("confirmTakeMealAction_DaggerModule must be set");
      }
      return new DaggerConfirmTakeMealComponent(this);
    }

    public Builder module(ConfirmTakeMealModule module) {
      if (module == null) {
        throw new NullPointerException("confirmTakeMealAction_DaggerModule");
      }
      this.confirmTakeMealAction_DaggerModule = module;
      return this;
    }
  }
}
