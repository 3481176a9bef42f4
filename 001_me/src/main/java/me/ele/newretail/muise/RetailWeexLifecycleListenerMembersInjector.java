/*
 * Dagger members injector for RetailWeexLifecycleListener. It runs the WeexPageLifecycleListener
 * injector for the inherited fields, then sets mJsImpl from a WebContainerImpl provider. The
 * constructor and the create factory only store these two collaborators.
 */
package me.ele.newretail.muise;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.WebContainerImpl;
import me.ele.muise.expand.WeexPageLifecycleListener;

public final class RetailWeexLifecycleListenerMembersInjector implements MembersInjector<RetailWeexLifecycleListener> {
  private final MembersInjector<WeexPageLifecycleListener> listenerMembersInjector;
  private final Provider<WebContainerImpl> webProvider;

  public RetailWeexLifecycleListenerMembersInjector(MembersInjector<WeexPageLifecycleListener> listenerMembersInjector, Provider<WebContainerImpl> webProvider) {
    // These asserts only run with assertions enabled; otherwise a null argument fails at injection
    // time.
    assert listenerMembersInjector != null;
    this.listenerMembersInjector = listenerMembersInjector;
    assert webProvider != null;
    this.webProvider = webProvider;
  }

  @Override
  public void injectMembers(RetailWeexLifecycleListener instance) {
    injectListener(instance);
  }

  public void injectListener(RetailWeexLifecycleListener instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs first, and mJsImpl receives a new provider.get() result on each
    // injection.
    listenerMembersInjector.injectMembers(instance);
    instance.mJsImpl = webProvider.get();
  }

  public static MembersInjector<RetailWeexLifecycleListener> create(MembersInjector<WeexPageLifecycleListener> listenerMembersInjector, Provider<WebContainerImpl> webProvider) {
    return new RetailWeexLifecycleListenerMembersInjector(listenerMembersInjector, webProvider);
  }
}
