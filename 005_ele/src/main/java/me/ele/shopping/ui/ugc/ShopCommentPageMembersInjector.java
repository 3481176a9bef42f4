/*
 * Fills a ShopCommentPage's injected fields in two steps. First the members declared for
 * ContentLoadingWithErrorLayout are set through the given injector, then the page's own two fields
 * are set from the two providers. The injector is built through create and runs through
 * injectMembers, which forwards to injectFields.
 */
package me.ele.shopping.ui.ugc;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.component.ContentLoadingWithErrorLayout;
import me.ele.shopping.biz.ShopDataService;

public final class ShopCommentPageMembersInjector implements MembersInjector<ShopCommentPage> {
  private final MembersInjector<ContentLoadingWithErrorLayout>
      contentLoadingWithErrorLayoutMembersInjector;
  private final Provider<ShopDataService> bizProvider;
  private final Provider<UserService2> userServiceProvider;

  public ShopCommentPageMembersInjector(
      MembersInjector<ContentLoadingWithErrorLayout> contentLoadingWithErrorLayoutMembersInjector,
      Provider<ShopDataService> bizProvider,
      Provider<UserService2> userServiceProvider) {
    assert contentLoadingWithErrorLayoutMembersInjector != null;
    this.contentLoadingWithErrorLayoutMembersInjector =
        contentLoadingWithErrorLayoutMembersInjector;
    assert bizProvider != null;
    this.bizProvider = bizProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public void injectMembers(ShopCommentPage instance) {
    injectFields(instance);
  }

  public void injectFields(ShopCommentPage instance) {
    // A null page fails here, before any injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // Supertype members go first, so the page's own fields are set after whatever the
    // ContentLoadingWithErrorLayout injector writes.
    contentLoadingWithErrorLayoutMembersInjector.injectMembers(instance);
    // commentService receives the ShopDataService and dataProvider receives the UserService2.
    // Every injection asks the providers again instead of reusing values from an earlier
    // injection.
    instance.commentService = bizProvider.get();
    instance.dataProvider = userServiceProvider.get();
  }

  public static MembersInjector<ShopCommentPage> create(
      MembersInjector<ContentLoadingWithErrorLayout>
          contentLoadingWithErrorLayoutMembersInjector,
      Provider<ShopDataService> bizProvider,
      Provider<UserService2> userServiceProvider) {
    return new ShopCommentPageMembersInjector(
        contentLoadingWithErrorLayoutMembersInjector, bizProvider, userServiceProvider);
  }
}
