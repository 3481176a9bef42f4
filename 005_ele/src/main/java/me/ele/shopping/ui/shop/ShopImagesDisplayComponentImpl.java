/*
 * Wires ShopImagesDisplayActivity's injected values from a ShopImagesModule. The module yields an
 * Activity provider, and five value providers are built on top of it: the album list, a start
 * index, a count, a title string and a URL string. These five are handed to
 * ShopImagesDisplayActivityMembersInjector, and inject forwards to it. A Builder must be given a
 * non-null module before build.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import java.util.List;

import javax.inject.Provider;

import me.ele.service.shopping.model.PhotoAlbum;

public final class ShopImagesDisplayComponentImpl implements ShopImagesDisplayComponent {
  private Provider<Activity> activityProvider;
  private Provider<List<PhotoAlbum>> imageListProvider;
  private Provider<Integer> indexProvider;
  private Provider<Integer> countProvider;
  private Provider<String> titleProvider;
  private Provider<String> urlProvider;
  private MembersInjector<ShopImagesDisplayActivity> membersInjector;

  private ShopImagesDisplayComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }


  /**
   * activityProvider must be created first, because all five value factories take it as an
   * argument; each receives the same module.
   */
  private void initialize(final Builder builder) {
    this.activityProvider = ShopImagesActivityFactory.create(builder.module);
    this.imageListProvider = ShopImagesAlbumsFactory.create(builder.module, activityProvider);
    this.indexProvider = ShopImagesStartPositionFactory.create(builder.module, activityProvider);
    this.countProvider = ShopImagesLowQualitySizeFactory.create(builder.module, activityProvider);
    this.titleProvider = ShopImagesShopIdFactory.create(builder.module, activityProvider);
    this.urlProvider = ShopImagesContentFactory.create(builder.module, activityProvider);
    // A no-op injector fills the first slot, so nothing beyond the five listed values is injected
    // through it. The providers must be passed in the order the injector's create expects.
    this.membersInjector = ShopImagesDisplayActivityMembersInjector.create((MembersInjector) MembersInjectors.noOp(), imageListProvider, indexProvider, countProvider, titleProvider, urlProvider);
  }


  @Override
  public void inject(ShopImagesDisplayActivity activity) {
    // Each call reuses the providers built once in initialize.
    membersInjector.injectMembers(activity);
  }


  public static final class Builder {
    private ShopImagesModule module;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException when setModule was never called.
     */
    public ShopImagesDisplayComponent build() {
      if (module == null) {
        throw new IllegalStateException("shopImagesDisplayActivity_DaggerModule must be set");
      }
      return new ShopImagesDisplayComponentImpl(this);
    }

    /**
     * Null is rejected here with NullPointerException, so build's check only catches an unset
     * module.
     */
    public Builder setModule(ShopImagesModule module) {
      if (module == null) {
        throw new NullPointerException("shopImagesDisplayActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }

  }

}
