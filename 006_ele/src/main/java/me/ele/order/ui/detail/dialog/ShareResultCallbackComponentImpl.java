/*
 * Implements ShareDialogComponent for ShareDialog.ShareCallback: the Builder takes a
 * ShareResultCallbackModule, build fails with IllegalStateException if none was set, and
 * initialize creates the application provider before the members injector that uses it. inject
 * then writes the Application into the callback.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareResultCallbackComponentImpl implements ShareDialogComponent {
  private Provider<Application> applicationProvider;

  private MembersInjector<ShareDialog.ShareCallback> membersInjector;

  private ShareResultCallbackComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The provider must exist before the injector below is created, since the injector receives
    // it.
    this.applicationProvider = ShareDialogModule_ProvideApplicationFactory.create(builder.module);

    this.membersInjector = ShareResultCallbackMembersInjector.create(applicationProvider);
  }

  @Override
  public void inject(ShareDialog.ShareCallback shareCallback) {
    membersInjector.injectMembers(shareCallback);
  }

  public static final class Builder {
    private ShareResultCallbackModule module;

    private Builder() {}

    public ShareDialogComponent build() {
      if (module == null) {
        throw new IllegalStateException("shareDialog_ShareResultCallback_DaggerModule must be set");
      }
      return new ShareResultCallbackComponentImpl(this);
    }

    public Builder setModule(ShareResultCallbackModule module) {
      if (module == null) {
        throw new NullPointerException("shareDialog_ShareResultCallback_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
