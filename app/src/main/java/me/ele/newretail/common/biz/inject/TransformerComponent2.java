/*
 * Declares the component, built from TransformerModule, that injects a TransformerPageLoader's
 * fields and is registered with that class as its key.
 */
package me.ele.newretail.common.biz.inject;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_components", classKey = TransformerPageLoader.class)
@ServiceScope
@Component(modules = TransformerModule.class)
public interface TransformerComponent2 {

    void inject(TransformerPageLoader oCPageLoader);

}
