/*
 * Supplies the dependency-injection component for AccountServiceImpl2 and is registered under the
 * "ok_component_builders" name for that target. build keeps only a weak reference to the
 * Application and returns a ComponentBuilder that creates the module first, then hands it to the
 * OAuthBizComponentImpl builder.
 */
package me.ele.account.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

/**
 * 该类用于创建{@link AccountServiceImpl2}的INJECTOR
 *
 * Used to create AccountServiceImpl2's Injector
 */
@ComponentRegistration(name = "ok_component_builders", target = AccountServiceImpl2.class)
public class AccountComponentBuilder implements ComponentBuilderFactory<Application, AccountBizComponent, AccountBizModule> {

    @Override
    public ComponentBuilder build(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<AccountBizComponent, AccountBizModule>() {
            @Override
            public AccountBizComponent buildComponent() {
                // Every call makes a fresh module through buildModule, so components never share a
                // module instance.
                return OAuthBizComponentImpl.builder()
                        .setModule(buildModule())
                        .build();
            }

            @Override
            public AccountBizModule buildModule() {
                // The Application is read only when the module is made; if it has been
                // garbage-collected by then, get() returns null and the module receives null.
                return new AccountBizModule(applicationRef.get());
            }
        };
    }
}
