/*
 * Dagger component built from ShareApplicationModule whose only method injects dependencies into
 * an existing QqShare instance.
 */
package me.ele.marketing.share;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(
        name = "ok_components",
        target = QqShare.class
)
@ComponentScope
@Component(
        modules = ShareApplicationModule.class
)
public interface ShareInjectorComponent {
    void inject(QqShare qqShare);
}
