/*
 * Dagger members injector for EleTapEventHandler. It first lets the supertype injector fill
 * AbsDinamicEventHandler's fields, then sets userService and taobaoServer from their providers.
 * Each injectMembers call asks the providers again, so injecting the same handler twice fetches
 * the services twice.
 */
package me.ele.component.dinamic;

import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountService;
import me.ele.service.account.TaobaoAccountServer;

public final class EleTapEventHandler_MembersInjector implements MembersInjector<EleTapEventHandler> {
  public final MembersInjector<AbsDinamicEventHandler> supertypeInjector;
  public final Provider<AccountService> userServiceProvider;
  public final Provider<TaobaoAccountServer> taobaoServerProvider;

  public EleTapEventHandler_MembersInjector(
      MembersInjector<AbsDinamicEventHandler> supertypeInjector,
      Provider<AccountService> userServiceProvider,
      Provider<TaobaoAccountServer> taobaoServerProvider) {
    // Each assert runs only when assertions are enabled; without them, a null provider shows up
    // only when injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert taobaoServerProvider != null;
    this.taobaoServerProvider = taobaoServerProvider;
  }

  @Override
  public void injectMembers(EleTapEventHandler instance) {
    // A null target is rejected up front with an explicit message, rather than failing at the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype's fields are injected before the subclass's two fields are assigned.
    supertypeInjector.injectMembers(instance);
    instance.userService = userServiceProvider.get();
    instance.taobaoServer = taobaoServerProvider.get();
  }

  public static MembersInjector<EleTapEventHandler> create(
      MembersInjector<AbsDinamicEventHandler> supertypeInjector,
      Provider<AccountService> userServiceProvider,
      Provider<TaobaoAccountServer> taobaoServerProvider) {
    // This factory method wraps the constructor, so callers hold only the MembersInjector
    // interface.
    return new EleTapEventHandler_MembersInjector(
        supertypeInjector, userServiceProvider, taobaoServerProvider);
  }
}
