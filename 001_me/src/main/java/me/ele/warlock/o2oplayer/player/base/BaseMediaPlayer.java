/*
 * Keeps twelve insertion-ordered listener sets for a media player and gives subclasses protected
 * notify methods, each of which walks one set and calls one callback on every member with this
 * player as the first argument. Every add, remove, clear and notify is wrapped in a Runnable and
 * handed to MainThreadRunner.runOnMainThread, either directly or through postToThread, so the sets
 * are read or written only inside those runnables. Each method and each runnable first asks
 * AndroidInstantRuntime whether a replacement is registered for its own string id. If one is, it
 * forwards its receiver and arguments to ipc$dispatch and skips its own body.
 */
package me.ele.warlock.o2oplayer.player.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.warlock.o2oplayer.core.MainThreadRunner;
import me.ele.warlock.o2oplayer.core.Player2;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Each set is tied to a callback by its element type, not by its field name. For example,
 * stateListeners holds OnReleaseListener instances and notifyStateChanged calls onRelease on them.
 * The field comments below give each pairing.
 */
public abstract class BaseMediaPlayer implements Player2 {
    /**
     * Static, so one hook serves every instance of the class. The anonymous runnables declare
     * their own separate $ipChange, so each can be redirected under its own id.
     */
    private static transient IpChange $ipChange;
    private final String tag = "MediaBasePlayer";
    /**
     * OnReleaseListener set, filled by addOnReleaseListener, emptied by removeOnReleaseListener,
     * and walked by notifyStateChanged, which passes the state object to onRelease.
     */
    private Set<OnReleaseListener> stateListeners = new LinkedHashSet();
    /**
     * OnStopListener set, filled by addOnStopListener and walked by notifyReady, which calls
     * onStop.
     */
    private Set<OnStopListener> readyListeners = new LinkedHashSet();
    /**
     * OnStartListener set, filled by addOnStartListener and walked by notifyStop, which calls
     * onStart.
     */
    private Set<OnStartListener> stopListeners = new LinkedHashSet();
    /**
     * OnCompletionListener set, filled by addOnCompletionListener and walked by notifyInfo, which
     * passes the info code and param to onCompletion.
     */
    private Set<OnCompletionListener> infoListeners = new LinkedHashSet();
    /**
     * OnBufferingListener set, filled by addOnBufferingListener and walked by notifyProgress,
     * which calls onBuffering.
     */
    private Set<OnBufferingListener> progressListeners = new LinkedHashSet();
    /**
     * OnStateListener set, filled by addOnStateListener and walked twice: by notifyVideoStart
     * through onStateChanged and by notifyVideoEnd through onStateExit.
     */
    private Set<OnStateListener> videoListeners = new LinkedHashSet();
    /**
     * OnInfoListener set, filled by addOnInfoListener and walked by notifyBuffering, which calls
     * onInfo.
     */
    private Set<OnInfoListener> bufferingListeners = new LinkedHashSet();
    /**
     * OnErrorListener set, filled by addOnErrorListener and walked by notifySeek, which passes
     * type, complete and param to onError.
     */
    private Set<OnErrorListener> seekListeners = new LinkedHashSet();
    /**
     * OnSeekListener set, filled by addOnSeekListener, emptied by removeTimeListener, and walked
     * by notifyTime, which calls onSeek.
     */
    private Set<OnSeekListener> timeListeners = new LinkedHashSet();
    /**
     * OnPreparedListener set, filled by addOnPreparedListener, emptied by removeSizeListener, and
     * walked by notifySize, which calls onPrepared.
     */
    private Set<OnPreparedListener> sizeListeners = new LinkedHashSet();
    private Set<OnReleaseListener> startListeners = new LinkedHashSet();
    /**
     * OnProgressListener set, filled by addOnProgressListener and walked by notifyError, which
     * passes the error code and param to onProgress.
     */
    private Set<OnProgressListener> errorListeners = new LinkedHashSet();

    /**
     * Package-private, so only classes in this package can extend this abstract player.
     */
    BaseMediaPlayer() {
    }

    // Drops every registered listener.
    @Override
    public void refresh() {
        IpChange ipChange = $ipChange;
        // When a replacement is registered for this id, only the player itself is handed to
        // ipc$dispatch, and the return skips posting the clear. The same check-and-return opens
        // every method below, each under a different id.
        if (AndroidInstantRuntime.support(ipChange, "146153")) {
            ipChange.ipc$dispatch("146153", new Object[]{this});
            return;
        }
        // The clearing is posted rather than done inline, so it goes through the same runner as
        // every add, remove and notify.
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145932")) {
                    ipChange.ipc$dispatch("145932", new Object[]{this});
                    return;
                }
                // The order of the clears does not matter, since no set depends on another; all
                // twelve sets are emptied, including startListeners.
                BaseMediaPlayer.this.stateListeners.clear();
                BaseMediaPlayer.this.readyListeners.clear();
                BaseMediaPlayer.this.stopListeners.clear();
                BaseMediaPlayer.this.startListeners.clear();
                BaseMediaPlayer.this.infoListeners.clear();
                BaseMediaPlayer.this.errorListeners.clear();
                BaseMediaPlayer.this.progressListeners.clear();
                BaseMediaPlayer.this.videoListeners.clear();
                BaseMediaPlayer.this.bufferingListeners.clear();
                BaseMediaPlayer.this.seekListeners.clear();
                BaseMediaPlayer.this.timeListeners.clear();
                BaseMediaPlayer.this.sizeListeners.clear();
            }
        });
    }

    /**
     * The listener is captured by the runnable and added only when that runnable runs, which may
     * be after this method has returned.
     */
    @Override
    public void addOnReleaseListener(final OnReleaseListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146147")) {
            ipChange.ipc$dispatch("146147", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "146060")) {
                    ipChange.ipc$dispatch("146060", new Object[]{this});
                    return;
                }
                // LinkedHashSet ignores a listener that is already present and keeps it at its
                // first position. A null would be stored, and notifyStateChanged would then throw
                // NullPointerException when the loop reached it, so callers must pass non-null.
                BaseMediaPlayer.this.stateListeners.add(listener);
            }
        });
    }

    @Override
    public void removeOnReleaseListener(final OnReleaseListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146230")) {
            ipChange.ipc$dispatch("146230", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145971")) {
                    ipChange.ipc$dispatch("145971", new Object[]{this});
                    return;
                }
                // Removing a listener that was never added leaves the set unchanged.
                BaseMediaPlayer.this.stateListeners.remove(listener);
            }
        });
    }

    @Override
    public void addOnStopListener(final OnStopListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146148")) {
            ipChange.ipc$dispatch("146148", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "146041")) {
                    ipChange.ipc$dispatch("146041", new Object[]{this});
                } else if (!BaseMediaPlayer.this.readyListeners.contains(listener)) {
                    BaseMediaPlayer.this.readyListeners.add(listener);
                }
            }
        });
    }

    @Override
    public void removeOnStopListener(final OnStopListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146235")) {
            ipChange.ipc$dispatch("146235", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145771")) {
                    ipChange.ipc$dispatch("145771", new Object[]{this});
                } else if (BaseMediaPlayer.this.readyListeners.contains(listener)) {
                    // Removal only happens when the listener is present; otherwise the runnable
                    // does nothing.
                    BaseMediaPlayer.this.readyListeners.remove(listener);
                }
            }
        });
    }

    @Override
    public void addOnStartListener(final OnStartListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146132")) {
            ipChange.ipc$dispatch("146132", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "146024")) {
                    ipChange.ipc$dispatch("146024", new Object[]{this});
                } else if (!BaseMediaPlayer.this.stopListeners.contains(listener)) {
                    BaseMediaPlayer.this.stopListeners.add(listener);
                }
            }
        });
    }

    @Override
    public void removeOnStartListener(final OnStartListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146221")) {
            ipChange.ipc$dispatch("146221", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145882")) {
                    ipChange.ipc$dispatch("145882", new Object[]{this});
                } else if (BaseMediaPlayer.this.stopListeners.contains(listener)) {
                    BaseMediaPlayer.this.stopListeners.remove(listener);
                }
            }
        });
    }

    @Override
    public void addOnCompletionListener(final OnCompletionListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146138")) {
            ipChange.ipc$dispatch("146138", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "146002")) {
                    ipChange.ipc$dispatch("146002", new Object[]{this});
                    return;
                }
                // Completion listeners receive whatever info code and param notifyInfo is later
                // given, in the order they were added.
                BaseMediaPlayer.this.infoListeners.add(listener);
            }
        });
    }

    @Override
    public void removeOnCompletionListener(final OnCompletionListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146223")) {
            ipChange.ipc$dispatch("146223", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145980")) {
                    ipChange.ipc$dispatch("145980", new Object[]{this});
                    return;
                }
                // After this runnable runs, notifyInfo no longer reaches the listener. A notify
                // already running its loop is a separate runnable, so this removal does not cut it
                // short.
                BaseMediaPlayer.this.infoListeners.remove(listener);
            }
        });
    }

    @Override
    public void addOnProgressListener(final OnProgressListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146126")) {
            ipChange.ipc$dispatch("146126", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145870")) {
                    ipChange.ipc$dispatch("145870", new Object[]{this});
                    return;
                }
                // The same listener object can sit in this set and in others at once; each set is
                // walked only by its own notify method.
                BaseMediaPlayer.this.errorListeners.add(listener);
            }
        });
    }

    @Override
    public void removeOnProgressListener(final OnProgressListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146217")) {
            ipChange.ipc$dispatch("146217", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "146094")) {
                    ipChange.ipc$dispatch("146094", new Object[]{this});
                    return;
                }
                // Equality follows the listener's equals and hashCode, because the set is
                // hash-based.
                BaseMediaPlayer.this.errorListeners.remove(listener);
            }
        });
    }

    @Override
    public void addOnBufferingListener(final OnBufferingListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146131")) {
            ipChange.ipc$dispatch("146131", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145842")) {
                    ipChange.ipc$dispatch("145842", new Object[]{this});
                    return;
                }
                // Buffering listeners are fired by notifyProgress, not by notifyBuffering.
                BaseMediaPlayer.this.progressListeners.add(listener);
            }
        });
    }

    @Override
    public void removeOnBufferingListener(final OnBufferingListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146219")) {
            ipChange.ipc$dispatch("146219", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "146009")) {
                    ipChange.ipc$dispatch("146009", new Object[]{this});
                    return;
                }
                // Once this runs, later notifyProgress calls skip the listener.
                BaseMediaPlayer.this.progressListeners.remove(listener);
            }
        });
    }

    @Override
    public void addOnStateListener(final OnStateListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146113")) {
            ipChange.ipc$dispatch("146113", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145916")) {
                    ipChange.ipc$dispatch("145916", new Object[]{this});
                    return;
                }
                // Registering once subscribes the listener to both notifyVideoStart and
                // notifyVideoEnd, so it must handle both onStateChanged and onStateExit.
                BaseMediaPlayer.this.videoListeners.add(listener);
            }
        });
    }

    @Override
    public void removeOnStateListener(final OnStateListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146213")) {
            ipChange.ipc$dispatch("146213", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145798")) {
                    ipChange.ipc$dispatch("145798", new Object[]{this});
                    return;
                }
                // Removal stops both the start and the end callbacks, because both walk this one
                // set.
                BaseMediaPlayer.this.videoListeners.remove(listener);
            }
        });
    }

    @Override
    public void addOnInfoListener(final OnInfoListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146124")) {
            ipChange.ipc$dispatch("146124", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145997")) {
                    ipChange.ipc$dispatch("145997", new Object[]{this});
                    return;
                }
                // Info listeners are fired by notifyBuffering with its progress value and param.
                BaseMediaPlayer.this.bufferingListeners.add(listener);
            }
        });
    }

    @Override
    public void removeOnInfoListener(final OnInfoListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146216")) {
            ipChange.ipc$dispatch("146216", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145787")) {
                    ipChange.ipc$dispatch("145787", new Object[]{this});
                    return;
                }
                // Once this runs, later notifyBuffering calls skip the listener.
                BaseMediaPlayer.this.bufferingListeners.remove(listener);
            }
        });
    }

    @Override
    public void addOnErrorListener(final OnErrorListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146150")) {
            ipChange.ipc$dispatch("146150", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145828")) {
                    ipChange.ipc$dispatch("145828", new Object[]{this});
                    return;
                }
                // Error listeners are fired by notifySeek, which passes two ints (type and
                // complete) plus param.
                BaseMediaPlayer.this.seekListeners.add(listener);
            }
        });
    }

    @Override
    public void removeOnErrorListener(final OnErrorListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146240")) {
            ipChange.ipc$dispatch("146240", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145876")) {
                    ipChange.ipc$dispatch("145876", new Object[]{this});
                    return;
                }
                // Once this runs, later notifySeek calls skip the listener.
                BaseMediaPlayer.this.seekListeners.remove(listener);
            }
        });
    }

    @Override
    public void addOnSeekListener(final OnSeekListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146143")) {
            ipChange.ipc$dispatch("146143", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145890")) {
                    ipChange.ipc$dispatch("145890", new Object[]{this});
                    return;
                }
                // Seek listeners are fired by notifyTime with a position and a duration as longs.
                BaseMediaPlayer.this.timeListeners.add(listener);
            }
        });
    }

    /**
     * Undoes addOnSeekListener by removing from timeListeners, the set that notifyTime walks.
     */
    @Override
    public void removeTimeListener(final OnSeekListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146225")) {
            ipChange.ipc$dispatch("146225", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145862")) {
                    ipChange.ipc$dispatch("145862", new Object[]{this});
                    return;
                }
                // A listener that is not in the set is ignored.
                BaseMediaPlayer.this.timeListeners.remove(listener);
            }
        });
    }

    @Override
    public void addOnPreparedListener(final OnPreparedListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146119")) {
            ipChange.ipc$dispatch("146119", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145988")) {
                    ipChange.ipc$dispatch("145988", new Object[]{this});
                    return;
                }
                // Prepared listeners are fired by notifySize with its param.
                BaseMediaPlayer.this.sizeListeners.add(listener);
            }
        });
    }

    /**
     * Undoes addOnPreparedListener by removing from sizeListeners, the set that notifySize walks.
     */
    @Override
    public void removeSizeListener(final OnPreparedListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146214")) {
            ipChange.ipc$dispatch("146214", new Object[]{this, listener});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145899")) {
                    ipChange.ipc$dispatch("145899", new Object[]{this});
                    return;
                }
                // Once this runs, later notifySize calls skip the listener.
                BaseMediaPlayer.this.sizeListeners.remove(listener);
            }
        });
    }

    /**
     * Fans the state object out to every OnReleaseListener in stateListeners. The state is
     * captured by the runnable, so listeners see the value passed here even if they are called
     * later.
     */
    protected void notifyStateChanged(final Object state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146203")) {
            ipChange.ipc$dispatch("146203", new Object[]{this, state});
            return;
        }
        // Goes straight to MainThreadRunner rather than through postToThread, so postToThread's
        // own hook does not apply. notifyReady, notifyStop and notifyInfo do the same.
        MainThreadRunner.runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145781")) {
                    ipChange.ipc$dispatch("145781", new Object[]{this});
                    return;
                }
                // Listeners run one after another in insertion order. If one of them throws, the
                // loop ends and the listeners after it are not called for this notification.
                Iterator it = BaseMediaPlayer.this.stateListeners.iterator();
                while (it.hasNext()) {
                    ((OnReleaseListener) it.next()).onRelease(BaseMediaPlayer.this, state);
                }
            }
        });
    }

    /**
     * Calls onStop on each readyListeners entry with only this player, in the order the listeners
     * were added.
     */
    protected void notifyReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146206")) {
            ipChange.ipc$dispatch("146206", new Object[]{this});
        } else {
            MainThreadRunner.runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "146013")) {
                        ipChange.ipc$dispatch("146013", new Object[]{this});
                        return;
                    }
                    Iterator it = BaseMediaPlayer.this.readyListeners.iterator();
                    while (it.hasNext()) {
                        ((OnStopListener) it.next()).onStop(BaseMediaPlayer.this);
                    }
                }
            });
        }
    }

    /**
     * Calls onStart on each stopListeners entry with only this player, in the order the listeners
     * were added.
     */
    protected void notifyStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146190")) {
            ipChange.ipc$dispatch("146190", new Object[]{this});
        } else {
            MainThreadRunner.runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "145816")) {
                        ipChange.ipc$dispatch("145816", new Object[]{this});
                        return;
                    }
                    Iterator it = BaseMediaPlayer.this.stopListeners.iterator();
                    while (it.hasNext()) {
                        ((OnStartListener) it.next()).onStart(BaseMediaPlayer.this);
                    }
                }
            });
        }
    }

    /**
     * Passes info and param unchanged to onCompletion on each infoListeners entry.
     */
    protected void notifyInfo(final int info, final Object param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146193")) {
            // The int is boxed with Integer.valueOf because ipc$dispatch takes its arguments as an
            // Object array. The other int and long notifiers below box their values the same way.
            ipChange.ipc$dispatch("146193", new Object[]{this, Integer.valueOf(info), param});
            return;
        }
        MainThreadRunner.runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145938")) {
                    ipChange.ipc$dispatch("145938", new Object[]{this});
                    return;
                }
                Iterator it = BaseMediaPlayer.this.infoListeners.iterator();
                while (it.hasNext()) {
                    ((OnCompletionListener) it.next()).onCompletion(BaseMediaPlayer.this, info, param);
                }
            }
        });
    }

    /**
     * Passes the error code and param unchanged to onProgress on each errorListeners entry.
     */
    protected void notifyError(final int error, final Object param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146181")) {
            ipChange.ipc$dispatch("146181", new Object[]{this, Integer.valueOf(error), param});
            return;
        }
        // Routed through postToThread, so a replacement registered for postToThread's id receives
        // this runnable instead of MainThreadRunner.
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145921")) {
                    ipChange.ipc$dispatch("145921", new Object[]{this});
                    return;
                }
                Iterator it = BaseMediaPlayer.this.errorListeners.iterator();
                while (it.hasNext()) {
                    ((OnProgressListener) it.next()).onProgress(BaseMediaPlayer.this, error, param);
                }
            }
        });
    }

    /**
     * Passes progress and param unchanged to onBuffering on each progressListeners entry.
     */
    protected void notifyProgress(final int progress, final Object param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146185")) {
            ipChange.ipc$dispatch("146185", new Object[]{this, Integer.valueOf(progress), param});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145849")) {
                    ipChange.ipc$dispatch("145849", new Object[]{this});
                    return;
                }
                Iterator it = BaseMediaPlayer.this.progressListeners.iterator();
                while (it.hasNext()) {
                    ((OnBufferingListener) it.next()).onBuffering(BaseMediaPlayer.this, progress, param);
                }
            }
        });
    }

    /**
     * Calls onStateChanged on each videoListeners entry. notifyVideoEnd walks the same set with
     * onStateExit, so start and end reach the same listeners.
     */
    protected void notifyVideoStart(final Object param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146158")) {
            ipChange.ipc$dispatch("146158", new Object[]{this, param});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145927")) {
                    ipChange.ipc$dispatch("145927", new Object[]{this});
                    return;
                }
                Iterator it = BaseMediaPlayer.this.videoListeners.iterator();
                while (it.hasNext()) {
                    ((OnStateListener) it.next()).onStateChanged(BaseMediaPlayer.this, param);
                }
            }
        });
    }

    /**
     * Calls onStateExit with param on each videoListeners entry, in the order the listeners were
     * added.
     */
    protected void notifyVideoEnd(final Object param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146163")) {
            ipChange.ipc$dispatch("146163", new Object[]{this, param});
        } else {
            postToThread(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "146077")) {
                        ipChange.ipc$dispatch("146077", new Object[]{this});
                        return;
                    }
                    Iterator it = BaseMediaPlayer.this.videoListeners.iterator();
                    while (it.hasNext()) {
                        ((OnStateListener) it.next()).onStateExit(BaseMediaPlayer.this, param);
                    }
                }
            });
        }
    }

    /**
     * Passes progress and param unchanged to onInfo on each bufferingListeners entry.
     */
    protected void notifyBuffering(final int progress, final Object param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146176")) {
            ipChange.ipc$dispatch("146176", new Object[]{this, Integer.valueOf(progress), param});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145943")) {
                    ipChange.ipc$dispatch("145943", new Object[]{this});
                    return;
                }
                Iterator it = BaseMediaPlayer.this.bufferingListeners.iterator();
                while (it.hasNext()) {
                    ((OnInfoListener) it.next()).onInfo(BaseMediaPlayer.this, progress, param);
                }
            }
        });
    }

    /**
     * Passes type, complete and param unchanged, in that order, to onError on each seekListeners
     * entry.
     */
    protected void notifySeek(final int type, final int complete, final Object param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146208")) {
            ipChange.ipc$dispatch("146208", new Object[]{this, Integer.valueOf(type), Integer.valueOf(complete), param});
        } else {
            postToThread(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "145955")) {
                        ipChange.ipc$dispatch("145955", new Object[]{this});
                        return;
                    }
                    Iterator it = BaseMediaPlayer.this.seekListeners.iterator();
                    while (it.hasNext()) {
                        ((OnErrorListener) it.next()).onError(BaseMediaPlayer.this, type, complete, param);
                    }
                }
            });
        }
    }

    /**
     * Passes position and duration through without conversion. For example, notifyTime(1500,
     * 60000, p) makes each OnSeekListener receive onSeek(this, 1500, 60000, p).
     */
    protected void notifyTime(final long position, final long duration, final Object param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146195")) {
            ipChange.ipc$dispatch("146195", new Object[]{this, Long.valueOf(position), Long.valueOf(duration), param});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "146073")) {
                    ipChange.ipc$dispatch("146073", new Object[]{this});
                    return;
                }
                Iterator it = BaseMediaPlayer.this.timeListeners.iterator();
                while (it.hasNext()) {
                    ((OnSeekListener) it.next()).onSeek(BaseMediaPlayer.this, position, duration, param);
                }
            }
        });
    }

    /**
     * Calls onPrepared with param on each sizeListeners entry.
     */
    protected void notifySize(final Object param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146166")) {
            ipChange.ipc$dispatch("146166", new Object[]{this, param});
            return;
        }
        postToThread(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "145909")) {
                    ipChange.ipc$dispatch("145909", new Object[]{this});
                    return;
                }
                Iterator it = BaseMediaPlayer.this.sizeListeners.iterator();
                while (it.hasNext()) {
                    ((OnPreparedListener) it.next()).onPrepared(BaseMediaPlayer.this, param);
                }
            }
        });
    }

    /**
     * Single funnel for most posted work in this class. When a replacement is registered for its
     * id, the runnable goes to ipc$dispatch and is not handed to MainThreadRunner at all.
     */
    private void postToThread(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146242")) {
            ipChange.ipc$dispatch("146242", new Object[]{this, runnable});
        } else {
            MainThreadRunner.runOnMainThread(runnable);
        }
    }

    /**
     * Apart from the hook check this method has no body, so unless a replacement is registered for
     * its id, a call returns with no effect.
     */
    @Override
    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146211")) {
            ipChange.ipc$dispatch("146211", new Object[]{this});
        }
    }
}
