/*
 * Fills a TPSelectOtherMusicActivity's catalog field with a DownloadableContentCatalog. The
 * Provider given at construction is kept, and injectMembers passes its value to the static
 * injectCatalog.
 */
package com.taobao.taopai.business.music2;

import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TPSelectOtherMusicActivity_MembersInjector implements MembersInjector<TPSelectOtherMusicActivity> {
  private final Provider<DownloadableContentCatalog> catalogProvider;

  public TPSelectOtherMusicActivity_MembersInjector(Provider<DownloadableContentCatalog> catalogProvider) {
    this.catalogProvider = catalogProvider;
  }

  public static MembersInjector<TPSelectOtherMusicActivity> create(Provider<DownloadableContentCatalog> catalogProvider) {
    return new TPSelectOtherMusicActivity_MembersInjector(catalogProvider);
  }

  @Override
  public void injectMembers(TPSelectOtherMusicActivity instance) {
    // get is called on every injection, so the activity receives whatever the Provider returns at
    // that moment.
    injectCatalog(instance, catalogProvider.get());
  }

  public static void injectCatalog(TPSelectOtherMusicActivity instance,
      DownloadableContentCatalog catalog) {
    instance.catalog = catalog;
  }
}
