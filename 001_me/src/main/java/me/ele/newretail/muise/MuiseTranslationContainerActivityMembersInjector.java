/*
 * Dagger members injector for MuiseTranslationContainerActivity. It fills the fields inherited
 * from ContentLoadingActivity through that type's own injector, then sets the activity's
 * webInjector from a WebContainerImpl provider. The constructor and the static create factory only
 * store the two collaborators, so each activity instance is injected later through injectMembers.
 */
package me.ele.newretail.muise;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.component.web.WebContainerImpl;

public final class MuiseTranslationContainerActivityMembersInjector implements MembersInjector<MuiseTranslationContainerActivity> {
  private final MembersInjector<ContentLoadingActivity> activityMembersInjector;
  private final Provider<WebContainerImpl> webProvider;

  public MuiseTranslationContainerActivityMembersInjector(MembersInjector<ContentLoadingActivity> activityMembersInjector, Provider<WebContainerImpl> webProvider) {
    // These asserts only run when assertions are enabled; without them a null argument is stored
    // and only fails at the first injection.
    assert activityMembersInjector != null;
    this.activityMembersInjector = activityMembersInjector;
    assert webProvider != null;
    this.webProvider = webProvider;
  }

  @Override
  public void injectMembers(MuiseTranslationContainerActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(MuiseTranslationContainerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before the subclass field, and webInjector gets a new
    // provider.get() result on every injection.
    activityMembersInjector.injectMembers(instance);
    instance.webInjector = webProvider.get();
  }

  public static MembersInjector<MuiseTranslationContainerActivity> create(MembersInjector<ContentLoadingActivity> activityMembersInjector, Provider<WebContainerImpl> webProvider) {
    return new MuiseTranslationContainerActivityMembersInjector(activityMembersInjector, webProvider);
  }
}
