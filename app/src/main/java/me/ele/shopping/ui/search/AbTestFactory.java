/*
 * Dagger factory that supplies a UserService: each get() goes through provide() to
 * SearchModule2.provideAbTest(), so the module is asked again on every call.
 */
package me.ele.shopping.ui.search;

import dagger.internal.Factory;

import me.ele.UserService;

public final class AbTestFactory implements Factory<UserService> {
	private final SearchModule2 module;

	public AbTestFactory(SearchModule2 module) {
        assert module != null;
        this.module = module;
    }

	public UserService provide() {
        return this.module.provideAbTest();
    }

	public static Factory<UserService> create(SearchModule2 module) {
        return new AbTestFactory(module);
    }

	@Override
	public UserService get() {
		return provide();
	}
}
