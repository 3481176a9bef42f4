/*
 * Dagger component for ShareActivity, built from ShareActivityModule in activity scope; the
 * registration annotation files it under the key "ok_components" for ShareActivity.
 */
package me.ele.shopping.ui.shop.share;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.rc.ComponentRegistration;

@Component(
        modules = {
                ShareActivityModule.class,
        }
)
@ActivityScope
@ComponentRegistration(key = "ok_components", target = ShareActivity.class)
public interface ShareActivityComponent {

    void inject(ShareActivity activity);

}
