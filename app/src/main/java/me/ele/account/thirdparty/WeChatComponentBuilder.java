/*
 * Registered under the WeChatLogin key, this builder turns a weak reference to the Application
 * into a ComponentModule. Its component() builds DaggerWeixinApiComponent with a freshly made
 * ThirdPartyModule2, and module() dereferences the weak reference only when it is called.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = WeChatLogin.class, module = "ok_component_builders")
public class WeChatComponentBuilder implements ComponentBuilder<Application, AccountComponent, ThirdPartyModule2> {
    @Override
    public ComponentModule<AccountComponent, ThirdPartyModule2> build(final WeakReference<Application> reference) {
        return new ComponentModule<AccountComponent, ThirdPartyModule2>() {
            @Override
            public AccountComponent component() {
                // Calls module() again, so the component gets its own new ThirdPartyModule2, not
                // one returned by an earlier module() call.
                return DaggerWeixinApiComponent.builder()
                        .setModule(module())
                        .build();
            }

            @Override
            public ThirdPartyModule2 module() {
                // reference.get() returns null once the Application has been collected, and that
                // null is passed straight to OKProvider.ofApplicationLocked.
                return new ThirdPartyModule2(reference.get());
            }
        };
    }
}
