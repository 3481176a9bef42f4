/*
 * Declares the Dagger component built from EmbedModule and registered under "ok_components". Its
 * only method fills an EmbedWebViewAdapter's injected members.
 */
package me.ele.component.webcontainer.embed;

import dagger.Component;

import me.ele.m.scope.PerModuleScope;
import me.ele.rc.RegistryModule;

/**
 * 组件化
 */
@RegistryModule(module = "ok_components", classKey = EmbedWebViewAdapter.class)
@Component(modules = EmbedModule.class)
@PerModuleScope
public interface EmbedWebViewAdapterComponent {

    void inject(EmbedWebViewAdapter adapter);
}
