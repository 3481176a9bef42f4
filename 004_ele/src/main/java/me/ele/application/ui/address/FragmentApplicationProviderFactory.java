/*
 * Dagger factory that supplies the Application for the fragment graph. Each get() calls
 * SearchAddressFragmentModule.provideApplication, and the fragment's Retrofit provider consumes
 * that value through its applicationProvider.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.internal.Factory;

public final class FragmentApplicationProviderFactory implements Factory<Application> {
  private final SearchAddressFragmentModule module;

  public FragmentApplicationProviderFactory(SearchAddressFragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return module.provideApplication();
  }

  public static Factory<Application> create(SearchAddressFragmentModule module) {
    return new FragmentApplicationProviderFactory(module);
  }
}
