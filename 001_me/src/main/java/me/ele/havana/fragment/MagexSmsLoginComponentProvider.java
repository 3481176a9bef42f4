/*
 * Registers a builder that turns a weak reference to a fragment into a ComponentModule. That
 * object creates the SMS login module and component on demand.
 */
package me.ele.havana.fragment;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(
    classKey = MagexSmsLoginFragment.class,
    module = "ok_component_builders")
public class MagexSmsLoginComponentProvider
    implements ComponentBuilder<Fragment, MagexSmsLoginComponent, MagexSmsLoginModule> {

  @Override
  public ComponentModule build(final WeakReference<Fragment> fragmentRef) {
    return new ComponentModule<MagexSmsLoginComponent, MagexSmsLoginModule>() {

      @Override
      public MagexSmsLoginComponent component() {
        return createComponent();
      }

      @Override
      public MagexSmsLoginModule module() {
        return createModule();
      }

      // Builds a second, separate module instead of reusing the one returned by module(), so the
      // two calls never share state.
      public MagexSmsLoginComponent createComponent() {
        return MagexSmsLoginComponentImpl.builder().setModule(createModule()).build();
      }

      public MagexSmsLoginModule createModule() {
        // Reads the fragment from the weak reference at call time; after collection this passes
        // null to the module constructor.
        return new MagexSmsLoginModule(fragmentRef.get());
      }
    };
  }
}
