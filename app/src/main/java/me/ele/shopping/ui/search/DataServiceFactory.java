/*
 * Supplies ShopDataService to Dagger by routing each get() through provide() to
 * SearchModule2.provideDataService(); the static create() only wraps the constructor as a Factory.
 */
package me.ele.shopping.ui.search;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class DataServiceFactory implements Factory<ShopDataService> {
	private final SearchModule2 module;

	public DataServiceFactory(SearchModule2 module) {
        assert module != null;
        this.module = module;
    }

	public ShopDataService provide() {
        return this.module.provideDataService();
    }

	public static Factory<ShopDataService> create(SearchModule2 module) {
        return new DataServiceFactory(module);
    }

	@Override
	public ShopDataService get() {
		return provide();
	}
}
