/*
 * Injects a ShopListAdapter by first running the given FeedbackAdapter injector on it and then
 * setting its shopService from the provider. injectMembers simply forwards to injectFields.
 */
package me.ele.shopping.ui.shop;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.ui.holderfeedback.FeedbackAdapter;

public final class ShopListAdapterMembersInjector implements MembersInjector<ShopListAdapter> {

	private final MembersInjector<FeedbackAdapter> superInjector;
	private final Provider<ObjectUuidRegistry> shopServiceProvider;

	@Override
	public void injectMembers(ShopListAdapter instance) {
		injectFields(instance);
	}

	public ShopListAdapterMembersInjector(
			MembersInjector<FeedbackAdapter> superInjector,
			Provider<ObjectUuidRegistry> provider) {
		assert superInjector != null;
		this.superInjector = superInjector;
		assert provider != null;
		shopServiceProvider = provider;
	}

	public void injectFields(ShopListAdapter instance) {
		if (instance == null) {
			throw new NullPointerException(
					"Cannot inject members into a null reference");
		}
		// Superclass fields are filled before the subclass field, so FeedbackAdapter's injection
		// is complete when shopService is set. The provider is asked again on every injection.
		superInjector.injectMembers(instance);
		instance.shopService = shopServiceProvider.get();
	}

	public static MembersInjector<ShopListAdapter> create(
			MembersInjector<FeedbackAdapter> feedbackAdapterInjector,
			Provider<ObjectUuidRegistry> provider) {
		return new ShopListAdapterMembersInjector(feedbackAdapterInjector,
				provider);
	}
}
