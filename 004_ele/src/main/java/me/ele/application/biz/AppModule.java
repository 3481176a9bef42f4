/*
 * Dagger module that serves the four types IntentHandler needs by looking each one up in the
 * ServiceLocator registry created for the application. Each provide method casts the registry
 * result, so an entry of another type fails with ClassCastException when it is injected.
 */
package me.ele.application.biz;

import android.app.Application;

import dagger.Provides;

import me.ele.DeepLinkHandler;
import me.ele.PindanStore;
import me.ele.ServiceLocator;
import me.ele.UrlMatcher;
import me.ele.UrlRouter2;

@dagger.Module
public class AppModule {

  protected final ServiceLocator serviceRegistry;

  public AppModule(Application application) {
    serviceRegistry = ServiceLocator.of(application);
  }

  @Provides
  public UrlMatcher provideUrlMatcher() {
    return (UrlMatcher) serviceRegistry.getRegistry().get(UrlMatcher.class);
  }

  @Provides
  public UrlRouter2 provideRouter() {
    return (UrlRouter2) serviceRegistry.getRegistry().get(UrlRouter2.class);
  }

  @Provides
  public DeepLinkHandler provideDeepLinkHandler() {
    return (DeepLinkHandler) serviceRegistry.getRegistry().get(DeepLinkHandler.class);
  }

  @Provides
  public PindanStore provideSchemeHandler() {
    return (PindanStore) serviceRegistry.getRegistry().get(PindanStore.class);
  }

}
