/*
 * Declares the component for UnOpenBottomView, built from UnOpenBottomViewModule, scoped and
 * registered under "ok_components". Its inject fills the view's fields.
 */
package me.ele.shopping.ui.search.hongbao;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {UnOpenBottomViewModule.class})
@ComponentScope
@ComponentRegistration(category = "ok_components", target = UnOpenBottomView.class)
public interface UnOpenBottomViewComponent {
    void inject(UnOpenBottomView component);
}
