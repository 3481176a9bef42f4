/*
 * Implements the login component by wiring a factory around the module into a members injector for
 * the fragment. The builder must receive a module before build(). inject() then sets the
 * fragment's ConfigStore field through that chain.
 */
package me.ele.havana.fragment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.address.ConfigStore;

public final class MagexSmsLoginComponentImpl implements MagexSmsLoginComponent {
  /**
   * Unscoped factory, so every get() calls the module's provide method again rather than reusing
   * an earlier instance.
   */
  private Provider<ConfigStore> serviceProvider;

  private MembersInjector<MagexSmsLoginFragment> magexSmsLoginFragmentMembersInjector;

  private MagexSmsLoginComponentImpl(MagexSmsLoginComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static MagexSmsLoginComponentBuilder builder() {
    return new MagexSmsLoginComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final MagexSmsLoginComponentBuilder builder) {

    this.serviceProvider =
        MagexSmsLoginServiceFactory.create(builder.magexSmsLoginFragment_DaggerModule);

    // The superclass injector is a no-op, so members declared on EleBaseMobileLoginFragment are
    // not injected by this component.
    this.magexSmsLoginFragmentMembersInjector =
        MagexSmsLoginFragmentMembersInjector.create(
            MembersInjectors.noOp(), serviceProvider);
  }

  @Override
  public void inject(MagexSmsLoginFragment fragment) {
    magexSmsLoginFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class MagexSmsLoginComponentBuilder {
    private MagexSmsLoginModule magexSmsLoginFragment_DaggerModule;

    private MagexSmsLoginComponentBuilder() {}

    public MagexSmsLoginComponent build() {
      // Calling build() without setModule() fails here, so the module is never null inside
      // initialize().
      if (magexSmsLoginFragment_DaggerModule == null) {
        throw new IllegalStateException("magexSmsLoginFragment_DaggerModule must be set");
      }
      return new MagexSmsLoginComponentImpl(this);
    }

    public MagexSmsLoginComponentBuilder setModule(MagexSmsLoginModule module) {
      // A null module is rejected at once, rather than surfacing later as a failure in build().
      if (module == null) {
        throw new NullPointerException("magexSmsLoginFragment_DaggerModule");
      }
      this.magexSmsLoginFragment_DaggerModule = module;
      return this;
    }
  }
}
