/*
 * Registered for LoginByThirdPartyFragment, this factory returns a ComponentBuilder. The builder
 * makes a ThirdPartyFragmentModule around the fragment held by a weak reference and builds a
 * LoginByThirdPartyComponent from it.
 */
package me.ele.login.ui;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = LoginByThirdPartyFragment.class)
public class ThirdPartyFragmentComponentBuilder
    implements ComponentBuilderFactory<Fragment, LoginByThirdPartyComponent, ThirdPartyFragmentModule> {
  @Override
  public ComponentBuilder createBuilder(final WeakReference<Fragment> reference) {
    return new ComponentBuilder<LoginByThirdPartyComponent, ThirdPartyFragmentModule>() {
      @Override
      public ThirdPartyFragmentModule newModule() {
        // The weak reference is read at call time, so once the fragment has been collected the
        // module receives null.
        return new me.ele.login.ui.ThirdPartyFragmentModule(reference.get());
      }

      @Override
      public LoginByThirdPartyComponent newComponent() {
        // Calls newModule itself, so each new component gets a fresh module.
        return me.ele.login.ui.LoginByThirdPartyFragmentComponentImpl.builder().setModule(newModule()).build();
      }
    };
  }
}
