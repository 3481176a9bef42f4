/*
 * Provides the listener bookkeeping that concrete LivePlayer implementations share: nine
 * insertion-ordered sets, one per listener interface, and protected notify methods that subclasses
 * call to send an event to the matching set. Every add, remove and notify wraps its work in a
 * Runnable and gives it to postToMainThread, which hands it to ThreadUtils2.post. So both the
 * change to a set and the delivery of an event happen when that runnable runs, not when the public
 * method returns. Event arguments are captured as final locals at call time and delivered later
 * unchanged. The ErrorListener set is shared by two notify methods, one calling onError and one
 * calling onErrorRecovered.
 */
package me.ele.newretail.shop.live.player2;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashSet;
import java.util.Set;

import me.ele.newretail.shop.live.player.LivePlayer;
import me.ele.orderlist.util.ThreadUtils2;

public abstract class BasePlayer implements LivePlayer {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead.
    private static transient IpChange $ipChange;
    private final String TAG = "BasePlayer";
    /**
     * Set names do not match the listener types they hold; each set is tied to its type by its
     * generic parameter and to exactly one notify method below. A LinkedHashSet ignores a repeat
     * add: adding A, then B, then A again leaves [A, B], and each event then reaches A first and B
     * second.
     */
    @NonNull
    private Set<CompletionListener> playerListeners = new LinkedHashSet<>();
    /**
     * Holds SizeListener instances; only notifyIntEventListeners reads it.
     */
    @NonNull
    private Set<SizeListener> intEventListeners = new LinkedHashSet<>();

    /**
     * Holds BufferListener instances; only notifyIntPayloadListeners reads it.
     */
    @NonNull
    private Set<BufferListener> intPayloadListeners = new LinkedHashSet<>();

    /**
     * Holds InfoListener instances; only notifyIntInfoListeners reads it.
     */
    @NonNull
    private Set<InfoListener> intInfoListeners = new LinkedHashSet<>();

    /**
     * Holds ErrorListener instances despite its name; both notifyInfoUpdated and notifyInfoChanged
     * iterate it.
     */
    @NonNull
    private Set<ErrorListener> infoListeners = new LinkedHashSet<>();
    /**
     * Holds SeekListener instances; only notifyIntDataListeners reads it.
     */
    @NonNull
    private Set<SeekListener> intDataListeners = new LinkedHashSet<>();
    /**
     * Holds RenderListener instances; only notifyIntIntDataListeners reads it, passing two ints.
     */
    @NonNull
    private Set<RenderListener> intIntDataListeners = new LinkedHashSet<>();
    /**
     * Holds ProgressListener instances; only notifyLongDataListeners reads it, passing two longs.
     */
    @NonNull
    private Set<ProgressListener> longDataListeners = new LinkedHashSet<>();

    /**
     * Holds PreparedListener instances; only notifyDataListeners reads it.
     */
    @NonNull
    private Set<PreparedListener> dataListeners = new LinkedHashSet<>();


    /**
     * Package-private, so only classes in this package can extend BasePlayer directly; every
     * listener set starts empty.
     */
    BasePlayer() {

    }


    /**
     * The listener is not registered when this method returns, only when the posted runnable runs.
     * Until then it receives no completion events.
     */
    @Override
    public void addCompletionListener(@NonNull final CompletionListener l) {
        // When a patch is installed it receives this player and the listener, and everything
        // below, including the post, is skipped.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15017")) {
            change.ipc$dispatch("15017", new Object[]{this, l});
            return;
        }
        postToMainThread(new Runnable() {
            // Each anonymous Runnable has its own hook field, so its deferred body is checked for
            // a patch again when it runs, apart from the outer method's check.
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "14929")) {
                    innerChange.ipc$dispatch("14929", new Object[]{this});
                    return;
                }
                // Adding a listener that is already present leaves the set unchanged, so it is
                // still called once per completion event.
                playerListeners.add(l);
            }
        });
    }

    /**
     * Removal is deferred in the same way as addition; removing a listener that was never added
     * leaves the set unchanged.
     */
    @Override
    public void removeCompletionListener(@NonNull final CompletionListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15040")) {
            change.ipc$dispatch("15040", new Object[]{this, l});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "15046")) {
                    innerChange.ipc$dispatch("15046", new Object[]{this});
                    return;
                }
                // Set removal relies on the listener's equals and hashCode, so the same instance,
                // or an equal one, must be passed.
                playerListeners.remove(l);
            }
        });
    }

    /**
     * Same deferred registration as addCompletionListener, aimed at the SizeListener set.
     */
    @Override
    public void addSizeListener(@NonNull final SizeListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15015")) {
            change.ipc$dispatch("15015", new Object[]{this, l});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "14964")) {
                    innerChange.ipc$dispatch("14964", new Object[]{this});
                    return;
                }
                intEventListeners.add(l);
            }
        });
    }

    /**
     * Deferred removal from the SizeListener set.
     */
    @Override
    public void removeSizeListener(@NonNull final SizeListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15038")) {
            change.ipc$dispatch("15038", new Object[]{this, l});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "15087")) {
                    innerChange.ipc$dispatch("15087", new Object[]{this});
                    return;
                }
                intEventListeners.remove(l);
            }
        });
    }

    /**
     * Deferred registration into the BufferListener set.
     */
    @Override
    public void addBufferListener(@NonNull final BufferListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15013")) {
            change.ipc$dispatch("15013", new Object[]{this, l});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "14997")) {
                    innerChange.ipc$dispatch("14997", new Object[]{this});
                    return;
                }
                intPayloadListeners.add(l);
            }
        });
    }

    /**
     * Deferred removal from the BufferListener set.
     */
    @Override
    public void removeBufferListener(@NonNull final BufferListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15036")) {
            change.ipc$dispatch("15036", new Object[]{this, l});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "14973")) {
                    innerChange.ipc$dispatch("14973", new Object[]{this});
                    return;
                }
                intPayloadListeners.remove(l);
            }
        });
    }

    /**
     * Deferred registration into the InfoListener set.
     */
    @Override
    public void addInfoListener(@NonNull final InfoListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15014")) {
            change.ipc$dispatch("15014", new Object[]{this, l});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "15045")) {
                    innerChange.ipc$dispatch("15045", new Object[]{this});
                    return;
                }
                intInfoListeners.add(l);
            }
        });
    }

    /**
     * Deferred removal from the InfoListener set.
     */
    @Override
    public void removeInfoListener(@NonNull final InfoListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15037")) {
            change.ipc$dispatch("15037", new Object[]{this, l});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "14934")) {
                    innerChange.ipc$dispatch("14934", new Object[]{this});
                    return;
                }
                intInfoListeners.remove(l);
            }
        });
    }

    /**
     * Registers in the one ErrorListener set, so the listener will receive both onError and
     * onErrorRecovered.
     */
    @Override
    public void addErrorListener(@NonNull final ErrorListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15009")) {
            change.ipc$dispatch("15009", new Object[]{this, l});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "15137")) {
                    innerChange.ipc$dispatch("15137", new Object[]{this});
                    return;
                }
                infoListeners.add(l);
            }
        });
    }

    /**
     * Removing it here stops both error and recovery callbacks at once.
     */
    @Override
    public void removeErrorListener(@NonNull final ErrorListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15033")) {
            change.ipc$dispatch("15033", new Object[]{this, l});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "14924")) {
                    innerChange.ipc$dispatch("14924", new Object[]{this});
                    return;
                }
                infoListeners.remove(l);
            }
        });
    }

    /**
     * Deferred registration into the SeekListener set.
     */
    @Override
    public void addSeekListener(@NonNull final SeekListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15012")) {
            change.ipc$dispatch("15012", new Object[]{this, l});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "15066")) {
                    innerChange.ipc$dispatch("15066", new Object[]{this});
                    return;
                }
                intDataListeners.add(l);
            }
        });
    }

    /**
     * Deferred removal from the SeekListener set.
     */
    @Override
    public void removeSeekListener(@NonNull final SeekListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15035")) {
            change.ipc$dispatch("15035", new Object[]{this, l});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "14947")) {
                    innerChange.ipc$dispatch("14947", new Object[]{this});
                    return;
                }
                intDataListeners.remove(l);
            }
        });
    }

    /**
     * Deferred registration into the RenderListener set.
     */
    @Override
    public void addRenderListener(@NonNull final RenderListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15018")) {
            change.ipc$dispatch("15018", new Object[]{this, l});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "15070")) {
                    innerChange.ipc$dispatch("15070", new Object[]{this});
                    return;
                }
                intIntDataListeners.add(l);
            }
        });
    }

    /**
     * Deferred removal from the RenderListener set.
     */
    @Override
    public void removeRenderListener(@NonNull final RenderListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15041")) {
            change.ipc$dispatch("15041", new Object[]{this, l});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "14918")) {
                    innerChange.ipc$dispatch("14918", new Object[]{this});
                    return;
                }
                intIntDataListeners.remove(l);
            }
        });
    }

    /**
     * Deferred registration into the ProgressListener set.
     */
    @Override
    public void addProgressListener(@NonNull final ProgressListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15016")) {
            change.ipc$dispatch("15016", new Object[]{this, l});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "14942")) {
                    innerChange.ipc$dispatch("14942", new Object[]{this});
                    return;
                }
                longDataListeners.add(l);
            }
        });
    }

    /**
     * Deferred removal from the ProgressListener set.
     */
    @Override
    public void removeProgressListener(@NonNull final ProgressListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15039")) {
            change.ipc$dispatch("15039", new Object[]{this, l});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "15043")) {
                    innerChange.ipc$dispatch("15043", new Object[]{this});
                    return;
                }
                longDataListeners.remove(l);
            }
        });
    }

    /**
     * Deferred registration into the PreparedListener set.
     */
    @Override
    public void addPreparedListener(@NonNull final PreparedListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15010")) {
            change.ipc$dispatch("15010", new Object[]{this, l});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "14984")) {
                    innerChange.ipc$dispatch("14984", new Object[]{this});
                    return;
                }
                dataListeners.add(l);
            }
        });
    }

    /**
     * Deferred removal from the PreparedListener set.
     */
    @Override
    public void removePreparedListener(@NonNull final PreparedListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15034")) {
            change.ipc$dispatch("15034", new Object[]{this, l});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "15001")) {
                    innerChange.ipc$dispatch("15001", new Object[]{this});
                    return;
                }
                dataListeners.remove(l);
            }
        });
    }


    /**
     * Sends onCompletion, with this player and payload, to whichever CompletionListeners are in
     * the set when the runnable runs, not when this method is called. Any add or remove whose
     * runnable already ran is therefore taken into account.
     */
    protected void notifyPlayerListeners(@Nullable final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15031")) {
            change.ipc$dispatch("15031", new Object[]{this, payload});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "15058")) {
                    innerChange.ipc$dispatch("15058", new Object[]{this});
                    return;
                }
                // BasePlayer.this is required because a bare this would be the anonymous Runnable,
                // not the player.
                for (CompletionListener l : playerListeners) {
                    l.onCompletion(BasePlayer.this, payload);
                }
            }
        });
    }


    /**
     * Each SizeListener gets delta as the second argument of onSizeChanged; neither delta nor
     * payload is checked here.
     */
    protected void notifyIntEventListeners(final int delta, @Nullable final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15027")) {
            // The int is boxed into the argument array handed to a patch.
            change.ipc$dispatch("15027", new Object[]{this, delta, payload});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "14991")) {
                    innerChange.ipc$dispatch("14991", new Object[]{this});
                    return;
                }
                for (SizeListener l : intEventListeners) {
                    l.onSizeChanged(BasePlayer.this, delta, payload);
                }
            }
        });
    }


    /**
     * Each BufferListener gets delta and payload through onBufferUpdate, unchanged and unchecked.
     */
    protected void notifyIntPayloadListeners(final int delta, @Nullable final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15024")) {
            change.ipc$dispatch("15024", new Object[]{this, delta, payload});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "14953")) {
                    innerChange.ipc$dispatch("14953", new Object[]{this});
                    return;
                }
                for (BufferListener l : intPayloadListeners) {
                    l.onBufferUpdate(BasePlayer.this, delta, payload);
                }
            }
        });
    }

    /**
     * Each InfoListener gets delta and payload through onInfo, unchanged and unchecked.
     */
    protected void notifyIntInfoListeners(final int delta, @Nullable final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15026")) {
            change.ipc$dispatch("15026", new Object[]{this, delta, payload});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "15049")) {
                    innerChange.ipc$dispatch("15049", new Object[]{this});
                    return;
                }
                for (InfoListener l : intInfoListeners) {
                    l.onInfo(BasePlayer.this, delta, payload);
                }
            }
        });
    }


    /**
     * Despite its name, this calls onError on every ErrorListener.
     */
    protected void notifyInfoUpdated(@Nullable final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15019")) {
            change.ipc$dispatch("15019", new Object[]{this, payload});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "15006")) {
                    innerChange.ipc$dispatch("15006", new Object[]{this});
                    return;
                }
                for (ErrorListener l : infoListeners) {
                    l.onError(BasePlayer.this, payload);
                }
            }
        });
    }

    /**
     * Uses the same ErrorListener set as notifyInfoUpdated but calls onErrorRecovered, so one
     * registration covers both the error and its recovery.
     */
    protected void notifyInfoChanged(@Nullable final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15020")) {
            change.ipc$dispatch("15020", new Object[]{this, payload});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "15074")) {
                    innerChange.ipc$dispatch("15074", new Object[]{this});
                    return;
                }
                for (ErrorListener l : infoListeners) {
                    l.onErrorRecovered(BasePlayer.this, payload);
                }
            }
        });
    }


    /**
     * Each SeekListener gets delta and payload through onSeekComplete.
     */
    protected void notifyIntDataListeners(final int delta, @Nullable final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15023")) {
            change.ipc$dispatch("15023", new Object[]{this, delta, payload});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "15103")) {
                    innerChange.ipc$dispatch("15103", new Object[]{this});
                    return;
                }
                for (SeekListener l : intDataListeners) {
                    l.onSeekComplete(BasePlayer.this, delta, payload);
                }
            }
        });
    }

    /**
     * delta1 and delta2 reach onRenderSize in that order. For example,
     * notifyIntIntDataListeners(1280, 720, null) calls onRenderSize(player, 1280, 720, null) on
     * each RenderListener.
     */
    protected void notifyIntIntDataListeners(final int delta1, final int delta2, @Nullable final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15032")) {
            change.ipc$dispatch("15032", new Object[]{this, delta1, delta2, payload});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "14959")) {
                    innerChange.ipc$dispatch("14959", new Object[]{this});
                    return;
                }
                for (RenderListener l : intIntDataListeners) {
                    l.onRenderSize(BasePlayer.this, delta1, delta2, payload);
                }
            }
        });
    }

    protected void notifyLongDataListeners(@IntRange(from = 0) final long delta1, @IntRange(from = 0) final long delta2, @Nullable final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15029")) {
            change.ipc$dispatch("15029", new Object[]{this, delta1, delta2, payload});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "14937")) {
                    innerChange.ipc$dispatch("14937", new Object[]{this});
                    return;
                }
                for (ProgressListener l : longDataListeners) {
                    l.onProgressUpdate(BasePlayer.this, delta1, delta2, payload);
                }
            }
        });
    }

    /**
     * Each PreparedListener gets payload through onPrepared.
     */
    protected void notifyDataListeners(@Nullable final Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15021")) {
            change.ipc$dispatch("15021", new Object[]{this, payload});
            return;
        }
        postToMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "15124")) {
                    innerChange.ipc$dispatch("15124", new Object[]{this});
                    return;
                }
                // Listeners are called in the order they were first added, because the set is a
                // LinkedHashSet.
                for (PreparedListener l : dataListeners) {
                    l.onPrepared(BasePlayer.this, payload);
                }
            }
        });
    }

    /**
     * Every deferred step in this class passes through this one method. So when and on which
     * thread registration and delivery run is whatever ThreadUtils2.post provides, and changing
     * this call changes it for all methods above.
     */
    private void postToMainThread(@NonNull Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15042")) {
            change.ipc$dispatch("15042", new Object[]{this, runnable});
            return;
        }
        ThreadUtils2.post(runnable);
    }
}
