/*
 * Declares a single injection point, inject(MessageRemoteApiImpl), built from MessageModule and
 * registered under the MessageRemoteApiImpl key.
 */
package me.ele.message.mcenter;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = {MessageModule.class})
@ServiceScope
@RegistryModule(classKey = MessageRemoteApiImpl.class, module = "ok_components")
public interface MessageComponent {
    void inject(MessageRemoteApiImpl messageApiImpl);
}
