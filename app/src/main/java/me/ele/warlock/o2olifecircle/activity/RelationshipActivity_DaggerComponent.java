/*
 * Dagger component that injects RelationshipActivity's extra-bound fields from
 * RelationshipActivity_DaggerModule, registered under the activity's class key.
 */
package me.ele.warlock.o2olifecircle.activity;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.RegistryModule;

@ComponentScope
@Component(modules = {RelationshipActivity_DaggerModule.class})
@RegistryModule(classKey = RelationshipActivity.class, module = "ok_components")
public interface RelationshipActivity_DaggerComponent {
    void inject(RelationshipActivity activity);
}
