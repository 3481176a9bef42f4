/*
 * Registered factory that takes a weak Activity reference and returns a ComponentBuilder, which
 * creates a ShareShopHelperModule and then a ShareShopHelperComponentImpl from it.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = ShareShopHelper.class)
public class ShareShopHelperComponentBuilder implements ComponentBuilderFactory<Activity,ShareShopHelperComponent, ShareShopHelperModule> {

    @Override
    public ComponentBuilder create(final WeakReference<Activity> ref) {
        return new ComponentBuilder<ShareShopHelperComponent,ShareShopHelperModule>() {

            @Override
            public ShareShopHelperComponent buildComponent() {
                // Every call makes a new module and component; nothing is cached.
                return ShareShopHelperComponentImpl.builder().setModule(createModule()).build();
            }

            @Override
            public ShareShopHelperModule createModule() {
                // ref.get() is read at this point, so after the activity has been
                // garbage-collected the module receives null.
                return new ShareShopHelperModule(ref.get());
            }
        };
    }


}
