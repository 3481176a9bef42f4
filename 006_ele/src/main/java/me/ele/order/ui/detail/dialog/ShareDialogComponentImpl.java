/*
 * A Dagger-style component that builds every provider it needs from one ShareDialogModule and
 * injects a ShareDialog's fields through them. Builder.setModule must be called before build,
 * which otherwise throws. initialize creates the providers in dependency order: application before
 * retrofit, and retrofit before the WechatTimelineApi provider. It then gives three of them to the
 * members injector that inject uses.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.share.ShareService;
import me.ele.UserService;
import me.ele.order.biz.api.WechatTimelineApi;

public final class ShareDialogComponentImpl implements ShareDialogComponent2 {
  private Provider<UserService> dialogServiceProvider;

  private Provider<ShareService> shareConfigProvider;

  private Provider<Application> applicationProvider;

  private Provider<retrofit2.aa> retrofitProvider;

  private Provider<WechatTimelineApi> orderServiceProvider;

  private MembersInjector<ShareDialog> membersInjector;

  private ShareDialogComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of assignments matters: each create call receives providers assigned earlier, so
   * moving one up would pass null.
   */
  private void initialize(final Builder builder) {

    this.dialogServiceProvider = DialogServiceFactory.create(builder.shareDialog_DaggerModule);

    this.shareConfigProvider = ShareConfigFactory.create(builder.shareDialog_DaggerModule);

    this.applicationProvider = ApplicationFactory.create(builder.shareDialog_DaggerModule);

    this.retrofitProvider =
        RetrofitFactory.create(builder.shareDialog_DaggerModule, applicationProvider);

    this.orderServiceProvider =
        ApiFactory.create(builder.shareDialog_DaggerModule, retrofitProvider);

    // The no-op parent injector means only the fields handled by ShareDialog_MembersInjector
    // receive values. The application and retrofit providers reach it only indirectly, through the
    // API provider.
    this.membersInjector =
        ShareDialog_MembersInjector.create(
            MembersInjectors.noOp(),
            dialogServiceProvider,
            shareConfigProvider,
            orderServiceProvider);
  }

  @Override
  public void inject(ShareDialog shareDialog) {
    membersInjector.injectMembers(shareDialog);
  }

  public static final class Builder {
    private ShareDialogModule shareDialog_DaggerModule;

    private Builder() {}

    /**
     * Throws if setModule was never called.
     */
    public ShareDialogComponent2 build() {
      if (shareDialog_DaggerModule == null) {
        throw new IllegalStateException("shareDialog_DaggerModule must be set");
      }
      return new ShareDialogComponentImpl(this);
    }

    /**
     * Rejects null immediately; calling it again replaces the earlier module.
     */
    public Builder setModule(ShareDialogModule shareDialog_DaggerModule) {
      if (shareDialog_DaggerModule == null) {
        throw new NullPointerException("shareDialog_DaggerModule");
      }
      this.shareDialog_DaggerModule = shareDialog_DaggerModule;
      return this;
    }
  }
}
