/*
 * Fills in a DisplayPictureActivity's injected state: first the BaseActivity-level members through
 * the base injector, then the imageUri and tags fields from two string providers. The
 * collaborators are fixed at construction, and each injection calls each provider's get once.
 */
package me.ele.order.ui.rate.picture;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;

public final class DisplayPictureActivity_MembersInjector implements MembersInjector<DisplayPictureActivity> {
    private final MembersInjector<BaseActivity> baseMembersInjector;
    private final Provider<String> imageUriProvider;
    private final Provider<String> tagsProvider;

    @Override
    public void injectMembers(DisplayPictureActivity instance) {
        this.injectFields(instance);
    }

    public DisplayPictureActivity_MembersInjector(MembersInjector<BaseActivity> baseMembersInjector, Provider<String> imageUriProvider, Provider<String> tagsProvider) {
        // These asserts check for null only when Java assertions are enabled; otherwise a null
        // collaborator shows up later as a NullPointerException inside injectFields.
        assert baseMembersInjector != null;

        this.baseMembersInjector = baseMembersInjector;
        assert imageUriProvider != null;

        this.imageUriProvider = imageUriProvider;
        assert tagsProvider != null;

        this.tagsProvider = tagsProvider;
    }

    public void injectFields(DisplayPictureActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Base members are injected before the subclass fields, so the inherited state is set
            // first.
            this.baseMembersInjector.injectMembers(instance);
            instance.imageUri = (String) this.imageUriProvider.get();
            instance.tags = (String) this.tagsProvider.get();
        }
    }

    /**
     * Builds the same injector as the constructor.
     */
    public static MembersInjector<DisplayPictureActivity> create(MembersInjector<BaseActivity> baseMembersInjector, Provider<String> imageUriProvider, Provider<String> tagsProvider) {
        return new DisplayPictureActivity_MembersInjector(baseMembersInjector, imageUriProvider, tagsProvider);
    }
}
