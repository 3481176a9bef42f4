/*
 * Declares a Dagger component built from InsertRecommendCardModule with a single operation: inject
 * the module's services into an InsertRecommendCardAction.
 */
package me.ele.newretail.mist.action;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = {InsertRecommendCardModule.class})
@ServiceScope
@RegistryModule(module = "ok_components", classKey = InsertRecommendCardAction.class)
public interface InsertRecommendCardComponent {
    void inject(InsertRecommendCardAction insertRecommendCardAction);
}
