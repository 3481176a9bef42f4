/*
 * Declares the Dagger component that fills MessagePresenter's injected fields from ServiceModule
 * bindings within ServiceScope.
 */
package me.ele.message.conversation;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

/**
 * Dagger component injecting {@link MessagePresenter}.
 */
@Component(modules = ServiceModule.class)
@ServiceScope
@RegistryModule(classKey = MessagePresenter.class, module = "ok_components")
public interface MessagePresenterComponent {

    void inject(MessagePresenter messagePresenter);
}
