/*
 * Forwards each get to ShareDialogModule.provideShareConfig, so the ShareService comes from the
 * module's registry lookup every time and the factory itself holds only the module.
 */
package me.ele.order.ui.detail.dialog;

import dagger.internal.Factory;

import me.ele.service.share.ShareService;

public final class ShareConfigFactory implements Factory<ShareService> {
  private final ShareDialogModule module;

  @Override
  public ShareService get() {
    return provideInstance();
  }

  public ShareConfigFactory(ShareDialogModule module) {
    assert module != null;
    this.module = module;
  }

  public ShareService provideInstance() {
    return module.provideShareConfig();
  }

  public static Factory<ShareService> create(ShareDialogModule module) {
    return new ShareConfigFactory(module);
  }
}
