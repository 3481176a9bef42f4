/*
 * Dagger component that injects a UserService into ImMessageHandler instances. The Builder must
 * receive an ImMessageModule before build(). The constructor then wires a provider from that
 * module into a members injector, and inject() reuses that injector for every target.
 */
package me.ele.order.ui.im;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;

public final class IMTrackerCallbackComponent implements ImMessageComponent {
  private Provider<UserService> userServiceProvider;

  private MembersInjector<ImMessageHandler> imMessageHandlerMembersInjector;

  private IMTrackerCallbackComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The provider is created first because the members injector takes it as its only dependency.
    this.userServiceProvider = ImMessageModuleProvideUserServiceFactory.create(builder.module);

    this.imMessageHandlerMembersInjector =
        ImMessageHandlerMembersInjector.create(this.userServiceProvider);
  }

  @Override
  public void inject(ImMessageHandler target) {
    imMessageHandlerMembersInjector.injectMembers(target);
  }

  public static final class Builder {
    private ImMessageModule module;

    private Builder() {}

    public ImMessageComponent build() {
      // Fails at build time, so a missing module never reaches the first inject call.
      if (module == null) {
        throw new IllegalStateException("iMTrackerCallback_DaggerModule must be set");
      }
      return new IMTrackerCallbackComponent(this);
    }

    public Builder setModule(ImMessageModule module) {
      // Rejects null immediately, so the builder's module is either unset or non-null, and build()
      // only has to check for unset.
      if (module == null) {
        throw new NullPointerException("iMTrackerCallback_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
