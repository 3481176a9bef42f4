/*
 * Builds, from a weak fragment reference, a ComponentModule whose component() and module() each
 * construct a new AccountFragmentModule. For component(), that module is handed to
 * AccountFragmentInjectorImpl's builder.
 */
package me.ele.account.ui.accountfragment;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = AccountFragment.class, module = "ok_component_builders")
public class AccountFragmentComponentBuilder implements ComponentBuilder<Fragment, AccountFragmentComponent, AccountFragmentModule> {
    @Override
    public ComponentModule build(WeakReference<Fragment> ref) {
        return new ComponentModule() {
            @Override
            public AccountFragmentComponent component() {
                // This module is separate from the one module() returns, because buildComponent
                // calls buildModule again.
                return buildComponent();
            }

            @Override
            public AccountFragmentModule module() {
                return buildModule();
            }

            public AccountFragmentComponent buildComponent() {
                return AccountFragmentInjectorImpl.builder()
                        .setModule(buildModule())
                        .build();
            }

            public AccountFragmentModule buildModule() {
                // The weak reference is read on every call, so once the fragment has been
                // collected the module is constructed with null.
                return new AccountFragmentModule(ref.get());
            }
        };
    }
}
