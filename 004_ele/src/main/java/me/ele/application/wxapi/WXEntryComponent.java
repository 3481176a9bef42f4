/*
 * Dagger component that injects WXEntryActivity from WXEntryModule and is registered for that
 * activity under a registration name.
 */
package me.ele.application.wxapi;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.component.ComponentRegistration;

@Component(modules = WXEntryModule.class)
@ActivityScope
@ComponentRegistration(name = "ok_components", target = WXEntryActivity.class)
public interface WXEntryComponent {
    void inject(WXEntryActivity wxEntryActivity);
}
