/*
 * Keeps listener registrations for a Player2 implementation and passes player events on to them.
 * Each listener kind has its own LinkedHashSet. The public set and remove methods wrap a single
 * add or remove in a Runnable handed to UiThreadUtils.run. The protected notify methods, which
 * subclasses call when the player reports something, wrap a loop over one set the same way and
 * call each listener with this player as the source. Every read and write of the sets happens
 * inside such a Runnable, so the sets rely on that runner for ordering, not on locks. Each method
 * first checks the IpChange hook, and when the hook claims the method's key it takes the call
 * instead of the local body.
 */
package me.ele.warlock.o2oplayer.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import me.ele.warlock.o2olifecircle.utils.UiThreadUtils;
import me.ele.warlock.o2oplayer.player.Player2;

/**
 * <p>
 * MediaPlayer abstract class, manage all listeners.
 * </p>
 */

public abstract class MediaBasePlayer implements Player2 {
    /**
     * Hook slot checked at the top of every method. When AndroidInstantRuntime.support accepts the
     * method's string key, the call goes to ipc$dispatch with the receiver and arguments packed
     * into an Object array, and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    private final String tag = "MediaBasePlayer";
    /**
     * Holds OnVideoListener instances; setOnVideoListener fills it and notifyLifecycle calls
     * onVideo on each. LinkedHashSet keeps first-registration order and ignores an object already
     * present, so adding the same listener twice still gives one callback per event.
     */
    private Set<Player2.OnVideoListener> lifecycleListeners = new LinkedHashSet<>();
    /**
     * Holds OnPreparedListener instances; setOnPreparedListener fills it and notifyPrepare calls
     * onPrepared on each.
     */
    private Set<Player2.OnPreparedListener> prepareListeners = new LinkedHashSet<>();
    /**
     * Holds OnCompletionListener instances; setOnCompletionListener fills it and notifyStart calls
     * onCompletion on each.
     */
    private Set<Player2.OnCompletionListener> startListeners = new LinkedHashSet<>();
    private Set<Player2.OnVideoListener> secondaryLifecycleListeners = new LinkedHashSet<>();
    /**
     * Holds OnStateListener instances; notifyError passes its what and payload to each one's
     * onStateChanged.
     */
    private Set<Player2.OnStateListener> errorListeners = new LinkedHashSet<>();
    /**
     * Holds OnBufferListener instances; notifyProgress calls onBuffer on each with its percent and
     * payload.
     */
    private Set<Player2.OnBufferListener> progressListeners = new LinkedHashSet<>();
    /**
     * Holds OnProgressListener instances; notifyBuffer calls onProgress on each with its prog and
     * payload.
     */
    private Set<Player2.OnProgressListener> bufferListeners = new LinkedHashSet<>();
    /**
     * Holds OnErrorListener instances; setOnErrorListener adds to it and removeOnErrorListener
     * takes them out.
     */
    private Set<Player2.OnErrorListener> infoListeners = new LinkedHashSet<>();
    /**
     * Holds OnInfoListener instances; notifySeek forwards its time and payload to onInfo.
     */
    private Set<Player2.OnInfoListener> seekListeners = new LinkedHashSet<>();
    /**
     * Holds OnSizeChangedListener instances; notifyCompletion forwards time, timeMax and payload
     * to onSizeChanged.
     */
    private Set<Player2.OnSizeChangedListener> completionListeners = new LinkedHashSet<>();
    /**
     * Holds OnSeekListener instances; notifyVideoSize forwards width, height and payload to
     * onSeek.
     */
    private Set<Player2.OnSeekListener> videoSizeListeners = new LinkedHashSet<>();
    /**
     * Holds OnEventListener instances; notifyFrame forwards its payload to onEvent.
     */
    private Set<Player2.OnEventListener> frameListeners = new LinkedHashSet<>();

    static {
        // Runs once when the class is loaded and reports it to ReportUtil under two fixed numeric
        // keys. Each anonymous Runnable below has a static block of the same form for itself.
        ReportUtil.addClassCallTime(-354384495);
        ReportUtil.addClassCallTime(1584915467);
    }

    /**
     * Package-private, so only subclasses declared in me.ele.warlock.o2oplayer.base can call it,
     * and no other package can extend this class.
     */
    MediaBasePlayer() {
    }

    /**
     * Empties all twelve listener sets in one Runnable, so every listener registered before the
     * call stops receiving events. This body drops only listener references and does not touch
     * playback. The clears sit in a Runnable like every other set access, so they cannot
     * interleave with a notify loop as long as the runner runs one Runnable at a time. A set call
     * made after destroy registers normally again.
     */
    @Override
    public void destroy() {
        // The hook is copied into a local so that the support check and the dispatch use the same
        // value even if the static field is replaced between them.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132165")) {
            change.ipc$dispatch("132165", new Object[]{this});
            // This return keeps the local body from also running after the hook has handled the
            // call. The same pattern opens every method and every run below.
            return;
        }
        // The clears are not done directly. postToUi hands them to UiThreadUtils.run, the same
        // path that registrations and removals take.
        postToUi(new Runnable() {
            // The Runnable has its own hook slot and keys, so its run body can be taken over
            // separately from the method that created it.
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1261082146);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132378")) {
                    change.ipc$dispatch("132378", new Object[]{this});
                    return;
                }
                // Clearing order does not matter, and no listener is called while clearing. A
                // notify Runnable queued before this one still reaches the old listeners, and one
                // queued after it reaches none.
                lifecycleListeners.clear();
                prepareListeners.clear();
                startListeners.clear();
                secondaryLifecycleListeners.clear();
                errorListeners.clear();
                progressListeners.clear();
                bufferListeners.clear();
                infoListeners.clear();
                seekListeners.clear();
                completionListeners.clear();
                videoSizeListeners.clear();
                frameListeners.clear();
            }
        });
    }

    /**
     * Adds the listener to lifecycleListeners so it receives onVideo from notifyLifecycle. Despite
     * the set prefix, the call adds rather than replaces, and earlier listeners stay until
     * removed. The parameter is final so the anonymous Runnable can capture it. The add takes
     * effect when UiThreadUtils.run executes the Runnable.
     */
    @Override
    public void setOnVideoListener(final OnVideoListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132158")) {
            change.ipc$dispatch("132158", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1261082145);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132066")) {
                    change.ipc$dispatch("132066", new Object[]{this});
                    return;
                }
                // A null listener is stored too, because LinkedHashSet accepts null. The next
                // notifyLifecycle would then throw NullPointerException when calling onVideo on
                // it, so callers must pass a real listener. The same holds for every set method
                // here.
                lifecycleListeners.add(listener);
            }
        });
    }

    /**
     * Removal matches by equals and hashCode. Removing a listener that was never added, or that
     * destroy already cleared, leaves the set unchanged and raises nothing.
     */
    @Override
    public void removeOnVideoListener(final OnVideoListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132231")) {
            change.ipc$dispatch("132231", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1261082144);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132088")) {
                    change.ipc$dispatch("132088", new Object[]{this});
                    return;
                }
                lifecycleListeners.remove(listener);
            }
        });
    }

    /**
     * Registers the listener for onPrepared calls from notifyPrepare. Unlike most set methods, its
     * Runnable checks contains before adding.
     */
    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132160")) {
            change.ipc$dispatch("132160", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1261082143);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132438")) {
                    change.ipc$dispatch("132438", new Object[]{this});
                    return;
                }
                // The contains check gives the same result as a bare add, because a set already
                // ignores a duplicate. Either way, a listener added again keeps its original place
                // in the iteration order.
                if (!prepareListeners.contains(listener)) {
                    prepareListeners.add(listener);
                }
            }
        });
    }

    /**
     * Stops onPrepared delivery to this listener once the Runnable has run.
     */
    @Override
    public void removeOnPreparedListener(final OnPreparedListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132235")) {
            change.ipc$dispatch("132235", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1261082142);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132079")) {
                    change.ipc$dispatch("132079", new Object[]{this});
                    return;
                }
                // Guarded like the add. A listener that is absent is a no-op, which is also what
                // Set.remove would give on its own.
                if (prepareListeners.contains(listener)) {
                    prepareListeners.remove(listener);
                }
            }
        });
    }

    /**
     * Puts the listener in startListeners. Its onCompletion therefore fires each time a subclass
     * calls notifyStart, and no other notify method calls it.
     */
    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132151")) {
            change.ipc$dispatch("132151", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1261082141);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132067")) {
                    change.ipc$dispatch("132067", new Object[]{this});
                    return;
                }
                // Same duplicate guard as setOnPreparedListener. Registering twice still leaves
                // one entry and one callback per notifyStart.
                if (!startListeners.contains(listener)) {
                    startListeners.add(listener);
                }
            }
        });
    }

    /**
     * Takes the listener out of startListeners, the only set notifyStart reads, so later
     * notifyStart calls skip it.
     */
    @Override
    public void removeOnCompletionListener(final OnCompletionListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132219")) {
            change.ipc$dispatch("132219", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1261082140);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132303")) {
                    change.ipc$dispatch("132303", new Object[]{this});
                    return;
                }
                if (startListeners.contains(listener)) {
                    startListeners.remove(listener);
                }
            }
        });
    }

    /**
     * Registers in errorListeners. The listener then receives onStateChanged with the what code
     * and payload each time a subclass calls notifyError.
     */
    @Override
    public void setOnStateListener(final OnStateListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132153")) {
            change.ipc$dispatch("132153", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1261082139);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132281")) {
                    change.ipc$dispatch("132281", new Object[]{this});
                    return;
                }
                errorListeners.add(listener);
            }
        });
    }

    /**
     * Touches errorListeners only. An object that implements several listener interfaces and
     * joined other sets stays registered in those until each matching remove method is called.
     */
    @Override
    public void removeOnStateListener(final OnStateListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132224")) {
            change.ipc$dispatch("132224", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1261082138);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132263")) {
                    change.ipc$dispatch("132263", new Object[]{this});
                    return;
                }
                errorListeners.remove(listener);
            }
        });
    }

    /**
     * Registers in progressListeners. notifyProgress walks that set and calls onBuffer with the
     * percent value it was given.
     */
    @Override
    public void setOnBufferListener(final OnBufferListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132145")) {
            change.ipc$dispatch("132145", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840814);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132076")) {
                    change.ipc$dispatch("132076", new Object[]{this});
                    return;
                }
                progressListeners.add(listener);
            }
        });
    }

    /**
     * Removes from progressListeners, after which notifyProgress no longer reaches this listener.
     */
    @Override
    public void removeOnBufferListener(final OnBufferListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132213")) {
            change.ipc$dispatch("132213", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840813);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132311")) {
                    change.ipc$dispatch("132311", new Object[]{this});
                    return;
                }
                progressListeners.remove(listener);
            }
        });
    }

    /**
     * Registers in bufferListeners. The onProgress calls come from notifyBuffer, not from
     * notifyProgress.
     */
    @Override
    public void setOnProgressListener(final OnProgressListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132149")) {
            change.ipc$dispatch("132149", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840812);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132340")) {
                    change.ipc$dispatch("132340", new Object[]{this});
                    return;
                }
                bufferListeners.add(listener);
            }
        });
    }

    /**
     * Removes from bufferListeners, the set notifyBuffer reads.
     */
    @Override
    public void removeOnProgressListener(final OnProgressListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132216")) {
            change.ipc$dispatch("132216", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840811);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132405")) {
                    change.ipc$dispatch("132405", new Object[]{this});
                    return;
                }
                bufferListeners.remove(listener);
            }
        });
    }

    /**
     * Registration is a plain add, so repeating it for the same object keeps a single entry and a
     * single onError per notifyInfo.
     */
    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132133")) {
            change.ipc$dispatch("132133", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840810);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132286")) {
                    change.ipc$dispatch("132286", new Object[]{this});
                    return;
                }
                // Error listeners are stored in infoListeners. notifyInfo calls their onError, and
                // notifyInfoCleared calls their onErrorRecovered.
                infoListeners.add(listener);
            }
        });
    }

    /**
     * One removal stops both onError and onErrorRecovered, because both are driven from this one
     * set.
     */
    @Override
    public void removeOnErrorListener(final OnErrorListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132202")) {
            change.ipc$dispatch("132202", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840809);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132098")) {
                    change.ipc$dispatch("132098", new Object[]{this});
                    return;
                }
                infoListeners.remove(listener);
            }
        });
    }

    /**
     * Registers in seekListeners, where notifySeek calls onInfo with its time argument and
     * payload.
     */
    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132142")) {
            change.ipc$dispatch("132142", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840808);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132362")) {
                    change.ipc$dispatch("132362", new Object[]{this});
                    return;
                }
                seekListeners.add(listener);
            }
        });
    }

    /**
     * Removes from seekListeners, so notifySeek skips this listener afterwards.
     */
    @Override
    public void removeOnInfoListener(final OnInfoListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132209")) {
            change.ipc$dispatch("132209", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840807);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132294")) {
                    change.ipc$dispatch("132294", new Object[]{this});
                    return;
                }
                seekListeners.remove(listener);
            }
        });
    }

    /**
     * Registers in completionListeners. onSizeChanged then receives the time and timeMax passed to
     * notifyCompletion.
     */
    @Override
    public void setOnSizeChangedListener(final OnSizeChangedListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132163")) {
            change.ipc$dispatch("132163", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840806);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132068")) {
                    change.ipc$dispatch("132068", new Object[]{this});
                    return;
                }
                completionListeners.add(listener);
            }
        });
    }

    /**
     * Removes from completionListeners, the set notifyCompletion walks.
     */
    @Override
    public void removeOnSizeChangedListener(final OnSizeChangedListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132238")) {
            change.ipc$dispatch("132238", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840805);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132335")) {
                    change.ipc$dispatch("132335", new Object[]{this});
                    return;
                }
                completionListeners.remove(listener);
            }
        });
    }

    /**
     * Registers in videoSizeListeners. onSeek then receives the width and height passed to
     * notifyVideoSize.
     */
    @Override
    public void setOnSeekListener(final OnSeekListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132155")) {
            change.ipc$dispatch("132155", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840783);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132320")) {
                    change.ipc$dispatch("132320", new Object[]{this});
                    return;
                }
                videoSizeListeners.add(listener);
            }
        });
    }

    /**
     * Removes from videoSizeListeners, the set notifyVideoSize walks.
     */
    @Override
    public void removeOnSeekListener(final OnSeekListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132227")) {
            change.ipc$dispatch("132227", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840782);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132348")) {
                    change.ipc$dispatch("132348", new Object[]{this});
                    return;
                }
                videoSizeListeners.remove(listener);
            }
        });
    }

    /**
     * Registers in frameListeners, which notifyFrame walks to call onEvent with its payload.
     */
    @Override
    public void setOnEventListener(final OnEventListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132137")) {
            change.ipc$dispatch("132137", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840781);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132116")) {
                    change.ipc$dispatch("132116", new Object[]{this});
                    return;
                }
                frameListeners.add(listener);
            }
        });
    }

    /**
     * Removes from frameListeners; later notifyFrame calls do not reach this listener.
     */
    @Override
    public void removeOnEventListener(final OnEventListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132207")) {
            change.ipc$dispatch("132207", new Object[]{this, listener});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840780);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132357")) {
                    change.ipc$dispatch("132357", new Object[]{this});
                    return;
                }
                frameListeners.remove(listener);
            }
        });
    }

    /********************************
     * Call by subclass when specified action launched
     **********************************/

    protected void notifyLifecycle(final Object payload) {
        // Calls onVideo on every OnVideoListener in lifecycleListeners with this player and the
        // payload, unchanged. With no listeners registered, the event is dropped without error.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132190")) {
            change.ipc$dispatch("132190", new Object[]{this, payload});
            return;
        }
        // Goes to UiThreadUtils.run directly rather than through postToUi, so postToUi's hook
        // check is not consulted. notifyPrepare, notifyStart and notifyError do the same, while
        // the other notify methods use postToUi. payload is captured by reference. If the runner
        // defers the Runnable, changes the caller makes to that object in the meantime are what
        // listeners see.
        UiThreadUtils.run(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840779);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132481")) {
                    change.ipc$dispatch("132481", new Object[]{this});
                    return;
                }
                // Iterates in registration order. MediaBasePlayer.this is passed because plain
                // this inside the Runnable is the Runnable. An exception thrown by one listener
                // ends the loop, so later listeners miss that event. A listener that changed this
                // set directly during the loop would make the iterator throw
                // ConcurrentModificationException. set and remove calls avoid this only if
                // UiThreadUtils.run runs them after the loop rather than inline.
                for (Iterator it = lifecycleListeners.iterator(); it.hasNext(); ) {
                    Player2.OnVideoListener listener = (Player2.OnVideoListener) it.next();
                    listener.onVideo(MediaBasePlayer.this, payload);
                }
            }
        });
    }

    /**
     * Tells each OnPreparedListener in prepareListeners that this player is prepared. The callback
     * carries only the player, with no payload.
     */
    protected void notifyPrepare() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132193")) {
            change.ipc$dispatch("132193", new Object[]{this});
            return;
        }
        UiThreadUtils.run(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840778);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132368")) {
                    change.ipc$dispatch("132368", new Object[]{this});
                    return;
                }
                // Uses a raw Iterator with a cast. The set's element type already ensures the cast
                // succeeds for every non-null entry.
                for (Iterator it = prepareListeners.iterator(); it.hasNext(); ) {
                    Player2.OnPreparedListener listener = (Player2.OnPreparedListener) it.next();
                    listener.onPrepared(MediaBasePlayer.this);
                }
            }
        });
    }

    /**
     * Calls onCompletion on each OnCompletionListener in startListeners. A subclass calls this
     * method to deliver completion callbacks.
     */
    protected void notifyStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132182")) {
            change.ipc$dispatch("132182", new Object[]{this});
            return;
        }
        UiThreadUtils.run(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840777);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132464")) {
                    change.ipc$dispatch("132464", new Object[]{this});
                    return;
                }
                for (Iterator it = startListeners.iterator(); it.hasNext(); ) {
                    Player2.OnCompletionListener listener = (Player2.OnCompletionListener) it.next();
                    listener.onCompletion(MediaBasePlayer.this);
                }
            }
        });
    }

    /**
     * Only the hook path boxes what into an Integer for the Object array. The local path captures
     * it as a final int.
     */
    protected void notifyError(final int what, final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132184")) {
            change.ipc$dispatch("132184", new Object[]{this, what, payload});
            return;
        }
        // Passes what and payload unchanged to onStateChanged of each OnStateListener. No other callback
        // is made for an error here.
        UiThreadUtils.run(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840776);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132103")) {
                    change.ipc$dispatch("132103", new Object[]{this});
                    return;
                }
                // Each listener gets the same what and payload. For example, notifyError(3, info)
                // calls onStateChanged(this, 3, info) on each one in registration order.
                for (Iterator it = errorListeners.iterator(); it.hasNext(); ) {
                    Player2.OnStateListener listener = (Player2.OnStateListener) it.next();
                    listener.onStateChanged(MediaBasePlayer.this, what, payload);
                }
            }
        });
    }

    /**
     * Sends percent and payload to onBuffer of each OnBufferListener in progressListeners. There
     * is no range check here, so any int reaches listeners as given.
     */
    protected void notifyProgress(final int percent, final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132176")) {
            change.ipc$dispatch("132176", new Object[]{this, percent, payload});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840775);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132072")) {
                    change.ipc$dispatch("132072", new Object[]{this});
                    return;
                }
                // The set is read when the Runnable runs, not when notifyProgress was called. The
                // listeners are those registered at that moment.
                for (Iterator it = progressListeners.iterator(); it.hasNext(); ) {
                    Player2.OnBufferListener listener = (Player2.OnBufferListener) it.next();
                    listener.onBuffer(MediaBasePlayer.this, percent, payload);
                }
            }
        });
    }

    /**
     * Sends prog and payload unchanged to onProgress of each OnProgressListener in
     * bufferListeners. For example, notifyBuffer(42, null) calls onProgress(this, 42, null).
     */
    protected void notifyBuffer(final int prog, final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132179")) {
            change.ipc$dispatch("132179", new Object[]{this, prog, payload});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840774);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132391")) {
                    change.ipc$dispatch("132391", new Object[]{this});
                    return;
                }
                for (Iterator it = bufferListeners.iterator(); it.hasNext(); ) {
                    Player2.OnProgressListener listener = (Player2.OnProgressListener) it.next();
                    listener.onProgress(MediaBasePlayer.this, prog, payload);
                }
            }
        });
    }

    /**
     * Calls onError, not an info callback, on each OnErrorListener in infoListeners. The payload
     * is the only detail passed.
     */
    protected void notifyInfo(final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132167")) {
            change.ipc$dispatch("132167", new Object[]{this, payload});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840752);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132121")) {
                    change.ipc$dispatch("132121", new Object[]{this});
                    return;
                }
                for (Iterator it = infoListeners.iterator(); it.hasNext(); ) {
                    Player2.OnErrorListener listener = (Player2.OnErrorListener) it.next();
                    listener.onError(MediaBasePlayer.this, payload);
                }
            }
        });
    }

    /**
     * No state records that notifyInfo was called earlier. onErrorRecovered is sent on every call,
     * even when no error was reported before.
     */
    protected void notifyInfoCleared(final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132169")) {
            change.ipc$dispatch("132169", new Object[]{this, payload});
            return;
        }
        // Walks the same infoListeners set as notifyInfo. Every listener that can receive onError
        // therefore also receives onErrorRecovered.
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840751);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132326")) {
                    change.ipc$dispatch("132326", new Object[]{this});
                    return;
                }
                for (Iterator it = infoListeners.iterator(); it.hasNext(); ) {
                    Player2.OnErrorListener listener = (Player2.OnErrorListener) it.next();
                    listener.onErrorRecovered(MediaBasePlayer.this, payload);
                }
            }
        });
    }

    /**
     * Forwards time and payload to onInfo of each OnInfoListener in seekListeners. The int is
     * passed as is, with no unit conversion or bounds check.
     */
    protected void notifySeek(final int time, final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132173")) {
            change.ipc$dispatch("132173", new Object[]{this, time, payload});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840750);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132107")) {
                    change.ipc$dispatch("132107", new Object[]{this});
                    return;
                }
                for (Iterator it = seekListeners.iterator(); it.hasNext(); ) {
                    Player2.OnInfoListener listener = (Player2.OnInfoListener) it.next();
                    listener.onInfo(MediaBasePlayer.this, time, payload);
                }
            }
        });
    }

    /**
     * Forwards time, timeMax and payload to onSizeChanged. The two ints are not compared, so
     * notifyCompletion(5000, 3000, null) passes 5000 and 3000 along unchanged.
     */
    protected void notifyCompletion(final int time, final int timeMax, final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132195")) {
            // On the hook path, time and timeMax are boxed into Integers, in the same order as the
            // parameters.
            change.ipc$dispatch("132195", new Object[]{this, time, timeMax, payload});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840749);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132419")) {
                    change.ipc$dispatch("132419", new Object[]{this});
                    return;
                }
                for (Iterator it = completionListeners.iterator(); it.hasNext(); ) {
                    Player2.OnSizeChangedListener listener = (Player2.OnSizeChangedListener) it.next();
                    listener.onSizeChanged(MediaBasePlayer.this, time, timeMax, payload);
                }
            }
        });
    }

    /**
     * width and height are longs and go to onSeek unchanged. For example, notifyVideoSize(1280,
     * 720, null) calls onSeek(this, 1280, 720, null). Zero or negative sizes are not filtered.
     */
    protected void notifyVideoSize(final long width, final long height, final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132187")) {
            change.ipc$dispatch("132187", new Object[]{this, width, height, payload});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840748);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132251")) {
                    change.ipc$dispatch("132251", new Object[]{this});
                    return;
                }
                for (Iterator it = videoSizeListeners.iterator(); it.hasNext(); ) {
                    Player2.OnSeekListener listener = (Player2.OnSeekListener) it.next();
                    listener.onSeek(MediaBasePlayer.this, width, height, payload);
                }
            }
        });
    }

    /**
     * Passes payload to onEvent of every OnEventListener in frameListeners, in registration order.
     */
    protected void notifyFrame(final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132171")) {
            change.ipc$dispatch("132171", new Object[]{this, payload});
            return;
        }
        postToUi(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-438840747);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "132274")) {
                    change.ipc$dispatch("132274", new Object[]{this});
                    return;
                }
                for (Iterator it = frameListeners.iterator(); it.hasNext(); ) {
                    Player2.OnEventListener listener = (Player2.OnEventListener) it.next();
                    listener.onEvent(MediaBasePlayer.this, payload);
                }
            }
        });
    }

    /**
     * Common path by which registration, removal, destroy and most notifications reach
     * UiThreadUtils.run. It adds nothing beyond its own hook check. When and on which thread each
     * Runnable runs is left entirely to UiThreadUtils.run.
     */
    private void postToUi(final Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132241")) {
            change.ipc$dispatch("132241", new Object[]{this, runnable});
            return;
        }
        UiThreadUtils.run(runnable);
    }

    /**
     * Empty base implementation of Player2.pause. A subclass overrides it to act on playback, and
     * when the hook handles the call nothing further happens here.
     */
    @Override
    public void pause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132199")) {
            change.ipc$dispatch("132199", new Object[]{this});
        }
        // Does nothing by default.
    }
}
