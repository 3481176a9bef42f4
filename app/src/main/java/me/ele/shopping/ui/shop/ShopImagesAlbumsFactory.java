/*
 * Supplies the shop image album list. Each get() first obtains the Activity from the activity
 * provider and then passes it to the module's provideShopImageAlbums.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.ele.service.shopping.model.PhotoAlbum;

public final class ShopImagesAlbumsFactory
        implements Factory<List<PhotoAlbum>> {
    private final ShopImagesModule module;
    private final Provider<Activity> activityProvider;

    public ShopImagesAlbumsFactory(
            ShopImagesModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public List<PhotoAlbum> get() {
        // The module runs a new lookup on every call, and the result is not cached here.
        return module.provideShopImageAlbums(activityProvider.get());
    }

    public static Factory<List<PhotoAlbum>> create(
            ShopImagesModule module, Provider<Activity> activityProvider) {
        return new ShopImagesAlbumsFactory(module, activityProvider);
    }
}
