/*
 * Dagger component that injects a DiscoveryFragment with a ContentHolder and an AddressService,
 * both drawn from one DiscoveryModule. The Builder must receive that module before build(). The
 * constructor then wires the two providers into a members injector once, and every inject() call
 * reuses it.
 */
package me.ele.marketing.ui;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.address.AddressService;
import me.ele.service.share.ContentHolder;

/**
 * The three fields are assigned once in initialize() and are read-only afterwards.
 */
public final class DaggerDiscoveryFragmentComponent implements DiscoveryFragmentComponent {
  private Provider<ContentHolder> serviceProvider;
  private Provider<AddressService> dependencyProvider;
  private MembersInjector<DiscoveryFragment> fragmentInjector;

  private DaggerDiscoveryFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Both factories read the same module instance, so the fragment's two dependencies come from
    // one module configuration.
    this.serviceProvider = NewRetailServiceFactory.create(builder.module);

    this.dependencyProvider = RetailServiceFactory.create(builder.module);

    // The no-op injector stands for the superclass step, so only DiscoveryFragment's own injected
    // members receive the two providers.
    this.fragmentInjector =
        DiscoveryFragmentMembersInjector.create(
            MembersInjectors.noOp(), serviceProvider, dependencyProvider);
  }

  @Override
  public void inject(DiscoveryFragment discoveryFragment) {
    fragmentInjector.injectMembers(discoveryFragment);
  }

  public static final class Builder {
    private DiscoveryModule module;

    private Builder() {}

    public DiscoveryFragmentComponent build() {
      // Checked at build time rather than in the constructor, so a caller that skips
      // discoveryFragmentModule() fails here with a clear message.
      if (module == null) {
        throw new IllegalStateException("discoveryFragment_DaggerModule must be set");
      }
      return new DaggerDiscoveryFragmentComponent(this);
    }

    public Builder discoveryFragmentModule(DiscoveryModule discoveryFragmentModule) {
      // Null is rejected at the setter, so build() only has to handle the module never being set.
      if (discoveryFragmentModule == null) {
        throw new NullPointerException("discoveryFragment_DaggerModule");
      }
      this.module = discoveryFragmentModule;
      return this;
    }
  }
}
