/*
 * Declares the Dagger component that uses AccountModule to fill the injected fields of a
 * ScreenshotFeedback instance.
 */
package me.ele.account.utils;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = AccountModule.class)
@RegistryModule(classKey = ScreenshotFeedback.class, module = "ok_components")
public interface AccountComponent {
    void inject(ScreenshotFeedback screenshotFeedback);
}
