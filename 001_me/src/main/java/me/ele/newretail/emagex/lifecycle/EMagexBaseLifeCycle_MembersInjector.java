/*
 * Fills an EMagexBaseLifeCycle by first running the injector for its LMagexLifeCycle supertype and
 * then setting its mUserService field from the provider.
 */
package me.ele.newretail.emagex.lifecycle;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.android.lmagex.lifecycle.LMagexLifeCycle;
import me.ele.UserService;

public final class EMagexBaseLifeCycle_MembersInjector
    implements MembersInjector<EMagexBaseLifeCycle> {
  private final MembersInjector<LMagexLifeCycle> supertypeInjector;
  private final Provider<UserService> mUserServiceProvider;

  public EMagexBaseLifeCycle_MembersInjector(
      MembersInjector<LMagexLifeCycle> supertypeInjector, Provider<UserService> mUserServiceProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mUserServiceProvider = mUserServiceProvider;
  }

  @Override
  public void injectMembers(EMagexBaseLifeCycle instance) {
    // A null instance is refused with an exception before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so the subclass's own field is set after any inherited ones; the
    // shown component passes a no-op injector here.
    supertypeInjector.injectMembers(instance);
    instance.mUserService = mUserServiceProvider.get();
  }

  public static MembersInjector<EMagexBaseLifeCycle> create(
      MembersInjector<LMagexLifeCycle> supertypeInjector, Provider<UserService> mUserServiceProvider) {
    return new EMagexBaseLifeCycle_MembersInjector(supertypeInjector, mUserServiceProvider);
  }
}
