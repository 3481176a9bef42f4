/*
 * Builds an AccountManagerComponent that injects an AccountManager. The builder requires an
 * AccountManagerModule. initialize turns the module into an AccountService provider and wraps that
 * provider in an injector, which inject applies to each manager passed in.
 */
package me.ele.account.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SuperVipComponentImpl implements AccountManagerComponent {
  private Provider<AccountService> service;
  private MembersInjector<AccountManager> injector;

  private SuperVipComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }


  private void initialize(final Builder builder) {
    // The service provider must exist before the injector is created, because the injector
    // captures it.
    this.service = AccountServiceFactory.create(builder.module);
    this.injector = AccountManagerInjector.create(service);
  }


  @Override
  public void inject(AccountManager manager) {
    injector.injectMembers(manager);
  }

  public static final class Builder {
    private AccountManagerModule module;


    private Builder() {
    }

    /**
     * Throws IllegalStateException if setModule was never called; setModule itself rejects null
     * with NullPointerException.
     */
    public AccountManagerComponent build() {
      if (module == null) {
        throw new IllegalStateException("superVipServiceImpl_DaggerModule must be set");
      }
      return new SuperVipComponentImpl(this);
    }

    public Builder setModule(AccountManagerModule module) {
      if (module == null) {
        throw new NullPointerException("superVipServiceImpl_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
