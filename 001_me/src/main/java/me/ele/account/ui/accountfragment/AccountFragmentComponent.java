/*
 * Declares the scoped component, registered under AccountFragment, whose inject fills a fragment
 * from AccountFragmentModule's bindings.
 */
package me.ele.account.ui.accountfragment;

import dagger.Component;

import me.ele.j.reflect.scope.ComponentScope;
import me.ele.rc.RegistryModule;

@ComponentScope
@Component(modules = AccountFragmentModule.class)
@RegistryModule(classKey = AccountFragment.class, module = "ok_components")
public interface AccountFragmentComponent {

    void inject(AccountFragment fragment);
}
