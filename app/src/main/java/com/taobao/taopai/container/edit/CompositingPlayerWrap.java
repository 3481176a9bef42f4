/*
 * Wraps one CompositingPlayer so that several listeners can follow it. The constructor sets a
 * fixed shard mask and installs a single state, completion and progress callback on the player.
 * Each of these callbacks passes the event on to a matching set of registered listeners. Listeners
 * are added and removed through paired methods, and each set is locked both while it is changed
 * and while events are dispatched.
 */
package com.taobao.taopai.container.edit;

import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.media.CompositingPlayer;

import java.util.HashSet;

public final class CompositingPlayerWrap {


    private final CompositingPlayer mPlayerImp;

    public CompositingPlayerWrap(CompositingPlayer compositingPlayer) {
        this.mPlayerImp = compositingPlayer;

        // The mask value is passed to the player unchanged, before any callbacks are installed.
        mPlayerImp.setShardMask(-196609);
        // Each player callback is routed to a private dispatcher that reads the listener set at
        // call time, so listeners added later still receive events.
        mPlayerImp.setOnStateChangedCallback((r, oldState, newState) -> doStateChange(r, oldState, newState));
        mPlayerImp.setOnCompletionCallback((r) -> doCompletion(r));
        mPlayerImp.setOnProgressCallback((mp, progress) -> doProgress(mp, progress));
    }

    public final CompositingPlayer getPlayer() {
        return mPlayerImp;
    }

    /**
     * Because this is a HashSet, adding the same listener twice keeps one entry, and the order in
     * which listeners are called is not defined.
     */
    private final HashSet<MediaPlayer2.OnStateChangedCallback> mStateChangeCallbacks = new HashSet<>();

    public final void addOnStateChangedCallback(MediaPlayer2.OnStateChangedCallback callback) {
        // Null listeners are ignored, so the sets never hold null.
        if (null != callback) {
            synchronized (mStateChangeCallbacks) {
                mStateChangeCallbacks.add(callback);
            }
        }
    }

    private final HashSet<MediaPlayer2.OnCompletionCallback> mCompletionCallbacks = new HashSet<>();

    public final void addOnCompletionCallback(MediaPlayer2.OnCompletionCallback callback) {
        if (null != callback) {
            synchronized (mCompletionCallbacks) {
                mCompletionCallbacks.add(callback);
            }
        }
    }

    private final HashSet<MediaPlayer2.OnProgressCalback> mProgressCallbacks = new HashSet<>();

    public final void addOnProgressCallback(MediaPlayer2.OnProgressCalback calback) {
        if (null != calback) {
            synchronized (mProgressCallbacks) {
                mProgressCallbacks.add(calback);
            }
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public final void removeOnStateChangedCallback(MediaPlayer2.OnStateChangedCallback callback) {
        if (null != callback) {
            synchronized (mStateChangeCallbacks) {
                mStateChangeCallbacks.remove(callback);
            }
        }
    }

    public final void removeOnCompletionCallback(MediaPlayer2.OnCompletionCallback callback) {
        if (null != callback) {
            synchronized (mCompletionCallbacks) {
                mCompletionCallbacks.remove(callback);
            }
        }
    }

    public final void removeOnProgressCallback(MediaPlayer2.OnProgressCalback calback) {
        if (null != calback) {
            synchronized (mProgressCallbacks) {
                mProgressCallbacks.remove(calback);
            }
        }
    }

    /**
     * The set's lock is held for the whole loop, so adds or removes from other threads wait until
     * every listener has run.
     */
    private void doStateChange(MediaPlayer2 r, int oldState, final int newState) {
        synchronized (mStateChangeCallbacks) {
            for (MediaPlayer2.OnStateChangedCallback callback : mStateChangeCallbacks) {
                if (null != callback) {
                    try {
                        callback.onStateChanged(r, oldState, newState);
                    } catch (Exception e) {
                        // a failing listener must not stop the others
                    }
                }
            }
        }
    }

    private void doCompletion(MediaPlayer2 mp) {
        synchronized (mCompletionCallbacks) {

            for (MediaPlayer2.OnCompletionCallback callback : mCompletionCallbacks) {
                if (null != callback) {
                    try {
                        callback.onCompletion(mp);
                    } catch (Exception e) {
                        // a failing listener must not stop the others
                    }
                }
            }
        }
    }

    /**
     * The progress value goes to each listener unchanged; a player report of 500 reaches every
     * registered listener as 500.
     */
    private void doProgress(MediaPlayer2 mp, int progress) {
        synchronized (mProgressCallbacks) {
            for (MediaPlayer2.OnProgressCalback callback : mProgressCallbacks) {
                if (null != callback) {
                    try {
                        callback.onProgress(mp, progress);
                    } catch (Exception e) {
                        // a failing listener must not stop the others
                    }
                }
            }
        }
    }
}
