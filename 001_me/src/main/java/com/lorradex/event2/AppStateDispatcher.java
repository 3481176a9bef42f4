/*
 * Relays app lifecycle changes: the constructor wraps the two ids in an AppSession context,
 * dispatchState stores the new AppState and posts one task that calls the matching AppListener
 * method on each fitting listener, and stateLabelOf supplies the tag sent when a listener throws.
 */
package com.lorradex.event2;

import com.lorradex.handler.MainHandler2;
import com.lorradex.lifecycle2.Callback2;
import com.lorradex.lifecycle2.ContextHolder;
import com.lorradex.lifecycle2.LifecycleMonitor;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.listener.AppListener;
import com.lorradex.state.AppState;
import com.lorradex.model.AppSession;
import com.lorradex.annotation.VersionInfo;

/**
 * 应用生命周期事件分发器
 */
@VersionInfo(version = {0, 1, 77, 67})
public class AppStateDispatcher extends ContextHolder<AppState, AppSession> {

    public AppStateDispatcher(String primaryId, String secondaryId) {
        context = new AppSession(primaryId, secondaryId);
    }

    // The state is stored synchronously, but listener calls run later on the handler from
    // MainHandler2, so callbacks have not necessarily fired when this returns.
    public void dispatchState(final AppState state, TimedParams params) {
        value = state;
        // A missing params object is replaced with one stamped at dispatch time, not at the moment
        // the posted task runs.
        final TimedParams eventParams = null == params ? new TimedParams(System.currentTimeMillis()) : params;
        MainHandler2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (Callback2 callback : listeners) {
                    if (!(callback instanceof AppListener)) {
                        continue;
                    }
                    // Each listener gets its own try, so one that throws is reported and the loop
                    // moves on; a null state makes the switch throw inside this try, so it is
                    // reported per listener with a null label.
                    try {
                        switch (state) {
                            case STARTED:{
                                ((AppListener) callback).onStarted(getContext(), eventParams);
                                break;
                            }
                            case FOREGROUNDED:{
                                ((AppListener) callback).onForegrounded(getContext(), eventParams);
                                break;
                            }
                            case BACKGROUNDED:{
                                ((AppListener) callback).onBackgrounded(getContext(), eventParams);
                                break;
                            }
                            case END:{
                                ((AppListener) callback).onEnd(getContext(), eventParams);
                                break;
                            }
                        }
                    } catch (Throwable e) {
                        LifecycleMonitor.report(callback, e, "app", stateLabelOf(state));
                    }
                }
            }
        });
    }

    private static String stateLabel(AppState appState) {
        if (null == appState) {
            return null;
        }
        switch (appState) {
            case STARTED:
                return "started";
            case FOREGROUNDED:
                return "foregrounded";
            case BACKGROUNDED:
                return "backgrounded";
            case END:
                return "end";
            default:
                return null;
        }
    }

    public static String stateLabelOf(AppState appState) {
        return stateLabel(appState);
    }
}
