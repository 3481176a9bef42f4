/*
 * Dagger component built from BrandPresenterModule. Its inject fills the @Inject fields of an
 * AccountPresenter, here its MessageRemoteApi.
 */
package me.ele.message.conversation;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = {BrandPresenterModule.class})
@RegistryModule(classKey = AccountPresenter.class, module = "ok_components")
public interface BrandPresenterComponent {
    void inject(AccountPresenter accountPresenter);
}
