/*
 * Fills a TPSelectMusicFragment's catalog field with a DownloadableContentCatalog. One Provider is
 * held. Each injectMembers call takes a value from it and hands it to the static injectCatalog,
 * which can also be called directly with a catalog already at hand.
 */
package com.taobao.taopai.business.music2;

import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TPSelectMusicFragment_MembersInjector implements MembersInjector<TPSelectMusicFragment> {
  private final Provider<DownloadableContentCatalog> catalogProvider;

  public TPSelectMusicFragment_MembersInjector(Provider<DownloadableContentCatalog> catalogProvider) {
    this.catalogProvider = catalogProvider;
  }

  public static MembersInjector<TPSelectMusicFragment> create(Provider<DownloadableContentCatalog> catalogProvider) {
    return new TPSelectMusicFragment_MembersInjector(catalogProvider);
  }

  @Override
  public void injectMembers(TPSelectMusicFragment instance) {
    injectCatalog(instance, catalogProvider.get());
  }

  public static void injectCatalog(TPSelectMusicFragment instance, DownloadableContentCatalog catalog) {
    instance.catalog = catalog;
  }
}
