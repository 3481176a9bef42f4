/*
 * Dagger component using ShareAppModule whose injectHelper fills a QqShareHelper; it is registered
 * under that class key.
 */
package me.ele.marketing.share;

import dagger.Component;

import me.ele.m.scope.PerComponentScope;
import me.ele.rc.RegistryModule;

@Component(modules = ShareAppModule.class)
@PerComponentScope
@RegistryModule(classKey = QqShareHelper.class, module = "ok_components")
public interface ShareComponent3 {
    void injectHelper(QqShareHelper qqShareHelper);
}
