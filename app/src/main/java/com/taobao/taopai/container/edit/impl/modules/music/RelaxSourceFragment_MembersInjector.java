/*
 * Assigns a DownloadableContentCatalog to a RelaxSourceFragment's catalog field. create wraps a
 * Provider, and injectMembers asks that provider for a value on each call, then passes it to the
 * static injectCatalog, which also accepts a ready catalog directly.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RelaxSourceFragment_MembersInjector implements MembersInjector<RelaxSourceFragment> {
  private final Provider<DownloadableContentCatalog> catalogProvider;

  public RelaxSourceFragment_MembersInjector(Provider<DownloadableContentCatalog> catalogProvider) {
    this.catalogProvider = catalogProvider;
  }

  public static MembersInjector<RelaxSourceFragment> create(
      Provider<DownloadableContentCatalog> catalogProvider) {
    return new RelaxSourceFragment_MembersInjector(catalogProvider);
  }

  @Override
  public void injectMembers(RelaxSourceFragment instance) {
    injectCatalog(instance, catalogProvider.get());
  }

  public static void injectCatalog(RelaxSourceFragment instance,
      DownloadableContentCatalog catalog) {
    instance.catalog = catalog;
  }
}
