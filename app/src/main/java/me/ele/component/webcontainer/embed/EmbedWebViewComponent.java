/*
 * Dagger component over EmbedWebViewModule whose inject fills an EmbedWebViewAdapter's webService;
 * it is registered under ok_components with the adapter class as key.
 */
package me.ele.component.webcontainer.embed;

import dagger.Component;

import me.ele.rc.RegistryModule;
import me.ele.o.registry.scope.RequestScope;

@RequestScope
@RegistryModule(module = "ok_components", classKey = EmbedWebViewAdapter.class)
@Component(
        modules = {
                EmbedWebViewModule.class
        }
)
public interface EmbedWebViewComponent {

    void inject(EmbedWebViewAdapter embedWebViewAdapter);

}
