/*
 * Injects a PindanActivity's fields using one PindanModule. The builder requires the module. The
 * private constructor turns the module into one provider per dependency plus a members injector,
 * and inject runs that injector on the given activity. The activity provider is created first
 * because the restore-flag and rank-id providers are built from it. Callers must call builder(),
 * module(...), build(), then inject(...), in that order.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.CartConfig;

public final class PindanActivityComponent implements PindanActivityComponent3 {
  /**
   * Used here only to build the restore-flag and rank-id providers; it is not handed to the
   * members injector itself.
   */
  private Provider<Activity> activityProvider;

  private Provider<Boolean> fromRestoreProvider;

  private Provider<String> rankIdProvider;

  private Provider<PindanManager> managerProvider;

  private Provider<PindanContracts.PindanView> viewProvider;

  private Provider<PindanContracts.PindanPresenter> presenterProvider;

  private Provider<CartConfig> serviceProvider;

  private MembersInjector<PindanActivity> pindanActivityMembersInjector;

  private PindanActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are created once, at construction, and every later inject call reuses them.
   */
  private void initialize(final Builder builder) {

    this.activityProvider = ActivityFactory.create(builder.pindanActivity_DaggerModule);

    this.fromRestoreProvider =
        FromRestoreFactory.create(builder.pindanActivity_DaggerModule, activityProvider);

    this.rankIdProvider =
        RankIdFactory.create(builder.pindanActivity_DaggerModule, activityProvider);

    this.managerProvider = ManagerFactory.create(builder.pindanActivity_DaggerModule);

    this.viewProvider = CallbackAFactory.create(builder.pindanActivity_DaggerModule);

    this.presenterProvider = CallbackBFactory.create(builder.pindanActivity_DaggerModule);

    this.serviceProvider = ServiceFactory.create(builder.pindanActivity_DaggerModule);

    // The no-op supertype injector means no superclass fields of the activity are filled. The
    // arguments must follow the parameter order of PindanActivityMembersInjector.create.
    this.pindanActivityMembersInjector =
        PindanActivityMembersInjector.create(
            MembersInjectors.noOp(),
            fromRestoreProvider,
            rankIdProvider,
            managerProvider,
            viewProvider,
            presenterProvider,
            serviceProvider);
  }

  @Override
  public void inject(PindanActivity instance) {
    pindanActivityMembersInjector.injectMembers(instance);
  }

  public static final class Builder {
    private PindanModule pindanActivity_DaggerModule;

    private Builder() {}

    public PindanActivityComponent3 build() {
      // build() without module(...) fails here, so initialize never receives a null module.
      if (pindanActivity_DaggerModule == null) {
        throw new IllegalStateException("pindanActivity_DaggerModule must be set");
      }
      return new PindanActivityComponent(this);
    }

    public Builder module(PindanModule module) {
      // A null module is rejected at once rather than at build time.
      if (module == null) {
        throw new NullPointerException("pindanActivity_DaggerModule");
      }
      this.pindanActivity_DaggerModule = module;
      return this;
    }
  }
}
