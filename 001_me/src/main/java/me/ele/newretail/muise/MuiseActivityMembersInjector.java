/*
 * Fills the injectable fields of a MuiseActivity. The parent injector first sets the
 * ContentLoadingActivity fields. Then the template name, the MusPageManager renderer and the
 * ShopDetailComponent presenter are each pulled from their own provider at injection time.
 * injectMembers only forwards to injectFields, and create is the static way to build an injector
 * from the four dependencies.
 */
package me.ele.newretail.muise;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.newretail.shop.xsl.ShopDetailComponent;
import me.ele.newretail.shop.xsl.muise.MusPageManager;

public final class MuiseActivityMembersInjector implements MembersInjector<MuiseActivity> {
    private final MembersInjector<ContentLoadingActivity> superInjector;
    private final Provider<String> templateNameProvider;
    private final Provider<MusPageManager> shopMuiseProvider;
    private final Provider<ShopDetailComponent> shopServiceProvider;

    public MuiseActivityMembersInjector(MembersInjector<ContentLoadingActivity> superInjector, Provider<String> templateNameProvider, Provider<MusPageManager> shopMuiseProvider, Provider<ShopDetailComponent> shopServiceProvider) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert templateNameProvider != null;
        this.templateNameProvider = templateNameProvider;
        assert shopMuiseProvider != null;
        this.shopMuiseProvider = shopMuiseProvider;
        assert shopServiceProvider != null;
        this.shopServiceProvider = shopServiceProvider;
    }

    public void injectFields(MuiseActivity instance) {
        // A null target fails at once with an explicit message instead of at the first field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Superclass members are injected first, so the parent's fields are in place before
            // the subclass fields are assigned.
            this.superInjector.injectMembers(instance);
            // Each provider's get runs on every injection, so injecting the same activity again
            // asks the providers for new values.
            instance.templateName = (String)this.templateNameProvider.get();
            instance.renderer = (MusPageManager)this.shopMuiseProvider.get();
            instance.presenter = (ShopDetailComponent)this.shopServiceProvider.get();
        }
    }

    public static MembersInjector<MuiseActivity> create(MembersInjector<ContentLoadingActivity> superInjector, Provider<String> templateNameProvider, Provider<MusPageManager> shopMuiseProvider, Provider<ShopDetailComponent> shopServiceProvider) {
        return new MuiseActivityMembersInjector(superInjector, templateNameProvider, shopMuiseProvider, shopServiceProvider);
    }

    public void injectMembers(MuiseActivity instance) {
        this.injectFields(instance);
    }
}
