/*
 * Supplies the injection component for AccountManager under the "ok_component_builders" name.
 * build holds the Application weakly and returns a ComponentBuilder whose buildComponent first
 * creates an AccountManagerModule, then passes it to the SuperVipComponentImpl builder.
 */
package me.ele.account.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

/**
 * 该Builder用于创建AccountManager的INJECTOR
 *
 * Used to create AccountManager's Injector
 */
@ComponentRegistration(name = "ok_component_builders", target = AccountManager.class)
public class AccountManagerComponentBuilder implements ComponentBuilderFactory<Application, AccountManagerComponent, AccountManagerModule> {

    @Override
    public ComponentBuilder build(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<AccountManagerComponent, AccountManagerModule>() {
            @Override
            public AccountManagerComponent buildComponent() {
                // A new module, and so a new ServiceLocator, is created for each component built.
                return SuperVipComponentImpl.builder()
                        .setModule(buildModule())
                        .build();
            }

            @Override
            public AccountManagerModule buildModule() {
                // If the Application has already been collected, get() yields null and the module
                // is built with null.
                return new AccountManagerModule(applicationRef.get());
            }
        };
    }

}
