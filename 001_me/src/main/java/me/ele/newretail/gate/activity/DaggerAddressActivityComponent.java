/*
 * Implements AddressActivityComponent by wiring a factory over the module into a members injector.
 * The nested Builder must receive a module through setModule before build(). The constructor then
 * runs initialize once, so the provider and injector stay fixed for the component's life. inject()
 * just forwards to that injector.
 */
package me.ele.newretail.gate.activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class DaggerAddressActivityComponent implements AddressActivityComponent {
  private Provider<AddressManager> addressServiceProvider;

  private MembersInjector<AddressActivity> activityInjector;

  private DaggerAddressActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The provider is built first because the injector below needs it as an argument.
    this.addressServiceProvider =
        AddressServiceFactory.create(builder.module);

    // A no-op superclass injector is passed, so this component injects nothing into
    // ContentLoadingActivity's own members.
    this.activityInjector =
        AddressActivityMembersInjector.create(
            MembersInjectors.noOp(), addressServiceProvider);
  }

  @Override
  public void inject(AddressActivity activity) {
    activityInjector.injectMembers(activity);
  }


  public static final class Builder {
    private AddressActivityModule module;

    private Builder() {}

    public AddressActivityComponent build() {
      // Building without a module fails here, instead of handing the factory a null module.
      if (module == null) {
        throw new IllegalStateException("addressActivity_DaggerModule must be set");
      }
      return new DaggerAddressActivityComponent(this);
    }

    public Builder setModule(AddressActivityModule module) {
      // A null module is rejected immediately, so build() can only fail when setModule was never
      // called.
      if (module == null) {
        throw new NullPointerException("addressActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
