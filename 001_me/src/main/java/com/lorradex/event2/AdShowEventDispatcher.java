/*
 * Publishes show-side lifecycle changes of a full-screen ad to registered listeners. dispatchEvent
 * stores the new state in the inherited value field at once, then posts a task to the handler from
 * MainHandler2. That task walks the inherited listeners and calls the AdListener method that
 * matches the state, passing the shared AdRequest context and timing parameters. A listener that
 * throws is reported to LifecycleMonitor with the "ad_show" category and the state's lower-case
 * name, and the loop carries on.
 */
package com.lorradex.event2;

import com.lorradex.handler.MainHandler2;
import com.lorradex.lifecycle2.Callback2;
import com.lorradex.lifecycle2.ContextHolder;
import com.lorradex.lifecycle2.LifecycleMonitor;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.listener.AdListener;
import com.lorradex.meta.VersionInfo;
import com.lorradex.model.AdRequest;
import com.lorradex.state.FullScreenAdRequest;

@VersionInfo({0, 1, 77, 23})
public class AdShowEventDispatcher extends ContextHolder<FullScreenAdRequest, AdRequest> {
    public AdShowEventDispatcher(String id, String adType) {
        // Every callback from this dispatcher receives this one AdRequest, built from the id and
        // ad type given here.
        context = new AdRequest(id, adType);
    }

    public void dispatchEvent(final FullScreenAdRequest state, TimedParams extra) {
        // Set on the calling thread before the post, so value shows the newest state even before
        // any listener has run.
        value = state;
        // With no extra given, the timestamp is taken at dispatch time, not when the posted task
        // later runs.
        final TimedParams params = extra == null ? new TimedParams(System.currentTimeMillis()) : extra;
        MainHandler2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Callbacks that are not AdListener instances are skipped without notice.
                for (Callback2 callback : listeners) {
                    if (callback instanceof AdListener) {
                        AdListener listener = (AdListener) callback;
                        // The try sits inside the loop, so one listener's failure does not stop
                        // delivery to the rest.
                        try {
                            switch (state) {
                                case CREATED:
                                    listener.onCreated(getContext(), params);
                                    break;
                                case STARTED:
                                    listener.onStarted(getContext(), params);
                                    break;
                                case SHOWED:
                                    listener.onShowed(getContext(), params);
                                    break;
                                case VISIBLED:
                                    listener.onVisible(getContext(), params);
                                    break;
                                case INVISIBLED:
                                    listener.onInvisible(getContext(), params);
                                    break;
                                case CLICKED:
                                    listener.onClicked(getContext(), params);
                                    break;
                                case END:
                                    listener.onEnd(getContext(), params);
                                    break;
                                // Any state not listed above reaches no listener method.
                                default:
                                    break;
                            }
                        } catch (Throwable t) {
                            // stateName gives the label, such as "clicked" for CLICKED; for a
                            // state outside the mapping it is null.
                            LifecycleMonitor.report(callback, t, "ad_show", stateName(state));
                        }
                    }
                }
            }
        });
    }

    // Public entry to the state-to-label mapping, used here to build failure reports.
    public static String stateName(FullScreenAdRequest t) {
        return stateToString(t);
    }

    private static String stateToString(FullScreenAdRequest state) {
        // A null state yields a null label rather than an exception.
        if (state == null) {
            return null;
        }
        switch (state) {
            case CREATED:
                return "created";
            case STARTED:
                return "started";
            case SHOWED:
                return "showed";
            case VISIBLED:
                return "visibled";
            case INVISIBLED:
                return "invisibled";
            case CLICKED:
                return "clicked";
            case END:
                return "end";
            // Constants without a label, if the enum has any, also map to null.
            default:
                return null;
        }
    }
}
