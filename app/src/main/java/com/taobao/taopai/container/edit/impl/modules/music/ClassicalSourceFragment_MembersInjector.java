/*
 * Dagger members injector for ClassicalSourceFragment. create wraps a catalog provider.
 * injectMembers takes one DownloadableContentCatalog from that provider on each call and writes it
 * into the fragment's package-private catalog field through the static injectCatalog, which
 * callers can also use directly with an existing instance.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassicalSourceFragment_MembersInjector implements MembersInjector<ClassicalSourceFragment> {
  private final Provider<DownloadableContentCatalog> catalogProvider;

  public ClassicalSourceFragment_MembersInjector(Provider<DownloadableContentCatalog> catalogProvider) {
    this.catalogProvider = catalogProvider;
  }

  public static MembersInjector<ClassicalSourceFragment> create(
      Provider<DownloadableContentCatalog> catalogProvider) {
    return new ClassicalSourceFragment_MembersInjector(catalogProvider);
  }

  @Override
  public void injectMembers(ClassicalSourceFragment instance) {
    // The provider is queried on every injection, so whether instances are shared depends on how
    // the provider is scoped.
    injectCatalog(instance, catalogProvider.get());
  }

  public static void injectCatalog(ClassicalSourceFragment instance,
      DownloadableContentCatalog catalog) {
    instance.catalog = catalog;
  }
}
