/*
 * Registers, under the SettingMoreActivity2 key, a builder that turns a weakly held Activity into
 * a component and its AccountInfoModule. component() builds SettingMoreActivity2Component from
 * module(), and module() constructs a fresh AccountInfoModule on every call.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = SettingMoreActivity2.class)
public class SettingMoreComponentBuilder implements ComponentBuilder<Activity, SettingMoreComponent2, AccountInfoModule> {

    @Override
    public ComponentModule<SettingMoreComponent2, AccountInfoModule> build(final WeakReference<Activity> activityRef) {
        return new ComponentModule<SettingMoreComponent2, AccountInfoModule>() {
            @Override
            public SettingMoreComponent2 component() {
                return SettingMoreActivity2Component.builder()
                        .setModule(module())
                        .build();
            }

            @Override
            public AccountInfoModule module() {
                // The weak reference yields null once the activity has been collected, and that
                // null goes straight to the module constructor.
                return new AccountInfoModule(activityRef.get());
            }
        };
    }
}
