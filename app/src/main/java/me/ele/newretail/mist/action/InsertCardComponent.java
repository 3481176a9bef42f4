/*
 * Dagger component in the service scope, registered under the request builder's class key, that
 * fills InsertCardRequestBuilder's injected fields from ServiceModule.
 */
package me.ele.newretail.mist.action;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@RegistryModule(classKey = InsertCardRequestBuilder.class, module = "ok_components")
@Component(modules = ServiceModule.class)
public interface InsertCardComponent {
    void inject(InsertCardRequestBuilder builder);
}
