/*
 * Registers, for LoginByUsernameFragment, a builder factory that creates the fragment's module and
 * component on demand from a weakly held fragment. Every getter builds new objects, so
 * getComponent builds a component around its own fresh module, which is not the module that
 * getModule returns.
 */
package me.ele.login.ui;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(target = LoginByUsernameFragment.class, name = "ok_component_builders")
public class LoginByUsernameFragmentComponentBuilder implements ComponentBuilderFactory<Fragment, LoginByUsernameFragmentComponent2, LoginByUsernameFragmentModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Fragment> fragmentRef) {
        return new ComponentBuilder<LoginByUsernameFragmentComponent2, LoginByUsernameFragmentModule>() {
            @Override
            public Object getModule() {
                return newModule();
            }

            @Override
            public Object getComponent() {
                return newComponent();
            }

            @Override
            public LoginByUsernameFragmentComponent2 newComponent() {
                return LoginByUsernameFragmentComponent.builder().setModule(newModule()).build();
            }

            @Override
            public LoginByUsernameFragmentModule newModule() {
                // Reads the weak reference at call time, so once the fragment has been collected
                // the module is built with null.
                return new LoginByUsernameFragmentModule(fragmentRef.get());
            }
        };
    }

}
