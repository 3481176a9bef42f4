/*
 * Session-scoped Dagger component over ShareModule3, registered for the QqShare key in the
 * ok_components module; inject fills a QqShare.
 */
package me.ele.marketing.share;

import dagger.Component;

import me.ele.o.registry.scope.SessionScope;
import me.ele.rc.RegistryModule;

@SessionScope
@Component(
        modules = ShareModule3.class
)
@RegistryModule(
        classKey = QqShare.class,
        module = "ok_components"
)
public interface ShareComponent2 {
    void inject(QqShare injectObject);
}
