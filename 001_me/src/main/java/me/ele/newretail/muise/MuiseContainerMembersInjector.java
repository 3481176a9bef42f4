/*
 * Injects the members of a MuiseContainerActivity. The parent ContentLoadingActivity injector
 * fills the inherited members first. Then the webContainer field gets a WebContainerImpl taken
 * from the provider on each injection. create is a static shorthand for the constructor, and
 * injectMembers forwards to injectFields.
 */
package me.ele.newretail.muise;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.component.web.WebContainerImpl;

public final class MuiseContainerMembersInjector implements MembersInjector<MuiseContainerActivity> {
    private final MembersInjector<ContentLoadingActivity> superInjector;
    private final Provider<WebContainerImpl> webServiceProvider;

    public MuiseContainerMembersInjector(MembersInjector<ContentLoadingActivity> superInjector, Provider<WebContainerImpl> webServiceProvider) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert webServiceProvider != null;
        this.webServiceProvider = webServiceProvider;
    }

    public void injectFields(MuiseContainerActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Inherited members are injected before the subclass field, so the parent's injection
            // always runs first; a null instance is rejected above before either step.
            this.superInjector.injectMembers(instance);
            instance.webContainer = (WebContainerImpl)this.webServiceProvider.get();
        }
    }

    public static MembersInjector<MuiseContainerActivity> create(MembersInjector<ContentLoadingActivity> superInjector, Provider<WebContainerImpl> webServiceProvider) {
        return new MuiseContainerMembersInjector(superInjector, webServiceProvider);
    }

    public void injectMembers(MuiseContainerActivity instance) {
        this.injectFields(instance);
    }
}
