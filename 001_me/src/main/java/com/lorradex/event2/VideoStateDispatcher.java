/*
 * Relays video playback changes: the constructor wraps the two ids in a VideoSession context, and
 * dispatchState stores the new VideoState and posts a single task to the handler from
 * MainHandler2. That task calls the VideoListener method named after the state on every
 * VideoListener in the inherited listener list, and any throw is reported through LifecycleMonitor
 * with the video category and the tag from stateLabelOf.
 */
package com.lorradex.event2;

import com.lorradex.handler.MainHandler2;
import com.lorradex.lifecycle2.Callback2;
import com.lorradex.lifecycle2.ContextHolder;
import com.lorradex.lifecycle2.LifecycleMonitor;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.listener.VideoListener;
import com.lorradex.state.VideoState;
import com.lorradex.model.VideoSession;
import com.lorradex.annotation.VersionInfo;

/**
 * 视频状态事件分发器
 */
@VersionInfo(version = {0, 1, 77, 72})
public class VideoStateDispatcher extends ContextHolder<VideoState, VideoSession> {
    public VideoStateDispatcher(String primaryId, String secondaryId) {
        context = new VideoSession(primaryId, secondaryId);
    }

    // value is written before the post, so it holds the new state at once, while the listener
    // calls happen only when the handler runs the task.
    public void dispatchState(final VideoState state, TimedParams params) {
        value = state;
        // Without params, the timestamp is taken here at dispatch, so it can be earlier than the
        // moment listeners actually receive it.
        final TimedParams eventParams = null == params ? new TimedParams(System.currentTimeMillis()) : params;
        MainHandler2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The listener list and getContext() are both read when the task runs, and
                // listeners that are not VideoListener are skipped.
                for (Callback2 callback : listeners) {
                    if (!(callback instanceof VideoListener)) {
                        continue;
                    }
                    try {
                        // Ten cases each call the VideoListener method of the same name, such as
                        // BUFFERED to onBuffered; a state without a case calls nothing, and a null
                        // state throws inside the try.
                        switch (state) {
                            case CREATED:{
                                ((VideoListener) callback).onCreated(getContext(), eventParams);
                                break;
                            }
                            case INITIALIZED:{
                                ((VideoListener) callback).onInitialized(getContext(), eventParams);
                                break;
                            }
                            case STARTED:{
                                ((VideoListener) callback).onStarted(getContext(), eventParams);
                                break;
                            }
                            case PREPARED:{
                                ((VideoListener) callback).onPrepared(getContext(), eventParams);
                                break;
                            }
                            case PLAYED:{
                                ((VideoListener) callback).onPlayed(getContext(), eventParams);
                                break;
                            }
                            case BUFFERED:{
                                ((VideoListener) callback).onBuffered(getContext(), eventParams);
                                break;
                            }
                            case PAUSED:{
                                ((VideoListener) callback).onPaused(getContext(), eventParams);
                                break;
                            }
                            case STOPPED:{
                                ((VideoListener) callback).onStopped(getContext(), eventParams);
                                break;
                            }
                            case COMPLETED:{
                                ((VideoListener) callback).onCompleted(getContext(), eventParams);
                                break;
                            }
                            case END:{
                                ((VideoListener) callback).onEnd(getContext(), eventParams);
                                break;
                            }
                        }
                    } catch (Throwable e) {
                        // Each listener has its own try, so an error in one is reported with the
                        // video category and the state tag and the loop carries on with the rest.
                        LifecycleMonitor.report(callback, e, "video", stateLabelOf(state));
                    }
                }
            }
        });
    }

    // Maps each state to its lower-case tag; null and any value without a case return null, which
    // then goes into the report as is.
    private static String stateLabel(VideoState videoState) {
        if (null == videoState) {
            return null;
        }
        switch (videoState) {
            case CREATED:
                return "created";
            case INITIALIZED:
                return "initialized";
            case STARTED:
                return "started";
            case PREPARED:
                return "prepared";
            case PLAYED:
                return "played";
            case BUFFERED:
                return "buffered";
            case PAUSED:
                return "paused";
            case STOPPED:
                return "stopped";
            case COMPLETED:
                return "completed";
            case END:
                return "end";
            default:
                return null;
        }
    }

    // Public entry to the tag mapping, used by the dispatch task's error report.
    public static String stateLabelOf(VideoState videoState) {
        return stateLabel(videoState);
    }
}
