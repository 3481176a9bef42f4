/*
 * Connects a TransformerPageRepository to an AddressManager. The Builder takes a
 * TransformerPageModule, and build creates the component. initialize then wraps the module in a
 * TransformerServiceFactory and passes that factory to a TransformerRepositoryMembersInjector.
 * Each inject call runs that injector, which asks the module for the service again.
 */
package me.ele.havana.fragment.magex.repository;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class DaggerTransformerPageComponent implements TransformerPageComponent {
  private Provider<AddressManager> serviceProvider;

  private MembersInjector<TransformerPageRepository> membersInjector;

  private DaggerTransformerPageComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The factory is created first because the injector keeps the provider it is given.
   */
  private void initialize(final Builder builder) {
    this.serviceProvider = TransformerServiceFactory.create(builder.transformerPageModule);
    this.membersInjector = TransformerRepositoryMembersInjector.create(serviceProvider);
  }

  @Override
  public void inject(TransformerPageRepository arg0) {
    membersInjector.injectMembers(arg0);
  }

  public static final class Builder {
    private TransformerPageModule transformerPageModule;

    private Builder() {
    }

    public TransformerPageComponent build() {
      // build refuses to run until setModule has stored a module, so initialize never gets a null
      // module.
      if (transformerPageModule == null) {
        throw new IllegalStateException("transformPageImpl_DaggerModule must be set");
      }
      return new DaggerTransformerPageComponent(this);
    }

    public Builder setModule(TransformerPageModule transformerPageModule) {
      if(transformerPageModule == null) {
        throw new NullPointerException("transformPageImpl_DaggerModule");
      }
      this.transformerPageModule = transformerPageModule;
      return this;
    }
  }
}
