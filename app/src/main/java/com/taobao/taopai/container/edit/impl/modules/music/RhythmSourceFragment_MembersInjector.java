/*
 * Assigns a DownloadableContentCatalog to a RhythmSourceFragment's package-private catalog field.
 * create wraps a Provider, and injectMembers asks that provider for a value on each call, then
 * hands it to the static injectCatalog, which also accepts a ready catalog directly.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RhythmSourceFragment_MembersInjector implements MembersInjector<RhythmSourceFragment> {
  private final Provider<DownloadableContentCatalog> catalogProvider;

  public RhythmSourceFragment_MembersInjector(
      Provider<DownloadableContentCatalog> catalogProvider) {
    this.catalogProvider = catalogProvider;
  }

  public static MembersInjector<RhythmSourceFragment> create(
      Provider<DownloadableContentCatalog> catalogProvider) {
    return new RhythmSourceFragment_MembersInjector(catalogProvider);
  }

  @Override
  public void injectMembers(RhythmSourceFragment instance) {
    injectCatalog(instance, catalogProvider.get());
  }

  public static void injectCatalog(RhythmSourceFragment instance,
      DownloadableContentCatalog catalog) {
    instance.catalog = catalog;
  }
}
