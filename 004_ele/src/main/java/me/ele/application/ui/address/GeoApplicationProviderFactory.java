/*
 * Dagger factory that supplies the Application for the geo sub-view graph. Each get() calls
 * SearchAddressGeoSubViewModule.provideApplication, and that graph's retrofit2.aa provider
 * receives the result.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.internal.Factory;

public final class GeoApplicationProviderFactory implements Factory<Application> {
  private final SearchAddressGeoSubViewModule module;

  public GeoApplicationProviderFactory(SearchAddressGeoSubViewModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return module.provideApplication();
  }

  public static Factory<Application> create(SearchAddressGeoSubViewModule module) {
    return new GeoApplicationProviderFactory(module);
  }
}
