/*
 * Dagger component, scoped with ComponentScope and registered under "ok_components" for
 * ShareManager, that injects ShareManager's fields from ShareModule.
 */
package me.ele.marketing.share;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(
        name = "ok_components",
        target = ShareManager.class
)
@ComponentScope
@Component(
        modules = ShareModule.class
)
public interface ShareComponent {
    void inject(ShareManager shareManager);
}
