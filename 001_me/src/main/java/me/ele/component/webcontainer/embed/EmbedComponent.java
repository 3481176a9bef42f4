/*
 * Declares the Dagger component for EmbedModule, registered under EmbedWebViewAdapter in the
 * ok_components registry, that fills an adapter's injected fields.
 */
package me.ele.component.webcontainer.embed;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

/**
 * Dagger root component for {@link EmbedWebViewAdapter}.
 */
@Component(modules = {EmbedModule.class})
@RegistryModule(classKey = EmbedWebViewAdapter.class, module = "ok_components")
@ModuleScope
public interface EmbedComponent {

	void inject(EmbedWebViewAdapter embedWebViewAdapter);
}
