/*
 * Dagger component that injects a NormalNoticeView using TakeMealModule, scoped by ServiceScope
 * and registered under "ok_components".
 */
package me.ele.order.ui.detail;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = {TakeMealModule.class})
@ServiceScope
@RegistryModule(module = "ok_components", classKey = NormalNoticeView.class)
public interface NormalNoticeComponent {
    void inject(NormalNoticeView noticeView);
}
