/*
 * Publishes download and app-market events for a draw ad to registered listeners. dispatchEvent
 * records the new state in the inherited value field right away, then posts a task through the
 * handler from MainHandler2. On that task's thread each inherited listener that is a
 * DrawAdListener gets the method matching the state, along with the shared DrawAdEvent context and
 * timing parameters. A throwing listener is reported to LifecycleMonitor under the "download"
 * category with the state's label, and the remaining listeners are still called. stateName turns a
 * state into the snake-case label used in those reports.
 */
package com.lorradex.event2;

import com.lorradex.handler.MainHandler2;
import com.lorradex.lifecycle2.Callback2;
import com.lorradex.lifecycle2.ContextHolder;
import com.lorradex.lifecycle2.LifecycleMonitor;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.listener.DrawAdListener;
import com.lorradex.meta.VersionInfo;
import com.lorradex.model.DrawAdEvent;
import com.lorradex.state.DrawAdRequest;

@VersionInfo({0, 1, 77, 39})
public class DownloadEventDispatcher extends ContextHolder<DrawAdRequest, DrawAdEvent> {
    public DownloadEventDispatcher(String id, String adType) {
        // This DrawAdEvent is built once and handed to every callback this dispatcher makes.
        context = new DrawAdEvent(id, adType);
    }

    public void dispatchEvent(final DrawAdRequest state, TimedParams extra) {
        // Written before posting, so code that reads value right after this call sees the new
        // state even though listeners have not yet been told.
        value = state;
        // A missing extra is replaced with parameters stamped at dispatch time; a caller-supplied
        // extra is passed through as it is.
        final TimedParams params = extra == null ? new TimedParams(System.currentTimeMillis()) : extra;
        MainHandler2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Listeners of other callback types are ignored here.
                for (Callback2 callback : listeners) {
                    if (callback instanceof DrawAdListener) {
                        DrawAdListener listener = (DrawAdListener) callback;
                        // Each listener gets its own try, so an exception in one does not keep
                        // later listeners from hearing the event.
                        try {
                            switch (state) {
                                case CREATED:
                                    listener.onCreated(getContext(), params);
                                    break;
                                case STARTED:
                                    listener.onStarted(getContext(), params);
                                    break;
                                // Market open and close events sit between STARTED and the
                                // download events in the switch, but delivery depends only on the
                                // state passed in, not on any order kept here.
                                case MARKET_OPENED:
                                    listener.onMarketOpened(getContext(), params);
                                    break;
                                case MARKET_CLOSED:
                                    listener.onMarketClosed(getContext(), params);
                                    break;
                                case DOWNLOAD_STARTED:
                                    listener.onDownloadStarted(getContext(), params);
                                    break;
                                case DOWNLOAD_PAUSED:
                                    listener.onDownloadPaused(getContext(), params);
                                    break;
                                case DOWNLOAD_FAILED:
                                    listener.onDownloadFailed(getContext(), params);
                                    break;
                                case DOWNLOAD_CANCELED:
                                    listener.onDownloadCanceled(getContext(), params);
                                    break;
                                case DOWNLOAD_FINISHED:
                                    listener.onDownloadFinished(getContext(), params);
                                    break;
                                case END:
                                    listener.onEnd(getContext(), params);
                                    break;
                                // Unlisted states result in no callback.
                                default:
                                    break;
                            }
                        } catch (Throwable t) {
                            // The report names the failing callback, the "download" category and a
                            // label such as "download_failed" for DOWNLOAD_FAILED.
                            LifecycleMonitor.report(callback, t, "download", stateName(state));
                        }
                    }
                }
            }
        });
    }

    // Public wrapper around the private mapping below.
    public static String stateName(DrawAdRequest t) {
        return stateToString(t);
    }

    private static String stateToString(DrawAdRequest state) {
        // Null input gives a null label, so reports never fail on a missing state.
        if (state == null) {
            return null;
        }
        switch (state) {
            case CREATED:
                return "created";
            case STARTED:
                return "started";
            case MARKET_OPENED:
                // Labels join words with underscores, e.g. MARKET_OPENED becomes "market_opened".
                return "market_opened";
            case MARKET_CLOSED:
                return "market_closed";
            case DOWNLOAD_STARTED:
                return "download_started";
            case DOWNLOAD_PAUSED:
                return "download_paused";
            case DOWNLOAD_FAILED:
                return "download_failed";
            case DOWNLOAD_CANCELED:
                return "download_canceled";
            case DOWNLOAD_FINISHED:
                return "download_finished";
            case END:
                return "end";
            default:
                // Any constant without a label here maps to null.
                return null;
        }
    }
}
