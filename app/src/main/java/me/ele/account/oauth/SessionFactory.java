/*
 * Dagger factory that yields the UserService by calling OauthModule.provideSession on every get,
 * with no caching.
 */
package me.ele.account.oauth;

import dagger.internal.Factory;

import me.ele.UserService;

public final class SessionFactory implements Factory<UserService> {
  private final OauthModule module;
  
  public SessionFactory(OauthModule module) {  
    // This null check runs only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {  
    return module.provideSession();
  }

  public static Factory<UserService> create(OauthModule module) {  
    return new SessionFactory(module);
  }
}
