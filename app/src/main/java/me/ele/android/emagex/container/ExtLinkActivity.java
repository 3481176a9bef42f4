/*
 * Defines a router-opened activity that reuses the EMagexActivity container and supplies its own
 * delegate, which keeps the default init params and names LifeCycleLogger as its page callback
 * class.
 */
package me.ele.android.emagex.container;

import android.os.Bundle;

import me.ele.android.lmagex.container.LMagexActivityDelegate;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouterAlias;

/**
 * Opened through the router alias below, which takes scene_name and pageId parameters.
 */
@Route
@Params({":S{scene_name}", ":S{pageId}"})
@RouterAlias("eleme://lmagex_ext_link")
public class ExtLinkActivity extends EMagexActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected LMagexActivityDelegate onCreateDelegate() {
        return new LMagexActivityDelegate(this) {
            @Override
            protected Bundle getInitParams() {
                return super.getInitParams();
            }

            @Override
            public Class<? extends PageCallback> getPageLifeCycleClass() {
                // The delegate receives the logger class, not an instance.
                return LifeCycleLogger.class;
            }

        };
    }
}
