/*
 * Wires scene transitions to the app's scheme dispatcher so that each navigation request is
 * dispatched on the main thread, and registers one extra intent key with the router.
 */
package me.ele.startup;

import android.content.Context;
import android.os.Looper;

import me.ele.base.RouteUtils;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.elightinteraction.SceneTransitionManager;
import me.ele.elightinteraction.callback.SceneNavigator;
import me.ele.router.IntentBuilder;

public class InteractionSetup {

    public static void setupInteraction () {
        RouteUtils.moduleWindVane();
        SceneTransitionManager.getInstance().setNavigator(new SceneNavigator() {
            @Override
            public void navigate(final Context context, final String url) {
                // Calls already on the main looper dispatch immediately. Calls from other threads
                // are posted to the main handler, so they run later and asynchronously.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    SchemeDispatcher.dispatch(context, url, true);
                } else {
                    MainHandler2.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            SchemeDispatcher.dispatch(context, url, true);
                        }
                    });
                }
            }
        });
        IntentBuilder.addKey("_scene_transition_id_");
    }
}
