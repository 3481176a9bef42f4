/*
 * Dagger factory for UserService2 that forwards every get() through provide() to
 * SearchModule2.provideAccountService(), with no instance kept here.
 */
package me.ele.shopping.ui.search;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class AccountServiceFactory implements Factory<UserService2> {
	private final SearchModule2 module;

	public AccountServiceFactory(SearchModule2 module) {
        // This null check only runs when JVM assertions are enabled.
        assert module != null;
        this.module = module;
    }

	public UserService2 provide() {
        return this.module.provideAccountService();
    }

    public static Factory<UserService2> create(SearchModule2 module) {
        return new AccountServiceFactory(module);
    }

	@Override
	public UserService2 get() {
		return provide();
	}
}
