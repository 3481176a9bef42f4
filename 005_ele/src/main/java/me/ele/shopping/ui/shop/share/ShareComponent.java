/*
 * Dagger component, registered under "ok_components" for SharePreviewActivity, that fills an
 * activity's injected fields from ShareModule's providers.
 */
package me.ele.shopping.ui.shop.share;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {ShareModule.class})
@ActivityScope
@ComponentRegistration(name = "ok_components", target = SharePreviewActivity.class)
public interface ShareComponent {

    void inject(SharePreviewActivity target);
}
