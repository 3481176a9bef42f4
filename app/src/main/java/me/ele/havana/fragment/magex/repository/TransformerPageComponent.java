/*
 * Declares the Dagger component that fills a TransformerPageRepository from TransformerPageModule.
 * It is registered under the repository class in ok_components.
 */
package me.ele.havana.fragment.magex.repository;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(
        modules = {
                TransformerPageModule.class
        }
)
@RegistryModule(
        classKey = TransformerPageRepository.class,
        module = "ok_components"
)
public interface TransformerPageComponent {
    void inject(TransformerPageRepository dinamicXRepository);
}
