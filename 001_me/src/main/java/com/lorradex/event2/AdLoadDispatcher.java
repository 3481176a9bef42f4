/*
 * Tracks one ad load: the constructor wraps the two ids in an AdError context and stamps a start
 * time, isTimedOut checks elapsed time against a timeout given in seconds, and dispatchState
 * stores a new AdState and posts one task that calls the matching AdEventListener method on each
 * fitting listener. stateLabelOf gives the text tag sent with any listener failure.
 */
package com.lorradex.event2;

import com.lorradex.handler.MainHandler2;
import com.lorradex.lifecycle2.Callback2;
import com.lorradex.lifecycle2.ContextHolder;
import com.lorradex.lifecycle2.LifecycleMonitor;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.listener.AdEventListener;
import com.lorradex.state.AdState;
import com.lorradex.model.AdError;
import com.lorradex.annotation.VersionInfo;

/**
 * 广告加载事件分发器
 */
@VersionInfo(version = {0, 1, 77, 57})
public class AdLoadDispatcher extends ContextHolder<AdState, AdError> {
    // The start time is taken here, so isTimedOut measures from construction unless the public
    // startTimeMillis is reassigned later.
    public AdLoadDispatcher(String primaryId, String secondaryId) {
        context = new AdError(primaryId, secondaryId);
        startTimeMillis = System.currentTimeMillis();
    }

    // Returns false for a non-positive timeout, a null context, or any context status other than
    // 1, so only a context in status 1 can time out.
    public boolean isTimedOut(long reqTimeout) {
        if (reqTimeout <= 0) {
            return false;
        }
        if (null == context) {
            return false;
        }
        if (context.status != 1) {
            return false;
        }
        // reqTimeout 以秒为单位
        long timeoutTimeMillis = 1000 * reqTimeout;
        // Subtracting the timeout from now and comparing with the start asks whether more than
        // reqTimeout seconds have passed: with reqTimeout 5 and a start 6000 ms ago, now minus
        // 5000 lies 1000 ms after the start, giving true, while exactly 5000 ms elapsed gives
        // false.
        long loadTimeMillis = System.currentTimeMillis() - timeoutTimeMillis;
        return loadTimeMillis > startTimeMillis;
    }

    // value is set on the calling thread before the post, so it already holds the new state while
    // the listener calls are still pending.
    public void dispatchState(final AdState state, TimedParams params) {
        value = state;
        final TimedParams eventParams = null == params ? new TimedParams(System.currentTimeMillis()) : params;
        MainHandler2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (Callback2 callback : listeners) {
                    if (!(callback instanceof AdEventListener)) {
                        continue;
                    }
                    try {
                        switch (state) {
                            case STARTED:{
                                ((AdEventListener) callback).onStarted(getContext(), eventParams);
                                break;
                            }
                            case REQED:{
                                ((AdEventListener) callback).onRequested(getContext(), eventParams);
                                break;
                            }
                            case RECEIVED:{
                                ((AdEventListener) callback).onReceived(getContext(), eventParams);
                                break;
                            }
                            case LOADED:{
                                ((AdEventListener) callback).onLoaded(getContext(), eventParams);
                                break;
                            }
                        }
                    } catch (Throwable e) {
                        // One failing listener is reported with the ad_load category and the state
                        // tag, and the loop goes on to the remaining listeners.
                        LifecycleMonitor.report(callback, e, "ad_load", stateLabelOf(state));
                    }
                }
            }
        });
    }

    private static String stateLabel(AdState adState) {
        if (null == adState) {
            return null;
        }
        switch (adState) {
            case STARTED:
                return "started";
            case REQED:
                return "reqed";
            case RECEIVED:
                return "received";
            case LOADED:
                return "loaded";
            default:
                return null;
        }
    }

    public static String stateLabelOf(AdState adState) {
        return stateLabel(adState);
    }

    public long startTimeMillis;
}
