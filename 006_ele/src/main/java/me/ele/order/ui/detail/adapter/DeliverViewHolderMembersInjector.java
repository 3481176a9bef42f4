/*
 * Dagger members injector for DeliverViewHolder. On each injection it runs the base-class injector
 * first, then assigns deliverPlatform from its provider.
 */
package me.ele.order.ui.detail.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;

@SuppressWarnings("all")
public final class DeliverViewHolderMembersInjector
    implements MembersInjector<DeliverViewHolder> {
  private final MembersInjector<DeliverHolderBase> parentInjector;
  private final Provider<UserService> deliverPlatformProvider;

  public DeliverViewHolderMembersInjector(
      MembersInjector<DeliverHolderBase> parentInjector,
      Provider<UserService> deliverPlatformProvider) {
    // The asserts only run when assertions are enabled; otherwise a null injector or provider is
    // accepted here and fails during injection.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert deliverPlatformProvider != null;
    this.deliverPlatformProvider = deliverPlatformProvider;
  }

  @Override
  public void injectMembers(DeliverViewHolder instance) {
    // A null holder is rejected with NullPointerException before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs first, so base-class members are set before this class's field.
    parentInjector.injectMembers(instance);
    instance.deliverPlatform = deliverPlatformProvider.get();
  }

  public static MembersInjector<DeliverViewHolder> create(
      MembersInjector<DeliverHolderBase> parentInjector,
      Provider<UserService> deliverPlatformProvider) {
      return new DeliverViewHolderMembersInjector(parentInjector, deliverPlatformProvider);
  }
}
