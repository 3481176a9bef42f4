/*
 * Hands out, for a fragment held only through a weak reference, a ComponentBuilder that builds
 * DaggerMyFragmentComponent around a module made from that fragment. The reference is read only
 * when createModule runs, not when the builder is created. If the fragment has been collected by
 * then, the module constructor receives null.
 */
package me.ele.account.ui;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = MyFragment.class)
public class MyFragmentComponentBuilderFactory implements ComponentBuilderFactory<Fragment, MyFragmentComponent, MyFragmentModule> {

    @Override
    public ComponentBuilder createComponentBuilder(final WeakReference<Fragment> fragmentRef) {

        return new ComponentBuilder<MyFragmentComponent, MyFragmentModule>() {

            @Override
            public MyFragmentComponent build() {
                return DaggerMyFragmentComponent.builder().module(createModule()).build();
            }

            @Override
            public MyFragmentModule createModule() {
                return new MyFragmentModule(fragmentRef.get());
            }
        };
    }
}
