/*
 * Publishes view lifecycle events to registered listeners. dispatchEvent first stores the event
 * type in the inherited value field, then posts a task with the handler from MainHandler2. That
 * task calls the matching MessageListener method on each inherited listener with the shared
 * Message2 context and timing parameters. Exceptions from a listener are reported to
 * LifecycleMonitor with the "view" category and the event's label, and do not stop the loop.
 */
package com.lorradex.event2;

import com.lorradex.handler.MainHandler2;
import com.lorradex.lifecycle2.Callback2;
import com.lorradex.lifecycle2.ContextHolder;
import com.lorradex.lifecycle2.LifecycleMonitor;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.listener.MessageListener;
import com.lorradex.meta.VersionInfo;
import com.lorradex.model.Message2;
import com.lorradex.state.ViewEventType;

@VersionInfo({0, 1, 77, 21})
public class ViewEventDispatcher extends ContextHolder<ViewEventType, Message2> {
    public ViewEventDispatcher(String id, String adType) {
        // The single Message2 passed to every listener callback comes from the id and ad type
        // given here.
        context = new Message2(id, adType);
    }

    public void dispatchEvent(final ViewEventType state, TimedParams extra) {
        // Updated on the caller's thread, before the posted task runs and before any listener is
        // told.
        value = state;
        // Without an extra, the time recorded is when dispatchEvent was called, not when delivery
        // happens.
        final TimedParams params = extra == null ? new TimedParams(System.currentTimeMillis()) : extra;
        MainHandler2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Only MessageListener callbacks are notified; others in the list are passed over.
                for (Callback2 callback : listeners) {
                    if (callback instanceof MessageListener) {
                        MessageListener listener = (MessageListener) callback;
                        // The per-listener try keeps one failing listener from blocking the
                        // others.
                        try {
                            switch (state) {
                                case CREATED:
                                    listener.onCreated(getContext(), params);
                                    break;
                                case ATTACHED:
                                    listener.onAttached(getContext(), params);
                                    break;
                                case FOCUSED:
                                    listener.onFocused(getContext(), params);
                                    break;
                                case VISIBLED:
                                    listener.onVisible(getContext(), params);
                                    break;
                                case INVISIBLED:
                                    listener.onInvisible(getContext(), params);
                                    break;
                                case DETACHED:
                                    listener.onDetached(getContext(), params);
                                    break;
                                case END:
                                    listener.onEnd(getContext(), params);
                                    break;
                                // Event types not listed reach no listener.
                                default:
                                    break;
                            }
                        } catch (Throwable t) {
                            // Reports the failing callback with category "view" and a label such
                            // as "detached" for DETACHED.
                            LifecycleMonitor.report(callback, t, "view", stateName(state));
                        }
                    }
                }
            }
        });
    }

    // Exposes the label mapping used in failure reports.
    public static String stateName(ViewEventType t) {
        return stateToString(t);
    }

    private static String stateToString(ViewEventType state) {
        // A null event type maps to a null label.
        if (state == null) {
            return null;
        }
        switch (state) {
            case CREATED:
                return "created";
            case ATTACHED:
                return "attached";
            case FOCUSED:
                return "focused";
            case VISIBLED:
                return "visibled";
            case INVISIBLED:
                return "invisibled";
            case DETACHED:
                return "detached";
            case END:
                return "end";
            default:
                // Unmapped constants fall through to null.
                return null;
        }
    }
}
