/*
 * Fills the injectable fields of a ShopImagesDisplayActivity. It first lets the BaseActivity
 * injector handle the inherited members, then sets the album list, low-quality size, start
 * position, image content and shop id, each from its own provider. The providers are stored at
 * construction and asked again on every injection, so two injections can receive different values.
 * The static create method only forwards its arguments to the constructor.
 */
package me.ele.shopping.ui.shop;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;
import me.ele.service.shopping.model.PhotoAlbum;

public final class ShopImagesDisplayActivityMembersInjector implements MembersInjector<ShopImagesDisplayActivity> {
  private final MembersInjector<BaseActivity> baseInjector;
  private final Provider<List<PhotoAlbum>> albumsProvider;
  private final Provider<Integer> lowQualitySizeProvider;
  private final Provider<Integer> startPositionProvider;
  private final Provider<String> imageContentProvider;
  private final Provider<String> shopIdProvider;

  public ShopImagesDisplayActivityMembersInjector(MembersInjector<BaseActivity> baseInjector,
                                                  Provider<List<PhotoAlbum>> albumsProvider,
                                                  Provider<Integer> lowQualitySizeProvider,
                                                  Provider<Integer> startPositionProvider,
                                                  Provider<String> imageContentProvider,
                                                  Provider<String> shopIdProvider) {
    // These asserts check only when Java assertions are enabled; otherwise a null argument is
    // stored as it is.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert albumsProvider != null;
    this.albumsProvider = albumsProvider;
    assert lowQualitySizeProvider != null;
    this.lowQualitySizeProvider = lowQualitySizeProvider;
    assert startPositionProvider != null;
    this.startPositionProvider = startPositionProvider;
    assert imageContentProvider != null;
    this.imageContentProvider = imageContentProvider;
    assert shopIdProvider != null;
    this.shopIdProvider = shopIdProvider;
  }

  @Override
  public void injectMembers(ShopImagesDisplayActivity instance) {
    // A null instance is rejected before any injector or provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector runs first, so the BaseActivity members are in place before the fields
    // declared by the display activity are assigned.
    baseInjector.injectMembers(instance);
    // Each field gets a fresh get() call. The int-like values arrive boxed as Integer.
    instance.albums = albumsProvider.get();
    instance.lowQualitySize = lowQualitySizeProvider.get();
    instance.startPosition = startPositionProvider.get();
    instance.imageContent = imageContentProvider.get();
    instance.shopId = shopIdProvider.get();
  }

  public static MembersInjector<ShopImagesDisplayActivity> create(
      MembersInjector<BaseActivity> baseInjector,
      Provider<List<PhotoAlbum>> albumsProvider,
      Provider<Integer> lowQualitySizeProvider,
      Provider<Integer> startPositionProvider,
      Provider<String> imageContentProvider,
      Provider<String> shopIdProvider) {
    return new ShopImagesDisplayActivityMembersInjector(
        baseInjector,
        albumsProvider,
        lowQualitySizeProvider,
        startPositionProvider,
        imageContentProvider,
        shopIdProvider);
  }
}
