/*
 * A Dagger component over AppModule, registered under "ok_components" for
 * ShareDialog.ShareCallback, that injects a ShareCallback instance.
 */
package me.ele.order.ui.detail.dialog;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = AppModule.class)
@ComponentScope
@ComponentRegistration(key = "ok_components", target = ShareDialog.ShareCallback.class)
public interface ShareDialogComponent {

    void inject(ShareDialog.ShareCallback shareCallback);
}
