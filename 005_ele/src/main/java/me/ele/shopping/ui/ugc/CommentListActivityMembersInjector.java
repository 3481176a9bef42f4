/*
 * Fills the injectable fields of a CommentListActivity. The base-class injector runs first, then
 * restaurantId and initialTagName each get a value from their own provider. Instances come from
 * create, which DaggerCommentListComponent calls with a no-op base injector, and injectMembers
 * simply delegates to injectCommentListActivity.
 */
package me.ele.shopping.ui.ugc;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActionBarActivity;

public final class CommentListActivityMembersInjector implements MembersInjector<CommentListActivity> {
  private final MembersInjector<BaseActionBarActivity> baseInjector;
  private final Provider<String> restaurantIdProvider;
  private final Provider<String> initialTagNameProvider;

  @Override
  public void injectMembers(CommentListActivity instance) {
    injectCommentListActivity(instance);
  }

  public CommentListActivityMembersInjector(
      MembersInjector<BaseActionBarActivity> baseInjector,
      Provider<String> restaurantIdProvider,
      Provider<String> initialTagNameProvider) {
    // These asserts check the arguments only when the JVM runs with assertions enabled; otherwise
    // a null provider is stored and fails later, at injection time.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert restaurantIdProvider != null;
    this.restaurantIdProvider = restaurantIdProvider;
    assert initialTagNameProvider != null;
    this.initialTagNameProvider = initialTagNameProvider;
  }

  public void injectCommentListActivity(CommentListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // The providers are asked on every injection, so injecting the same activity twice asks each
    // provider again.
    instance.restaurantId = restaurantIdProvider.get();
    instance.initialTagName = initialTagNameProvider.get();
  }

  public static MembersInjector<CommentListActivity> create(
      MembersInjector<BaseActionBarActivity> baseInjector,
      Provider<String> restaurantIdProvider,
      Provider<String> initialTagNameProvider) {
    return new CommentListActivityMembersInjector(
        baseInjector, restaurantIdProvider, initialTagNameProvider);
  }

}
