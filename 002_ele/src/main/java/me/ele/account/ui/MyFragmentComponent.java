/*
 * Declares the fragment-scoped Dagger component that injects MyFragment from MyFragmentModule,
 * registered with MyFragment as its target.
 */
package me.ele.account.ui;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.rc.ComponentRegistration;

@Component(modules = MyFragmentModule.class)
@FragmentScope
@ComponentRegistration(name = "ok_components", target = MyFragment.class)
public interface MyFragmentComponent {
    void inject(MyFragment fragment);
}
