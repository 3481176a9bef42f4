/*
 * Registers app-wide interaction hooks: a route interceptor, a URL opener for InteractionManager
 * and an extra intent key for IntentBuilder. The opener dispatches URLs through SchemeDispatcher
 * on the main thread. When already on the main looper it dispatches directly; otherwise it posts
 * the dispatch to the UI handler, so a background caller returns before the URL is handled.
 */
package me.ele.startup2;

import android.content.Context;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.RouteUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.elightinteraction.InteractionManager;
import me.ele.elightinteraction.callbacks.ActionHandler;
import me.ele.router.IntentBuilder;

public class InteractionInit {

    private static transient IpChange $ipChange;

    public static void registerInteractionHandlers() {
        IpChange ipChange = $ipChange;
        // The guard is inverted here. The normal registration runs when support is false, and the
        // else branch forwards to ipc$dispatch with an empty argument array.
        if (!AndroidInstantRuntime.support(ipChange, "99951")) {
            RouteUtils.registerRouteInterceptor();
            InteractionManager.getInstance().setUrlOpener(new ActionHandler() {

                private static transient IpChange $ipChange;

                @Override
                public void handle(final Context context, final String url) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "99988")) {
                        ipChange.ipc$dispatch("99988", new Object[]{this, context, url});
                    } else if (Looper.getMainLooper() == Looper.myLooper()) {
                        SchemeDispatcher.dispatchUrlWithFlag(context, url, true);
                    } else {
                        // Dispatch has to run on the main thread
                        MainHandler.UiHandler.post(new Runnable() {

                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "99970")) {
                                    ipChange.ipc$dispatch("99970", new Object[]{this});
                                } else {
                                    // The context and url are captured from handle, so the posted
                                    // dispatch uses the same arguments and the same true flag as
                                    // the direct path.
                                    SchemeDispatcher.dispatchUrlWithFlag(context, url, true);
                                }
                            }
                        });
                    }
                }
            });
            IntentBuilder.addExtraKey("_scene_transition_id_");
        } else {
            ipChange.ipc$dispatch("99951", new Object[0]);
        }
    }
}
