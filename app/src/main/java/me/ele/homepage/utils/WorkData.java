/*
 * Holds an observable value and delivers each new value to registered observers, each through its
 * own Executor. Observers are registered either forever or bound to a LifecycleOwner. setValue and
 * postValue put the value in pendingData and schedule dispatchTask only if nothing is already
 * pending, so posts made before the task runs collapse into the last one. The task moves that
 * value on through dispatchValue, which stores it, bumps version and notifies every wrapper. Each
 * ObserverWrapper keeps lastVersion so it gets a version at most once, and a wrapper that becomes
 * active catches up on the current value. Lifecycle-bound wrappers are active only while their
 * owner is at least STARTED and remove themselves when it is destroyed.
 */
package me.ele.homepage.utils;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executor;

import me.ele.homepage.utils.lifecycle.AnyLifecycleObserver;
import me.ele.homepage.utils.scheduling.HomePageThreads;

public class WorkData<T> {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Sentinel that tells "never set" apart from a stored null; getValue turns it into null, and
     * in pendingData it means no dispatch is scheduled.
     */
    private static final Object NOT_SET = new Object();
    /**
     * Guards the hand-off of pendingData between postValue and dispatchTask, and the reset in
     * clear.
     */
    private final Object lock = new Object();
    /**
     * Keyed by the caller's Observer, so registering the same observer twice keeps the first
     * wrapper, and removeObserver2 can find it by that key.
     */
    private final ConcurrentMap<Observer<T>, ObserverWrapper<T>> observers =
            new ConcurrentHashMap<>();
    private volatile Object data = NOT_SET;
    private volatile Object pendingData = NOT_SET;
    /**
     * Number of dispatched values, starting at 0 and set back to 0 by clear; each wrapper compares
     * its lastVersion with it to avoid delivering a value twice.
     */
    private int version;

    @AnyThread
    public void observeForever(@NonNull Observer<T> observer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47197")) {
            ipChange.ipc$dispatch("47197", new Object[]{this, observer});
            return;
        }

        // DirectExecutor makes onChanged run on whichever thread performs the dispatch.
        observeForeverOn(observer, new DirectExecutor());
    }

    @AnyThread
    public void observeForeverOn(@NonNull Observer<T> observer, @NonNull Executor executor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47202")) {
            ipChange.ipc$dispatch("47202", new Object[]{this, observer, executor});
            return;
        }

        ObserverWrapper<T> observerWrapper = new AlwaysActiveObserver<>(this, observer, executor);
        // The new wrapper is simply dropped on a duplicate, so the existing registration, forever
        // or lifecycle-bound, stays unchanged even if a different executor was passed.
        ObserverWrapper<T> existing = observers.putIfAbsent(observer, observerWrapper);
        if (existing != null) {
            return;
        }
        // Activation calls considerNotify for this wrapper alone, so the observer receives the
        // current value at once if any value has been dispatched (version above 0).
        observerWrapper.setActive(true);
    }

    @MainThread
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47210")) {
            ipChange.ipc$dispatch("47210", new Object[]{this, owner, observer});
            return;
        }

        observeOn(owner, observer, new DirectExecutor());
    }

    @MainThread
    public void observeOn(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer, @NonNull Executor executor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47215")) {
            ipChange.ipc$dispatch("47215", new Object[]{this, owner, observer, executor});
            return;
        }

        // Throws IllegalStateException when not on the main thread.
        assertMainThread("observe");
        LifecycleBoundObserver<T> wrapper = new LifecycleBoundObserver<>(this, observer, executor, owner);
        ObserverWrapper<T> existing = observers.putIfAbsent(observer, wrapper);
        if (existing != null) {
            return;
        }
        // The wrapper is not activated here; it becomes active only when onLifecycleEvent sees the
        // owner at least STARTED.
        owner.getLifecycle().addObserver(wrapper);
    }

    /** Same as {@link #observe}: the observer follows this value while the owner is started. */
    @MainThread
    public void bind(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        observe(owner, observer);
    }

    /** Same as {@link #removeObserver2}. */
    @AnyThread
    public void unbind(@NonNull Observer<T> observer) {
        removeObserver2(observer);
    }

    @AnyThread
    public void removeObserver2(@NonNull Observer<T> observer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47236")) {
            ipChange.ipc$dispatch("47236", new Object[]{this, observer});
            return;
        }

        // Removing from the map first means a repeated or concurrent call finds nothing and
        // returns; detach then drops a bound wrapper's lifecycle registration, and deactivating
        // stops later deliveries, though one already handed to the executor still runs.
        ObserverWrapper<T> removed = observers.remove(observer);
        if (removed == null) {
            return;
        }
        removed.detach();
        removed.setActive(false);
    }

    @MainThread
    public void removeObservers(@NonNull LifecycleOwner owner) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47240")) {
            ipChange.ipc$dispatch("47240", new Object[]{this, owner});
            return;
        }

        assertMainThread("removeObservers");
        // Entries are removed during iteration through removeObserver2; ConcurrentHashMap
        // iterators permit this without throwing.
        for (Map.Entry<Observer<T>, ObserverWrapper<T>> entry : observers.entrySet()) {
            if (entry.getValue().isAttachedTo(owner)) {
                removeObserver2(entry.getKey());
            }
        }
    }

    @AnyThread
    @Nullable
    public T getValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47179")) {
            return (T) ipChange.ipc$dispatch("47179", new Object[]{this});
        }

        // Reads the volatile field once so the check and the return use the same value; a stored
        // null and a never-set value both give null.
        Object data = this.data;
        if (data != NOT_SET) {
            return (T) data;
        }
        return null;
    }

    @AnyThread
    public void setValue(@Nullable T value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47225")) {
            ipChange.ipc$dispatch("47225", new Object[]{this, value});
            return;
        }

        // With DirectExecutor, dispatchTask runs inside this call, so observers that also use
        // direct executors see the value before setValue returns.
        postValue(value, new DirectExecutor());
    }

    @AnyThread
    public void postValue(@Nullable T value, Executor executor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47231")) {
            ipChange.ipc$dispatch("47231", new Object[]{this, value, executor});
            return;
        }

        // Example: postValue(A) then postValue(B) before the executor runs the task; the first
        // call finds NOT_SET and schedules, the second finds A pending, replaces it with B and
        // returns, so only B is dispatched and the second executor is never used.
        boolean postTask;
        synchronized (lock) {
            postTask = pendingData == NOT_SET;
            pendingData = value;
        }
        if (!postTask) {
            return;
        }
        executor.execute(dispatchTask);
    }

    /**
     * Takes and resets the pending value under the lock, so a post that arrives after this point
     * schedules a new task instead of being merged into this one.
     */
    private final Runnable dispatchTask = new Runnable() {
        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47269")) {
                ipChange.ipc$dispatch("47269", new Object[]{this});
                return;
            }

            Object newValue;
            synchronized (lock) {
                newValue = pendingData;
                pendingData = NOT_SET;
            }
            //noinspection unchecked
            dispatchValue((T) newValue);
        }
    };

    /**
     * Stores and broadcasts directly, skipping pendingData; each call counts as a new version even
     * when the value equals the previous one.
     */
    @AnyThread
    public void dispatchValue(@Nullable T value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47251")) {
            ipChange.ipc$dispatch("47251", new Object[]{this, value});
            return;
        }

        version++;
        data = value;
        considerNotify(null);
    }

    /**
     * Only data and version are reset; pendingData, registered observers and their lastVersion
     * values are left as they are.
     */
    @AnyThread
    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47247")) {
            ipChange.ipc$dispatch("47247", new Object[]{this});
            return;
        }
        synchronized (lock) {
            version = 0;
            data = NOT_SET;
        }
    }

    @SuppressWarnings("unchecked")
    private void considerNotify(@Nullable ObserverWrapper<T> initiator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47169")) {
            ipChange.ipc$dispatch("47169", new Object[]{this, initiator});
            return;
        }
        if (initiator != null) {
            notifyObserver(initiator);
        } else {
            for (Map.Entry<Observer<T>, ObserverWrapper<T>> entry : observers.entrySet()) {
                notifyObserver(entry.getValue());
            }
        }
    }

    private void notifyObserver(@NonNull ObserverWrapper<T> observer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47161")) {
            ipChange.ipc$dispatch("47161", new Object[]{this, observer});
            return;
        }

        // Order of checks: inactive wrappers are skipped; a wrapper whose shouldNotify is false is
        // deactivated so that a later setActive(true) catches it up; then the version check, so
        // with lastVersion 2 and version 3 the value is sent and lastVersion becomes 3, and a
        // repeat call sends nothing.
        if (!observer.active) {
            return;
        }
        if (!observer.shouldNotify()) {
            observer.setActive(false);
            return;
        }
        if (observer.lastVersion >= version) {
            return;
        }
        observer.lastVersion = version;
        // The value is read here and captured by the Runnable, so the executor delivers this value
        // even if data changes before it runs.
        observer.dispatchData((T) data);
    }

    public boolean hasObservers() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47190")) {
            return (boolean) ipChange.ipc$dispatch("47190", new Object[]{this});
        }

        return !observers.isEmpty();
    }

    /**
     * Runs each task on the calling thread, at once.
     */
    public static class DirectExecutor implements Executor {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void execute(Runnable runnable) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46598")) {
                ipChange.ipc$dispatch("46598", new Object[]{this, runnable});
                return;
            }

            runnable.run();
        }
    }

    /**
     * Per-observer state: whether it is active and the last version it was sent; the base
     * shouldNotify and isAttachedTo return false and detach does nothing, with subclasses
     * overriding them.
     */
    public abstract static class ObserverWrapper<T> {
        private static transient /* synthetic */ IpChange $ipChange;

        final Observer<T> observer;
        final WorkData<T> data;
        final Executor executor;
        volatile boolean active;
        volatile int lastVersion;

        ObserverWrapper(WorkData<T> data, Observer<T> observer, Executor executor) {
            this.data = data;
            this.observer = observer;
            this.executor = executor;
        }

        void setActive(boolean newActive) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46726")) {
                ipChange.ipc$dispatch("46726", new Object[]{this, Boolean.valueOf(newActive)});
                return;
            }

            // Acts only on a real change; becoming active triggers a catch-up check, becoming
            // inactive only makes notifyObserver skip it.
            if (newActive == active) {
                return;
            }
            active = newActive;
            if (active) {
                data.considerNotify(this);
            }
        }

        void dispatchData(final T value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46746")) {
                ipChange.ipc$dispatch("46746", new Object[]{this, value});
                return;
            }

            // onChanged runs wherever the executor puts it, so with an asynchronous executor a
            // value can arrive after the observer has been removed.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "46712")) {
                        ipChange.ipc$dispatch("46712", new Object[]{this});
                        return;
                    }

                    observer.onChanged(value);
                }
            });
        }

        @MainThread
        boolean shouldNotify() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46789")) {
                return (boolean) ipChange.ipc$dispatch("46789", new Object[]{this});
            }

            return false;
        }

        boolean isAttachedTo(LifecycleOwner owner) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46773")) {
                return (boolean) ipChange.ipc$dispatch("46773", new Object[]{this, owner});
            }

            return false;
        }

        @AnyThread
        void detach() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46758")) {
                ipChange.ipc$dispatch("46758", new Object[]{this});
                return;
            }
        }
    }

    public static class AlwaysActiveObserver<T> extends ObserverWrapper<T> {
        private static transient /* synthetic */ IpChange $ipChange;

        AlwaysActiveObserver(WorkData<T> data, Observer<T> observer, Executor executor) {
            super(data, observer, executor);
        }

        @Override
        boolean shouldNotify() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47128")) {
                return (boolean) ipChange.ipc$dispatch("47128", new Object[]{this});
            }

            // Always true, so notifyObserver never deactivates this wrapper; only removeObserver2
            // stops it.
            return true;
        }
    }

    public static class LifecycleBoundObserver<T> extends ObserverWrapper<T> implements AnyLifecycleObserver {
        private static transient /* synthetic */ IpChange $ipChange;

        private final LifecycleOwner owner;

        public LifecycleBoundObserver(WorkData<T> data, Observer<T> observer, Executor executor,
                                      LifecycleOwner owner) {
            super(data, observer, executor);
            this.owner = owner;
        }

        @Override
        boolean shouldNotify() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46698")) {
                return (boolean) ipChange.ipc$dispatch("46698", new Object[]{this});
            }

            // True in STARTED and RESUMED, false in every earlier state.
            return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        @Override
        boolean isAttachedTo(LifecycleOwner owner) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46671")) {
                return (boolean) ipChange.ipc$dispatch("46671", new Object[]{this, owner});
            }

            // Compares by identity, so only the exact owner passed at registration matches.
            return this.owner == owner;
        }

        @Override
        void detach() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46657")) {
                ipChange.ipc$dispatch("46657", new Object[]{this});
                return;
            }

            // Hands removal from the owner's lifecycle to HomePageThreads.MainThread2.runOrPost,
            // which lets removeObserver2 be called from any thread.
            HomePageThreads.MainThread2.runOrPost(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "46625")) {
                        ipChange.ipc$dispatch("46625", new Object[]{this});
                        return;
                    }

                    owner.getLifecycle().removeObserver(LifecycleBoundObserver.this);
                }
            });
        }

        @Override
        public void onLifecycleEvent(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46680")) {
                ipChange.ipc$dispatch("46680", new Object[]{this, source, event});
                return;
            }
            // A destroyed owner removes the whole registration through removeObserver2; otherwise
            // activity follows shouldNotify, so a stop makes the wrapper inactive and the next
            // start delivers any version missed in between.
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                data.removeObserver2(observer);
                return;
            }
            setActive(shouldNotify());
        }
    }

    public int getVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47184")) {
            return (int) ipChange.ipc$dispatch("47184", new Object[]{this});
        }

        return version;
    }

    /**
     * Shared check for the methods marked main-thread-only; it fails with the caller's method name
     * in the message.
     */
    private static void assertMainThread(String methodName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47150")) {
            ipChange.ipc$dispatch("47150", new Object[]{methodName});
            return;
        }

        if (!HomePageThreads.MainThread2.isMainThread()) {
            throw new IllegalStateException("Cannot invoke [" + methodName + "] on a work thread.");
        }
    }
}
