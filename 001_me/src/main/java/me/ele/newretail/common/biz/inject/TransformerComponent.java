/*
 * Dagger component interface whose single inject method fills a TransformerPageRemote from
 * NetModule. It is registered under that class key.
 */
package me.ele.newretail.common.biz.inject;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = NetModule.class)
@RegistryModule(classKey = TransformerPageRemote.class, module = "ok_components")
@ServiceScope
public interface TransformerComponent {

    void inject(TransformerPageRemote apiContainer);

}
