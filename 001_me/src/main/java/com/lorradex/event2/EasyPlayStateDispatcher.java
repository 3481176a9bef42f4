/*
 * Relays EasyPlay stages to listeners: the constructor wraps the two ids in an AdCategory context,
 * and dispatchState records the new EasyPlayState, then posts one task that walks the inherited
 * listeners and calls the EasyPlayListener method named after the state. Any listener that throws
 * is reported through LifecycleMonitor with the easy_play category and the tag from stateLabelOf.
 */
package com.lorradex.event2;

import com.lorradex.handler.MainHandler2;
import com.lorradex.lifecycle2.Callback2;
import com.lorradex.lifecycle2.ContextHolder;
import com.lorradex.lifecycle2.LifecycleMonitor;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.listener.EasyPlayListener;
import com.lorradex.state.EasyPlayState;
import com.lorradex.model.AdCategory;
import com.lorradex.annotation.VersionInfo;

/**
 * EasyPlay 玩法事件分发器
 */
@VersionInfo(version = {0, 1, 77, 218})
public class EasyPlayStateDispatcher extends ContextHolder<EasyPlayState, AdCategory> {
    public EasyPlayStateDispatcher(String primaryId, String secondaryId) {
        context = new AdCategory(primaryId, secondaryId);
    }

    // value changes even when no listener is registered, and the listener list is read only when
    // the posted task runs, so listeners added before then still receive this state.
    public void dispatchState(final EasyPlayState state, TimedParams params) {
        value = state;
        final TimedParams eventParams = null == params ? new TimedParams(System.currentTimeMillis()) : params;
        MainHandler2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Listeners of other kinds sharing the list are skipped; getContext() is read when
                // the task runs, so listeners see the context as it is at that moment.
                for (Callback2 callback : listeners) {
                    if (!(callback instanceof EasyPlayListener)) {
                        continue;
                    }
                    try {
                        // Each of the eight cases calls the EasyPlayListener method of the same
                        // name; a state without a case calls nothing and raises nothing.
                        switch (state) {
                            case CREATED:{
                                ((EasyPlayListener) callback).onCreated(getContext(), eventParams);
                                break;
                            }
                            case STARTED:{
                                ((EasyPlayListener) callback).onStarted(getContext(), eventParams);
                                break;
                            }
                            case LOADED:{
                                ((EasyPlayListener) callback).onLoaded(getContext(), eventParams);
                                break;
                            }
                            case RENDER_STARTED:{
                                ((EasyPlayListener) callback).onRenderStarted(getContext(), eventParams);
                                break;
                            }
                            case RENDERED:{
                                ((EasyPlayListener) callback).onRendered(getContext(), eventParams);
                                break;
                            }
                            case SHOWED:{
                                ((EasyPlayListener) callback).onShowed(getContext(), eventParams);
                                break;
                            }
                            case CLICKED:{
                                ((EasyPlayListener) callback).onClicked(getContext(), eventParams);
                                break;
                            }
                            case END:{
                                ((EasyPlayListener) callback).onEnd(getContext(), eventParams);
                                break;
                            }
                        }
                    } catch (Throwable e) {
                        // The report carries the callback, the error, the easy_play category and
                        // the state tag, for example render_started for RENDER_STARTED, and the
                        // loop then continues with the next listener.
                        LifecycleMonitor.report(callback, e, "easy_play", stateLabelOf(state));
                    }
                }
            }
        });
    }

    // Maps each state to its lower-case tag; null and any value without a case give null, which
    // reaches the report unchanged.
    private static String stateLabel(EasyPlayState easyPlayState) {
        if (null == easyPlayState) {
            return null;
        }
        switch (easyPlayState) {
            case CREATED:
                return "created";
            case STARTED:
                return "started";
            case LOADED:
                return "loaded";
            case RENDER_STARTED:
                return "render_started";
            case RENDERED:
                return "rendered";
            case SHOWED:
                return "showed";
            case CLICKED:
                return "clicked";
            case END:
                return "end";
            default:
                return null;
        }
    }

    // Public entry to the tag mapping, used by the dispatch task's error report.
    public static String stateLabelOf(EasyPlayState easyPlayState) {
        return stateLabel(easyPlayState);
    }
}
