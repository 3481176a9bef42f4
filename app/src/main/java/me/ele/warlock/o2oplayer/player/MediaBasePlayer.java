/*
 * Keeps one insertion-ordered set of listeners per player event and calls them back for subclasses
 * that do the actual playback. Every add, remove and clear is wrapped in a Runnable and handed to
 * MainThread2.runOnMainThread, directly or through postTask, and every notify method does the same
 * before walking its set, so all reads and writes of the sets go through that one call. Subclasses
 * call the protected notify methods with event data; each one captures its arguments and calls the
 * matching callback on every listener in one set, passing this player as the source. Because the
 * sets are LinkedHashSets, callbacks fire in first-registration order and a listener registered
 * twice is called once per event.
 */
package me.ele.warlock.o2oplayer.player;

import java.util.LinkedHashSet;
import java.util.Set;

import me.ele.warlock.o2oplayer.core.MainThread2;
import me.ele.warlock.o2oplayer.core.Player2;

/**
 * Abstract base class for media players that holds and notifies the registered listeners.
 */

public abstract class MediaBasePlayer implements Player2 {

    private final String tag = "MediaBasePlayer";

    /**
     * Go by the element type rather than the field name: this set holds the OnPauseListener
     * instances from addPauseListener, and notifyStateChanged calls onPause on them.
     */
    private Set<OnPauseListener> stateListeners = new LinkedHashSet<OnPauseListener>();

    /**
     * Filled by addStopListener and read by notifyReady, which calls onStop.
     */
    private Set<OnStopListener> readyListeners = new LinkedHashSet<OnStopListener>();

    /**
     * Filled by addStartListener and read by notifyCompletion, which calls onStart.
     */
    private Set<OnStartListener> completionListeners = new LinkedHashSet<OnStartListener>();

    // Only cleared in destroy(), never filled or notified
    private Set<OnPauseListener> extraStateListeners = new LinkedHashSet<OnPauseListener>();

    private Set<OnStatusListener> progressListeners = new LinkedHashSet<OnStatusListener>();

    private Set<OnSeekListener> infoListeners = new LinkedHashSet<OnSeekListener>();

    private Set<OnBufferingListener> errorListeners = new LinkedHashSet<OnBufferingListener>();

    /**
     * The only set read by two notify methods: notifyBuffer calls onStateChanged and
     * notifyBufferEnd calls onStateRestored on the same listeners.
     */
    private Set<OnStateListener> bufferListeners = new LinkedHashSet<OnStateListener>();

    private Set<OnInfoListener> renderListeners = new LinkedHashSet<OnInfoListener>();

    private Set<OnSizeChangedListener> resultListeners = new LinkedHashSet<OnSizeChangedListener>();

    private Set<OnProgressListener> timeListeners = new LinkedHashSet<OnProgressListener>();

    private Set<OnPrepareListener> subtitleListeners = new LinkedHashSet<OnPrepareListener>();

    /**
     * Package-private, so only classes in this package can extend it; it does no setup because
     * every set is created by its field initializer.
     */
    MediaBasePlayer() {
    }

    /**
     * The clearing runs as a posted task, like registration, so it takes effect in the order
     * MainThread2 runs the tasks it receives, not at the moment destroy returns.
     */
    @Override
    public void destroy() {
        postTask(new Runnable() {
            @Override
            public void run() {
                stateListeners.clear();
                readyListeners.clear();
                completionListeners.clear();
                extraStateListeners.clear();
                progressListeners.clear();
                infoListeners.clear();
                errorListeners.clear();
                bufferListeners.clear();
                renderListeners.clear();
                resultListeners.clear();
                timeListeners.clear();
                subtitleListeners.clear();
            }
        });
    }

    @Override
    public void addPauseListener(final OnPauseListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                // Set.add ignores a listener that is already present, so re-adding it keeps its
                // first position; for example, adding A, then B, then A again leaves the order A,
                // B.
                stateListeners.add(listener);
            }
        });
    }

    @Override
    public void removePauseListener(final OnPauseListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                // Removing a listener that was never added leaves the set unchanged; removing A
                // and adding it again moves it to the end, so A, B becomes B, A.
                stateListeners.remove(listener);
            }
        });
    }

    @Override
    public void addStopListener(final OnStopListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                // The contains check gives the same result as a plain add: a duplicate is skipped
                // and the existing order is kept.
                if (!readyListeners.contains(listener)) {
                    readyListeners.add(listener);
                }
            }
        });
    }

    @Override
    public void removeStopListener(final OnStopListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                // As with the check before add, a listener that is absent is simply ignored, so
                // removing twice is harmless.
                if (readyListeners.contains(listener)) {
                    readyListeners.remove(listener);
                }
            }
        });
    }

    @Override
    public void addStartListener(final OnStartListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                if (!completionListeners.contains(listener)) {
                    completionListeners.add(listener);
                }
            }
        });
    }

    @Override
    public void removeStartListener(final OnStartListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                if (completionListeners.contains(listener)) {
                    completionListeners.remove(listener);
                }
            }
        });
    }

    @Override
    public void addStatusListener(final OnStatusListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                // A null listener is accepted here, since LinkedHashSet allows one null element,
                // but the next notifyProgress would then throw a NullPointerException when it
                // calls onStatus on it.
                progressListeners.add(listener);
            }
        });
    }

    @Override
    public void removeStatusListener(final OnStatusListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                progressListeners.remove(listener);
            }
        });
    }

    @Override
    public void addSeekListener(final OnSeekListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                infoListeners.add(listener);
            }
        });
    }

    @Override
    public void removeSeekListener(final OnSeekListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                infoListeners.remove(listener);
            }
        });
    }

    @Override
    public void addBufferingListener(final OnBufferingListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                errorListeners.add(listener);
            }
        });
    }

    @Override
    public void removeBufferingListener(final OnBufferingListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                errorListeners.remove(listener);
            }
        });
    }

    @Override
    public void addStateListener(final OnStateListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                bufferListeners.add(listener);
            }
        });
    }

    @Override
    public void removeStateListener(final OnStateListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                bufferListeners.remove(listener);
            }
        });
    }

    @Override
    public void addInfoListener(final OnInfoListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                renderListeners.add(listener);
            }
        });
    }

    @Override
    public void removeInfoListener(final OnInfoListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                renderListeners.remove(listener);
            }
        });
    }

    @Override
    public void addSizeChangedListener(final OnSizeChangedListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                resultListeners.add(listener);
            }
        });
    }

    @Override
    public void removeSizeChangedListener(final OnSizeChangedListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                resultListeners.remove(listener);
            }
        });
    }

    @Override
    public void addProgressListener(final OnProgressListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                timeListeners.add(listener);
            }
        });
    }

    @Override
    public void removeProgressListener(final OnProgressListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                timeListeners.remove(listener);
            }
        });
    }

    @Override
    public void addPrepareListener(final OnPrepareListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                subtitleListeners.add(listener);
            }
        });
    }

    @Override
    public void removePrepareListener(final OnPrepareListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                subtitleListeners.remove(listener);
            }
        });
    }

    /**
     * The argument is declared final so the anonymous Runnable can capture it; the listeners
     * receive it when the task runs, not when this method is called.
     */
    protected void notifyStateChanged(final Object ofWhat) {
        MainThread2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnPauseListener listener : stateListeners) {
                    listener.onPause(MediaBasePlayer.this, ofWhat);
                }
            }
        });
    }

    /**
     * Takes no event data; each listener gets only this player, through MediaBasePlayer.this,
     * because a bare this inside the Runnable would be the Runnable itself.
     */
    protected void notifyReady() {
        MainThread2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnStopListener listener : readyListeners) {
                    listener.onStop(MediaBasePlayer.this);
                }
            }
        });
    }

    protected void notifyCompletion() {
        MainThread2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnStartListener listener : completionListeners) {
                    listener.onStart(MediaBasePlayer.this);
                }
            }
        });
    }

    /**
     * Passes state and extra through unchanged to every OnStatusListener in registration order.
     */
    protected void notifyProgress(final int state, final Object extra) {
        MainThread2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnStatusListener listener : progressListeners) {
                    listener.onStatus(MediaBasePlayer.this, state, extra);
                }

            }
        });
    }

    /**
     * Goes through postTask, which only forwards to MainThread2.runOnMainThread, so it is
     * dispatched the same way as the notify methods above that call MainThread2 directly.
     */
    protected void notifyInfo(final int what, final Object extra) {

        postTask(new Runnable() {
            @Override
            public void run() {
                for (OnSeekListener listener : infoListeners) {
                    listener.onSeek(MediaBasePlayer.this, what, extra);
                }

            }
        });
    }

    /**
     * Despite the name, the only callback made is onBuffering on the OnBufferingListener set
     * filled by addBufferingListener.
     */
    protected void notifyError(final int what, final Object extra) {

        postTask(new Runnable() {
            @Override
            public void run() {
                for (OnBufferingListener listener : errorListeners) {
                    listener.onBuffering(MediaBasePlayer.this, what, extra);
                }

            }
        });
    }

    /**
     * Together with notifyBufferEnd, a subclass signals the start and end of one phase to the same
     * OnStateListener set; nothing here checks that the two calls are paired.
     */
    protected void notifyBuffer(final Object extra) {

        postTask(new Runnable() {
            @Override
            public void run() {
                for (OnStateListener listener : bufferListeners) {
                    listener.onStateChanged(MediaBasePlayer.this, extra);
                }

            }
        });
    }

    protected void notifyBufferEnd(final Object extra) {

        postTask(new Runnable() {
            @Override
            public void run() {
                for (OnStateListener listener : bufferListeners) {
                    listener.onStateRestored(MediaBasePlayer.this, extra);
                }

            }
        });
    }

    protected void notifyRender(final int what, final Object extra) {

        postTask(new Runnable() {
            @Override
            public void run() {
                for (OnInfoListener listener : renderListeners) {
                    listener.onInfo(MediaBasePlayer.this, what, extra);
                }

            }
        });
    }

    /**
     * Width and height are forwarded as given to onSizeChanged; no range or sign check is made, so
     * zero or negative sizes reach listeners unchanged.
     */
    protected void notifyResult(final int width, final int height, final Object extra) {

        postTask(new Runnable() {
            @Override
            public void run() {
                for (OnSizeChangedListener listener : resultListeners) {
                    listener.onSizeChanged(MediaBasePlayer.this, width, height, extra);
                }

            }
        });
    }

    /**
     * pos and progress are longs copied into the task as they are; no relation between them is
     * enforced here, so the caller decides their units and bounds.
     */
    protected void notifyTime(final long pos, final long progress, final Object extra) {

        postTask(new Runnable() {
            @Override
            public void run() {
                for (OnProgressListener listener : timeListeners) {
                    listener.onProgress(MediaBasePlayer.this, pos, progress, extra);
                }

            }
        });
    }

    /**
     * Calls onPrepared on the listeners from addPrepareListener with only this player and the
     * extra object.
     */
    protected void notifySubtitle(final Object extra) {

        postTask(new Runnable() {
            @Override
            public void run() {
                for (OnPrepareListener listener : subtitleListeners) {
                    listener.onPrepared(MediaBasePlayer.this, extra);
                }

            }
        });
    }

    /**
     * Single funnel for the tasks in this class; changing how tasks are dispatched here changes
     * registration, destroy and most notify methods at once, but not the four that call
     * MainThread2 directly.
     */
    private void postTask(Runnable r) {
        MainThread2.runOnMainThread(r);
    }


    /**
     * Subclasses that own a real player override this; the base version leaves all listener sets
     * and state untouched.
     */
    @Override
    public void stop() {
        // Does nothing by default
    }
}
