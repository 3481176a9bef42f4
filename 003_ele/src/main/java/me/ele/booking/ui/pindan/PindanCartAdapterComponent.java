/*
 * Injects a PindanCartAdapter's manager field from a PindanAdapterModule. The builder insists on
 * the module, and the constructor turns it into a manager provider and a members injector once.
 * Each inject call then runs that injector against the given adapter. The call order is builder(),
 * module(...), build(), then inject(...).
 */
package me.ele.booking.ui.pindan;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PindanCartAdapterComponent implements PindanCartAdapterComponent2 {
  private Provider<PindanManager> managerProvider;

  private MembersInjector<PindanCartAdapter> pindanCartAdapterMembersInjector;

  private PindanCartAdapterComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.managerProvider = AdapterManagerFactory.create(builder.pindanCartAdapter_DaggerModule);

    // The no-op supertype injector means only the adapter's own manager field is filled.
    this.pindanCartAdapterMembersInjector =
        PindanCartAdapterMembersInjector.create(
            MembersInjectors.noOp(), managerProvider);
  }

  @Override
  public void inject(PindanCartAdapter instance) {
    pindanCartAdapterMembersInjector.injectMembers(instance);
  }

  public static final class Builder {
    private PindanAdapterModule pindanCartAdapter_DaggerModule;

    private Builder() {}

    public PindanCartAdapterComponent2 build() {
      // Calling build() without module(...) fails here instead of passing a null module into
      // initialize.
      if (pindanCartAdapter_DaggerModule == null) {
        throw new IllegalStateException("pindanCartAdapter_DaggerModule must be set");
      }
      return new PindanCartAdapterComponent(this);
    }

    public Builder module(PindanAdapterModule module) {
      if (module == null) {
        throw new NullPointerException("pindanCartAdapter_DaggerModule");
      }
      this.pindanCartAdapter_DaggerModule = module;
      return this;
    }
  }
}
