/*
 * Registers a factory for InsideShopSearchActivity under the "ok_component_builders" group; the
 * factory hands out a provider for the in-shop search component and its module. Each getComponent
 * call builds a new component around a new module. Each module is built from whatever Activity the
 * weak reference holds at that moment.
 */
package me.ele.shopping.ui.shop.search;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilderFactory;
import me.ele.ComponentProvider;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = InsideShopSearchActivity.class)
public class SearchComponentFactory implements ComponentBuilderFactory<Activity, InsideShopSearchComponent, InsideShopSearchModule> {
    public ComponentProvider createBuilder(final WeakReference<Activity> activity) {
        return new ComponentProvider<InsideShopSearchComponent, InsideShopSearchModule>() {
            public InsideShopSearchComponent getComponent() {
                return InsideShopSearchComponentImpl.builder().module(getModule()).build();
            }

            public InsideShopSearchModule getModule() {
                // WeakReference.get returns null once the Activity has been collected, so the
                // module can receive null.
                return new InsideShopSearchModule((Activity) activity.get());
            }
        };
    }
}
