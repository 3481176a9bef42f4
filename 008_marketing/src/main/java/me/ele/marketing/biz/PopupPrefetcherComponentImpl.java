/*
 * Generated component that lets WebPreloader be injected from a MarketingModule. initialize builds
 * a PopupManager provider with ProvideServiceFactory and hands it to WebPreloaderMembersInjector,
 * and inject delegates to that injector. The builder requires the module before build.
 */
package me.ele.marketing.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PopupPrefetcherComponentImpl implements MarketingComponent {
  private Provider<PopupManager> popupManagerProvider;

  private MembersInjector<WebPreloader> webPreloaderMembersInjector;

  private PopupPrefetcherComponentImpl(PopupPrefetcherComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static PopupPrefetcherComponentBuilder builder() {
    return new PopupPrefetcherComponentBuilder();
  }

  private void initialize(final PopupPrefetcherComponentBuilder builder) {
    // The provider wraps the module set on the builder, which build has already checked is
    // non-null.
    this.popupManagerProvider = ProvideServiceFactory.create(builder.popupPrefetcher_DaggerModule);
    this.webPreloaderMembersInjector = WebPreloaderMembersInjector.create(popupManagerProvider);
  }

  @Override
  public void inject(WebPreloader webPreloader) {
    webPreloaderMembersInjector.injectMembers(webPreloader);
  }

  public static final class PopupPrefetcherComponentBuilder {
    private MarketingModule popupPrefetcher_DaggerModule;

    private PopupPrefetcherComponentBuilder() {}

    public MarketingComponent build() {
      // A missing module raises IllegalStateException here rather than a failure during injection.
      if (popupPrefetcher_DaggerModule == null) {
        throw new IllegalStateException("popupPrefetcher_DaggerModule must be set");
      }
      return new PopupPrefetcherComponentImpl(this);
    }

    public PopupPrefetcherComponentBuilder setModule(MarketingModule popupPrefetcherDaggerModule) {
      // Null is rejected at once. Otherwise the module is stored, replacing any earlier one, and
      // the builder is returned.
      if (popupPrefetcherDaggerModule == null) {
        throw new NullPointerException("popupPrefetcher_DaggerModule");
      }
      this.popupPrefetcher_DaggerModule = popupPrefetcherDaggerModule;
      return this;
    }
  }
}
