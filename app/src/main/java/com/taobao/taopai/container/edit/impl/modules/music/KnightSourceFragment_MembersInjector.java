/*
 * Dagger members injector for KnightSourceFragment. It keeps a catalog provider from create or the
 * constructor. Each injectMembers call asks that provider for a DownloadableContentCatalog and
 * stores it in the fragment's catalog field through the static injectCatalog, which also accepts
 * an instance supplied by the caller.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KnightSourceFragment_MembersInjector implements MembersInjector<KnightSourceFragment> {
  private final Provider<DownloadableContentCatalog> catalogProvider;

  public KnightSourceFragment_MembersInjector(Provider<DownloadableContentCatalog> catalogProvider) {
    this.catalogProvider = catalogProvider;
  }

  public static MembersInjector<KnightSourceFragment> create(
      Provider<DownloadableContentCatalog> catalogProvider) {
    return new KnightSourceFragment_MembersInjector(catalogProvider);
  }

  @Override
  public void injectMembers(KnightSourceFragment instance) {
    // get runs on every injection, so sharing between fragments follows the provider's scope.
    injectCatalog(instance, catalogProvider.get());
  }

  public static void injectCatalog(KnightSourceFragment instance,
      DownloadableContentCatalog catalog) {
    instance.catalog = catalog;
  }
}
