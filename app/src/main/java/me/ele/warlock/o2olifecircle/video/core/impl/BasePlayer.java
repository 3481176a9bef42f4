/*
 * Keeps one set of listeners per player event and passes playback events out to them, as an
 * abstract base that concrete players extend and call into. Callers register and unregister
 * through the public add and remove methods, and subclasses report state changes through the
 * protected dispatch methods. Each dispatch method captures its arguments in a Runnable that walks
 * the matching set. Every change to a set and every walk over one happens inside a task handed to
 * UiThreadUtils.run, either directly or through runOnMainThread. Every method except the
 * constructor, and every task body, first asks AndroidInstantRuntime whether $ipChange should take
 * the call; if so, it forwards its arguments there and skips its own body.
 */
package me.ele.warlock.o2olifecircle.video.core.impl;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.utils.UiThreadUtils;
import me.ele.warlock.o2olifecircle.video.core.Player;

/**
 * Implements only the listener-bookkeeping part of Player. Playback itself is left to subclasses,
 * which must call the dispatch methods at the right moments for listeners to hear anything. A
 * listener set is never reassigned, so a listener registered once stays reachable until it is
 * removed or the sets are cleared.
 */
public abstract class BasePlayer implements Player {
    /**
     * Shared by every method of the class. When AndroidInstantRuntime.support reports a handler
     * for a method's key, the call goes to this object's ipc$dispatch with the receiver and
     * arguments boxed into an Object array, and the method's own body is skipped. Each anonymous
     * Runnable below declares its own field of the same name, so a task body can be redirected
     * apart from the method that created it.
     */
    private static transient IpChange $ipChange;

    /**
     * Holds the same text as the tag literal that every trackLog call in this class passes.
     */
    private final String LOG_TAG = "BasePlayer";

    /**
     * LinkedHashSet keeps registration order, so dispatch notifies listeners in the order they
     * were first added. Adding a listener that is already present neither duplicates it nor moves
     * it to the end.
     */
    @NonNull
    private Set<OnReadyListener> onReadyListeners = new LinkedHashSet<>();

    /**
     * Membership uses the listener's equals and hashCode. A caller must pass the same instance to
     * remove that it passed to add; a fresh lambda or anonymous object counts as a different
     * listener.
     */
    @NonNull
    private Set<OnStartListener> onStartListeners = new LinkedHashSet<>();

    /**
     * Notified by dispatchPause; filled and emptied only from tasks queued by addOnPauseListener,
     * removeOnPauseListener and clearAllListeners.
     */
    @NonNull
    private Set<OnPauseListener> onPauseListeners = new LinkedHashSet<>();

    @NonNull
    private Set<OnReadyListener> onPlayListeners = new LinkedHashSet<>();

    /**
     * Walked by dispatchPlaying, which alone among the dispatchers also passes an int scene value
     * through to each listener.
     */
    @NonNull
    private Set<OnPlayingListener> onPlayingListeners = new LinkedHashSet<>();

    /**
     * Walked by dispatchIdle with an error code and an extra object.
     */
    @NonNull
    private Set<OnIdleListener> onIdleListeners = new LinkedHashSet<>();

    /**
     * Walked by dispatchInfo, which passes the what code and the extra object to each listener
     * unchanged.
     */
    @NonNull
    private Set<OnInfoListener> onInfoListeners = new LinkedHashSet<>();

    /**
     * Shared by two events: dispatchBufferingBegin calls onBegin and dispatchBufferingEnd calls
     * onEnd on the same listeners, so a single registration receives both.
     */
    @NonNull
    private Set<OnBufferingListener> onBufferingListeners = new LinkedHashSet<>();

    /**
     * Walked by dispatchError; the error code reaches listeners exactly as the subclass passed it.
     */
    @NonNull
    private Set<OnErrorListener> onErrorListeners = new LinkedHashSet<>();

    /**
     * Walked by dispatchVideoSize, which passes width and height without checking them.
     */
    @NonNull
    private Set<OnVideoSizeListener> onVideoSizeListeners = new LinkedHashSet<>();

    /**
     * Walked by dispatchProgress, which may fire often, so every listener here is called on each
     * progress report.
     */
    @NonNull
    private Set<OnProgressListener> onProgressListeners = new LinkedHashSet<>();

    /**
     * Walked by dispatchComplete.
     */
    @NonNull
    private Set<OnCompleteListener> onCompleteListeners = new LinkedHashSet<>();

    static {
        // Runs once when the class loads and reports the class to ReportUtil; it does nothing to
        // any player instance.
        ReportUtil.addClassCallTime(1977601152);
        ReportUtil.addClassCallTime(-84536286);
    }

    /**
     * Package-private, so only subclasses in this package can construct a BasePlayer. All listener
     * sets start empty.
     */
    BasePlayer() {
    }

    /**
     * Empties every listener set at once. The clearing is queued rather than done inline, so it
     * happens at the point where UiThreadUtils.run runs the task. A dispatch task that runs later
     * then finds no listeners.
     */
    @Override
    public void clearAllListeners() {
        if (AndroidInstantRuntime.support($ipChange, "40440")) {
            $ipChange.ipc$dispatch("40440", new Object[]{this});
        } else {
            // The task reads the sets through BasePlayer.this when it runs, not when it is
            // created, so listeners added by tasks that ran earlier are also cleared.
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2099163405);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    // The task's own patch check gets only the Runnable itself as its argument;
                    // the outer method's arguments are not forwarded at this level.
                    if (AndroidInstantRuntime.support($ipChange, "40189")) {
                        $ipChange.ipc$dispatch("40189", new Object[]{this});
                        return;
                    }
                    // Clears the sets in place instead of replacing them, which keeps the @NonNull
                    // fields valid for any task still queued. Afterwards each set has size zero
                    // and, by the Set hashCode rule, a hash of 0.
                    BasePlayer.this.onReadyListeners.clear();
                    BasePlayer.this.onStartListeners.clear();
                    BasePlayer.this.onPauseListeners.clear();
                    BasePlayer.this.onPlayListeners.clear();
                    BasePlayer.this.onPlayingListeners.clear();
                    BasePlayer.this.onIdleListeners.clear();
                    BasePlayer.this.onInfoListeners.clear();
                    BasePlayer.this.onBufferingListeners.clear();
                    BasePlayer.this.onErrorListeners.clear();
                    BasePlayer.this.onVideoSizeListeners.clear();
                    BasePlayer.this.onProgressListeners.clear();
                    BasePlayer.this.onCompleteListeners.clear();
                }
            });
        }
    }

    /**
     * Adds the listener from inside a task, not directly, so the set is only changed where
     * dispatch tasks also read it. If the patch branch is taken, the listener is not stored here.
     */
    @Override
    public void addOnReadyListener(@NonNull final OnReadyListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40433")) {
            $ipChange.ipc$dispatch("40433", new Object[]{this, listener});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2099163406);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40679")) {
                        $ipChange.ipc$dispatch("40679", new Object[]{this});
                        return;
                    }
                    // Logs from inside the task, so the thread logged is the one that runs the
                    // add, not the caller's thread.
                    LifeTrackerUtils.trackLog("BasePlayer", 3, "addOnReadyListener " + Thread.currentThread());
                    BasePlayer.this.onReadyListeners.add(listener);
                }
            });
        }
    }

    /**
     * Removes the listener from inside a task. Removing one that was never added leaves the set
     * unchanged and raises no error.
     */
    @Override
    public void removeOnReadyListener(@NonNull final OnReadyListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40578")) {
            $ipChange.ipc$dispatch("40578", new Object[]{this, listener});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2099163407);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40303")) {
                        $ipChange.ipc$dispatch("40303", new Object[]{this});
                        return;
                    }
                    LifeTrackerUtils.trackLog("BasePlayer", 3, "removeOnReadyListener " + Thread.currentThread());
                    BasePlayer.this.onReadyListeners.remove(listener);
                }
            });
        }
    }

    /**
     * Logs before queuing the add, so the values in that line describe the state before this
     * listener is stored.
     */
    @Override
    public void addOnStartListener(@NonNull final OnStartListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40435")) {
            $ipChange.ipc$dispatch("40435", new Object[]{this, listener});
            return;
        }
        // The logged set hashCode is the sum of its elements' hash codes, so it follows the set's
        // contents rather than its identity. An empty set logs 0, and the number changes after an
        // add or remove lands.
        LifeTrackerUtils.trackLog("BasePlayer", 3, "addOnStartListener " + Thread.currentThread() + hashCode() + ", " + onStartListeners.hashCode());
        runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2099163408);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "40930")) {
                    $ipChange.ipc$dispatch("40930", new Object[]{this});
                } else if (!BasePlayer.this.onStartListeners.contains(listener)) {
                    BasePlayer.this.onStartListeners.add(listener);
                }
            }
        });
    }

    /**
     * Logs on the caller's thread, then queues the removal; the set changes only when the task
     * runs.
     */
    @Override
    public void removeOnStartListener(@NonNull final OnStartListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40591")) {
            $ipChange.ipc$dispatch("40591", new Object[]{this, listener});
            return;
        }
        LifeTrackerUtils.trackLog("BasePlayer", 3, "removeOnStartListener " + Thread.currentThread());
        runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2099163409);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "40380")) {
                    $ipChange.ipc$dispatch("40380", new Object[]{this});
                } else if (BasePlayer.this.onStartListeners.contains(listener)) {
                    BasePlayer.this.onStartListeners.remove(listener);
                }
            }
        });
    }

    /**
     * Follows the same pattern as addOnStartListener: it logs the caller's thread, the player's
     * hashCode and the pause set's content hash, then queues the add.
     */
    @Override
    public void addOnPauseListener(@NonNull final OnPauseListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40427")) {
            $ipChange.ipc$dispatch("40427", new Object[]{this, listener});
            return;
        }
        LifeTrackerUtils.trackLog("BasePlayer", 3, "addOnPauseListener " + Thread.currentThread() + hashCode() + ", " + onPauseListeners.hashCode());
        runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2099163410);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "40323")) {
                    $ipChange.ipc$dispatch("40323", new Object[]{this});
                } else if (!BasePlayer.this.onPauseListeners.contains(listener)) {
                    BasePlayer.this.onPauseListeners.add(listener);
                }
            }
        });
    }

    /**
     * Logs immediately and removes later inside the queued task; a listener not present is
     * ignored.
     */
    @Override
    public void removeOnPauseListener(@NonNull final OnPauseListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40560")) {
            $ipChange.ipc$dispatch("40560", new Object[]{this, listener});
            return;
        }
        LifeTrackerUtils.trackLog("BasePlayer", 3, "removeOnPauseListener " + Thread.currentThread());
        runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2099163411);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "40647")) {
                    $ipChange.ipc$dispatch("40647", new Object[]{this});
                } else if (BasePlayer.this.onPauseListeners.contains(listener)) {
                    BasePlayer.this.onPauseListeners.remove(listener);
                }
            }
        });
    }

    /**
     * Queues the add with no logging. The set ignores a listener already present.
     */
    @Override
    public void addOnPlayingListener(@NonNull final OnPlayingListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40430")) {
            $ipChange.ipc$dispatch("40430", new Object[]{this, listener});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2099163412);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40228")) {
                        $ipChange.ipc$dispatch("40228", new Object[]{this});
                    } else {
                        // A null listener slipping past @NonNull would be stored, since
                        // LinkedHashSet accepts null. dispatchPlaying would then throw a
                        // NullPointerException when it calls onPlaying on it.
                        BasePlayer.this.onPlayingListeners.add(listener);
                    }
                }
            });
        }
    }

    /**
     * Queues the removal; removing an unknown listener changes nothing.
     */
    @Override
    public void removeOnPlayingListener(@NonNull final OnPlayingListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40566")) {
            $ipChange.ipc$dispatch("40566", new Object[]{this, listener});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2099163413);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40976")) {
                        $ipChange.ipc$dispatch("40976", new Object[]{this});
                    } else {
                        BasePlayer.this.onPlayingListeners.remove(listener);
                    }
                }
            });
        }
    }

    /**
     * Queues the add of an idle listener; the listener is stored only once the task runs.
     */
    @Override
    public void addOnIdleListener(@NonNull final OnIdleListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40420")) {
            $ipChange.ipc$dispatch("40420", new Object[]{this, listener});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556163);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40180")) {
                        $ipChange.ipc$dispatch("40180", new Object[]{this});
                    } else {
                        BasePlayer.this.onIdleListeners.add(listener);
                    }
                }
            });
        }
    }

    /**
     * Queues the removal of an idle listener; the listener stays registered until the task runs.
     */
    @Override
    public void removeOnIdleListener(@NonNull final OnIdleListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40532")) {
            $ipChange.ipc$dispatch("40532", new Object[]{this, listener});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556164);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40756")) {
                        $ipChange.ipc$dispatch("40756", new Object[]{this});
                    } else {
                        BasePlayer.this.onIdleListeners.remove(listener);
                    }
                }
            });
        }
    }

    /**
     * Queues the add and logs only inside the task, on the thread that runs it.
     */
    @Override
    public void addOnInfoListener(@NonNull final OnInfoListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40423")) {
            $ipChange.ipc$dispatch("40423", new Object[]{this, listener});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556165);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40254")) {
                        $ipChange.ipc$dispatch("40254", new Object[]{this});
                        return;
                    }
                    // The log carries no player hashCode, unlike the start and pause variants, so
                    // these lines cannot be tied to a particular player instance.
                    LifeTrackerUtils.trackLog("BasePlayer", 3, "addOnInfoListener " + Thread.currentThread());
                    BasePlayer.this.onInfoListeners.add(listener);
                }
            });
        }
    }

    /**
     * Queues the removal and logs inside the task on the thread that performs it.
     */
    @Override
    public void removeOnInfoListener(@NonNull final OnInfoListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40546")) {
            $ipChange.ipc$dispatch("40546", new Object[]{this, listener});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556166);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40804")) {
                        $ipChange.ipc$dispatch("40804", new Object[]{this});
                        return;
                    }
                    LifeTrackerUtils.trackLog("BasePlayer", 3, "removeOnInfoListener " + Thread.currentThread());
                    BasePlayer.this.onInfoListeners.remove(listener);
                }
            });
        }
    }

    /**
     * One registration covers both buffering begin and buffering end, since both dispatchers walk
     * this set.
     */
    @Override
    public void addOnBufferingListener(@NonNull final OnBufferingListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40408")) {
            $ipChange.ipc$dispatch("40408", new Object[]{this, listener});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556167);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40171")) {
                        $ipChange.ipc$dispatch("40171", new Object[]{this});
                    } else {
                        BasePlayer.this.onBufferingListeners.add(listener);
                    }
                }
            });
        }
    }

    /**
     * Removing here stops both the begin and end callbacks for this listener.
     */
    @Override
    public void removeOnBufferingListener(@NonNull final OnBufferingListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40508")) {
            $ipChange.ipc$dispatch("40508", new Object[]{this, listener});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556168);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40243")) {
                        $ipChange.ipc$dispatch("40243", new Object[]{this});
                    } else {
                        BasePlayer.this.onBufferingListeners.remove(listener);
                    }
                }
            });
        }
    }

    /**
     * Queues the add of an error listener; errors dispatched before the task runs may not reach
     * it.
     */
    @Override
    public void addOnErrorListener(@NonNull final OnErrorListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40416")) {
            $ipChange.ipc$dispatch("40416", new Object[]{this, listener});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556169);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40644")) {
                        $ipChange.ipc$dispatch("40644", new Object[]{this});
                    } else {
                        BasePlayer.this.onErrorListeners.add(listener);
                    }
                }
            });
        }
    }

    /**
     * Queues the removal of an error listener; the listener stays registered until the task runs.
     */
    @Override
    public void removeOnErrorListener(@NonNull final OnErrorListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40524")) {
            $ipChange.ipc$dispatch("40524", new Object[]{this, listener});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556170);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40337")) {
                        $ipChange.ipc$dispatch("40337", new Object[]{this});
                    } else {
                        BasePlayer.this.onErrorListeners.remove(listener);
                    }
                }
            });
        }
    }

    /**
     * Queues the add of a video-size listener.
     */
    @Override
    public void addVideoSizeListener(@NonNull final OnVideoSizeListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40437")) {
            $ipChange.ipc$dispatch("40437", new Object[]{this, listener});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556171);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40388")) {
                        $ipChange.ipc$dispatch("40388", new Object[]{this});
                    } else {
                        BasePlayer.this.onVideoSizeListeners.add(listener);
                    }
                }
            });
        }
    }

    /**
     * Queues the removal of a video-size listener; an absent listener is ignored.
     */
    @Override
    public void removeVideoSizeListener(@NonNull final OnVideoSizeListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40602")) {
            $ipChange.ipc$dispatch("40602", new Object[]{this, listener});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556172);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40699")) {
                        $ipChange.ipc$dispatch("40699", new Object[]{this});
                    } else {
                        BasePlayer.this.onVideoSizeListeners.remove(listener);
                    }
                }
            });
        }
    }

    /**
     * Queues the add of a progress listener.
     */
    @Override
    public void addOnProgressListener(@NonNull final OnProgressListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40431")) {
            $ipChange.ipc$dispatch("40431", new Object[]{this, listener});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556194);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40374")) {
                        $ipChange.ipc$dispatch("40374", new Object[]{this});
                    } else {
                        BasePlayer.this.onProgressListeners.add(listener);
                    }
                }
            });
        }
    }

    /**
     * Queues the removal of a progress listener.
     */
    @Override
    public void removeOnProgressListener(@NonNull final OnProgressListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40573")) {
            $ipChange.ipc$dispatch("40573", new Object[]{this, listener});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556195);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40264")) {
                        $ipChange.ipc$dispatch("40264", new Object[]{this});
                    } else {
                        BasePlayer.this.onProgressListeners.remove(listener);
                    }
                }
            });
        }
    }

    /**
     * Logs the caller's thread and the player's hashCode, then queues the add.
     */
    @Override
    public void addOnCompleteListener(@NonNull final OnCompleteListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40413")) {
            $ipChange.ipc$dispatch("40413", new Object[]{this, listener});
            return;
        }
        // Unlike the start and pause variants, no set hash is logged here.
        LifeTrackerUtils.trackLog("BasePlayer", 3, "addOnCompleteListener " + Thread.currentThread() + hashCode());
        runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(649556196);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "40716")) {
                    $ipChange.ipc$dispatch("40716", new Object[]{this});
                } else {
                    BasePlayer.this.onCompleteListeners.add(listener);
                }
            }
        });
    }

    /**
     * Logs on the caller's thread and queues the removal; an absent listener leaves the set
     * unchanged.
     */
    @Override
    public void removeOnCompleteListener(@NonNull final OnCompleteListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40514")) {
            $ipChange.ipc$dispatch("40514", new Object[]{this, listener});
            return;
        }
        LifeTrackerUtils.trackLog("BasePlayer", 3, "removeOnCompleteListener " + Thread.currentThread() + hashCode());
        runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(649556197);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "40399")) {
                    $ipChange.ipc$dispatch("40399", new Object[]{this});
                } else {
                    BasePlayer.this.onCompleteListeners.remove(listener);
                }
            }
        });
    }

    /**
     * Notifies ready listeners, passing the extra object unchanged, null included. It hands its
     * task straight to UiThreadUtils.run instead of going through runOnMainThread, so a handler
     * installed for runOnMainThread does not affect this path.
     */
    protected void dispatchReady(@Nullable final Object extra) {
        if (AndroidInstantRuntime.support($ipChange, "40479")) {
            $ipChange.ipc$dispatch("40479", new Object[]{this, extra});
            return;
        }
        // Logged on the thread that reports the event, which may differ from the thread that runs
        // the notification task.
        LifeTrackerUtils.trackLog("BasePlayer", 3, "dispatchReady " + Thread.currentThread());
        UiThreadUtils.run(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(649556198);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "40913")) {
                    $ipChange.ipc$dispatch("40913", new Object[]{this});
                    return;
                }
                // Walks the set as it stands when the task runs. Listeners whose add tasks ran
                // earlier are included, and listeners whose remove tasks ran earlier are skipped.
                Iterator it = BasePlayer.this.onReadyListeners.iterator();
                while (it.hasNext()) {
                    ((OnReadyListener) it.next()).onReady(BasePlayer.this, extra);
                }
            }
        });
    }

    /**
     * Notifies start listeners, logging the set's size and content hash as they are at call time.
     * The task goes straight to UiThreadUtils.run.
     */
    protected void dispatchStart() {
        if (AndroidInstantRuntime.support($ipChange, "40483")) {
            $ipChange.ipc$dispatch("40483", new Object[]{this});
            return;
        }
        // The size is read before the task runs. A log saying size 0 means no start listener was
        // stored at the moment of the call, even if an add task is already queued.
        LifeTrackerUtils.trackLog("BasePlayer", 3, "dispatchStart " + Thread.currentThread() + hashCode() + ", onStartListeners.size:" + onStartListeners.size() + ", " + onStartListeners.hashCode());
        UiThreadUtils.run(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(649556199);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "40947")) {
                    $ipChange.ipc$dispatch("40947", new Object[]{this});
                    return;
                }
                // Each listener receives this player as its only argument, in registration order.
                // A listener that throws stops the loop, and later listeners are not called.
                Iterator it = BasePlayer.this.onStartListeners.iterator();
                while (it.hasNext()) {
                    ((OnStartListener) it.next()).onStart(BasePlayer.this);
                }
            }
        });
    }

    /**
     * Notifies pause listeners, logging the caller's thread and player hashCode first. The task
     * goes straight to UiThreadUtils.run.
     */
    protected void dispatchPause() {
        if (AndroidInstantRuntime.support($ipChange, "40464")) {
            $ipChange.ipc$dispatch("40464", new Object[]{this});
            return;
        }
        LifeTrackerUtils.trackLog("BasePlayer", 3, "dispatchPause " + Thread.currentThread() + hashCode());
        UiThreadUtils.run(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(649556200);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "40274")) {
                    $ipChange.ipc$dispatch("40274", new Object[]{this});
                    return;
                }
                Iterator it = BasePlayer.this.onPauseListeners.iterator();
                while (it.hasNext()) {
                    ((OnPauseListener) it.next()).onPause(BasePlayer.this);
                }
            }
        });
    }

    /**
     * Captures scene and extra when called. For example, dispatchPlaying(2, null) makes each
     * playing listener receive 2 and null, whenever the task runs.
     */
    protected void dispatchPlaying(final int scene, @Nullable final Object extra) {
        if (AndroidInstantRuntime.support($ipChange, "40469")) {
            $ipChange.ipc$dispatch("40469", new Object[]{this, Integer.valueOf(scene), extra});
        } else {
            // Handed directly to UiThreadUtils.run, like the ready, start and pause dispatchers;
            // the remaining dispatchers use runOnMainThread.
            UiThreadUtils.run(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556201);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40214")) {
                        $ipChange.ipc$dispatch("40214", new Object[]{this});
                        return;
                    }
                    Iterator it = BasePlayer.this.onPlayingListeners.iterator();
                    while (it.hasNext()) {
                        ((OnPlayingListener) it.next()).onPlaying(BasePlayer.this, scene, extra);
                    }
                }
            });
        }
    }

    /**
     * Passes errorCode and extra to idle listeners exactly as given. No code value is checked or
     * translated here.
     */
    protected void dispatchIdle(final int errorCode, @Nullable final Object extra) {
        if (AndroidInstantRuntime.support($ipChange, "40456")) {
            $ipChange.ipc$dispatch("40456", new Object[]{this, Integer.valueOf(errorCode), extra});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556202);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40963")) {
                        $ipChange.ipc$dispatch("40963", new Object[]{this});
                        return;
                    }
                    Iterator it = BasePlayer.this.onIdleListeners.iterator();
                    while (it.hasNext()) {
                        ((OnIdleListener) it.next()).onIdle(BasePlayer.this, errorCode, extra);
                    }
                }
            });
        }
    }

    /**
     * Forwards what and extra unchanged. Any meaning of the what code is left to the listener.
     */
    protected void dispatchInfo(final int what, @Nullable final Object extra) {
        if (AndroidInstantRuntime.support($ipChange, "40460")) {
            $ipChange.ipc$dispatch("40460", new Object[]{this, Integer.valueOf(what), extra});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556203);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40661")) {
                        $ipChange.ipc$dispatch("40661", new Object[]{this});
                        return;
                    }
                    Iterator it = BasePlayer.this.onInfoListeners.iterator();
                    while (it.hasNext()) {
                        ((OnInfoListener) it.next()).onInfo(BasePlayer.this, what, extra);
                    }
                }
            });
        }
    }

    /**
     * Calls onBegin on every buffering listener with the given extra.
     */
    protected void dispatchBufferingBegin(@Nullable final Object extra) {
        if (AndroidInstantRuntime.support($ipChange, "40443")) {
            $ipChange.ipc$dispatch("40443", new Object[]{this, extra});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556225);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40350")) {
                        $ipChange.ipc$dispatch("40350", new Object[]{this});
                        return;
                    }
                    Iterator it = BasePlayer.this.onBufferingListeners.iterator();
                    while (it.hasNext()) {
                        ((OnBufferingListener) it.next()).onBegin(BasePlayer.this, extra);
                    }
                }
            });
        }
    }

    /**
     * Calls onEnd on the same set that dispatchBufferingBegin uses. Listeners removed between the
     * two calls receive the begin call but not the end call.
     */
    protected void dispatchBufferingEnd(@Nullable final Object extra) {
        if (AndroidInstantRuntime.support($ipChange, "40447")) {
            $ipChange.ipc$dispatch("40447", new Object[]{this, extra});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556226);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40735")) {
                        $ipChange.ipc$dispatch("40735", new Object[]{this});
                        return;
                    }
                    Iterator it = BasePlayer.this.onBufferingListeners.iterator();
                    while (it.hasNext()) {
                        ((OnBufferingListener) it.next()).onEnd(BasePlayer.this, extra);
                    }
                }
            });
        }
    }

    /**
     * Forwards errorCode and extra to error listeners without logging.
     */
    protected void dispatchError(final int errorCode, @Nullable final Object extra) {
        if (AndroidInstantRuntime.support($ipChange, "40451")) {
            $ipChange.ipc$dispatch("40451", new Object[]{this, Integer.valueOf(errorCode), extra});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556227);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40782")) {
                        $ipChange.ipc$dispatch("40782", new Object[]{this});
                        return;
                    }
                    Iterator it = BasePlayer.this.onErrorListeners.iterator();
                    while (it.hasNext()) {
                        ((OnErrorListener) it.next()).onError(BasePlayer.this, errorCode, extra);
                    }
                }
            });
        }
    }

    /**
     * Passes width and height unchanged. For example, dispatchVideoSize(1280, 720, null) gives
     * every size listener 1280, 720 and null; zero or negative values are passed on too.
     */
    protected void dispatchVideoSize(final int width, final int height, @Nullable final Object extra) {
        if (AndroidInstantRuntime.support($ipChange, "40490")) {
            $ipChange.ipc$dispatch("40490", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height), extra});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556228);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40202")) {
                        $ipChange.ipc$dispatch("40202", new Object[]{this});
                        return;
                    }
                    Iterator it = BasePlayer.this.onVideoSizeListeners.iterator();
                    while (it.hasNext()) {
                        ((OnVideoSizeListener) it.next()).onVideoSize(BasePlayer.this, width, height, extra);
                    }
                }
            });
        }
    }

    protected void dispatchProgress(@IntRange(from = 0) final long position, @IntRange(from = 0) final long total, @Nullable final Object extra) {
        if (AndroidInstantRuntime.support($ipChange, "40473")) {
            $ipChange.ipc$dispatch("40473", new Object[]{this, Long.valueOf(position), Long.valueOf(total), extra});
        } else {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(649556229);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "40286")) {
                        $ipChange.ipc$dispatch("40286", new Object[]{this});
                        return;
                    }
                    Iterator it = BasePlayer.this.onProgressListeners.iterator();
                    while (it.hasNext()) {
                        ((OnProgressListener) it.next()).onProgress(BasePlayer.this, position, total, extra);
                    }
                }
            });
        }
    }

    /**
     * Logs the caller's thread and player hashCode, then queues the completion notice through
     * runOnMainThread.
     */
    protected void dispatchComplete(@Nullable final Object extra) {
        if (AndroidInstantRuntime.support($ipChange, "40450")) {
            $ipChange.ipc$dispatch("40450", new Object[]{this, extra});
            return;
        }
        LifeTrackerUtils.trackLog("BasePlayer", 3, "dispatchComplete " + Thread.currentThread() + hashCode());
        runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(649556230);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "40363")) {
                    $ipChange.ipc$dispatch("40363", new Object[]{this});
                    return;
                }
                // Calls onComplete with this player and the captured extra, in registration order.
                Iterator it = BasePlayer.this.onCompleteListeners.iterator();
                while (it.hasNext()) {
                    ((OnCompleteListener) it.next()).onComplete(BasePlayer.this, extra);
                }
            }
        });
    }

    /**
     * Every add, remove and clear goes through here, and so do the idle, info, buffering, error,
     * size, progress and complete dispatchers. A handler installed for this method's key takes
     * over all of those paths at once.
     */
    private void runOnMainThread(@NonNull Runnable task) {
        if (AndroidInstantRuntime.support($ipChange, "40615")) {
            $ipChange.ipc$dispatch("40615", new Object[]{this, task});
        } else {
            UiThreadUtils.run(task);
        }
    }

    /**
     * Returns the constant "TBLive" unless a handler takes the call. Subclasses may override this
     * method, since it is public and not final.
     */
    public String getBusinessId() {
        if (AndroidInstantRuntime.support($ipChange, "40498")) {
            return (String) $ipChange.ipc$dispatch("40498", new Object[]{this});
        }
        return "TBLive";
    }

    /**
     * Apart from the handler check, the method has no body, so calling it changes no state and
     * fires no listener unless a subclass overrides it.
     */
    @Override
    public void reStart() {
        if (AndroidInstantRuntime.support($ipChange, "40504")) {
            $ipChange.ipc$dispatch("40504", new Object[]{this});
        }
    }
}
