/*
 * Dagger members injector that fills IntentHandler's four protected fields from their providers.
 * Each injection calls every provider's get once, so the fields receive whatever the providers
 * return at that moment; through AppModule, each of those is a new registry lookup.
 */
package me.ele.application.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.DeepLinkHandler;
import me.ele.PindanStore;
import me.ele.UrlMatcher;
import me.ele.UrlRouter2;

public final class IntentHandlerInjector implements MembersInjector<IntentHandler> {
  private final Provider<UrlRouter2> routerProvider;
  private final Provider<UrlMatcher> urlMatcherProvider;
  private final Provider<PindanStore> schemeHandlerProvider;
  private final Provider<DeepLinkHandler> deepLinkProvider;

  /**
   * The assert statements take effect only when Java assertions are enabled; otherwise null
   * providers are stored and fail later, when get is called.
   */
  public IntentHandlerInjector(Provider<UrlRouter2> routerProvider,
      Provider<UrlMatcher> urlMatcherProvider, Provider<PindanStore> schemeHandlerProvider,
      Provider<DeepLinkHandler> deepLinkProvider) {  
    assert routerProvider != null;
    this.routerProvider = routerProvider;
    assert urlMatcherProvider != null;
    this.urlMatcherProvider = urlMatcherProvider;
    assert schemeHandlerProvider != null;
    this.schemeHandlerProvider = schemeHandlerProvider;
    assert deepLinkProvider != null;
    this.deepLinkProvider = deepLinkProvider;
  }

  @Override
  public void injectMembers(IntentHandler instance) {
    injectFields(instance);
  }

  /**
   * Throws NullPointerException for a null target before touching any provider. The four fields
   * are set in order, so a provider that throws leaves the later fields unset.
   */
  public void injectFields(IntentHandler instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } 
    instance.router = routerProvider.get();  
    instance.urlMatcher = urlMatcherProvider.get();  
    instance.schemeHandler = schemeHandlerProvider.get();  
    instance.deepLinkHandler = deepLinkProvider.get();  
  }

  public static MembersInjector<IntentHandler> create(Provider<UrlRouter2> routerProvider,
      Provider<UrlMatcher> urlMatcherProvider, Provider<PindanStore> schemeHandlerProvider,
      Provider<DeepLinkHandler> deepLinkProvider) {
    return new IntentHandlerInjector(routerProvider, urlMatcherProvider, schemeHandlerProvider,
        deepLinkProvider);
  }
}
