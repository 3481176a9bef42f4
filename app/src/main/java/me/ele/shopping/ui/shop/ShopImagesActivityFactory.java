/*
 * Supplies the Activity binding by asking the module for its host activity on each get() call;
 * create only wraps the constructor.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.internal.Factory;

public final class ShopImagesActivityFactory implements Factory<Activity> {
	private final ShopImagesModule module;

	public ShopImagesActivityFactory(ShopImagesModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public Activity get() {
		return module.provideActivity();
	}

	public static Factory<Activity> create(ShopImagesModule module) {
		return new ShopImagesActivityFactory(module);
	}
}
