/*
 * Holds a set of Disposable objects so they can be released together, under a lock on the
 * container itself. Once dispose() runs, the set is detached and each member is disposed, and
 * anything added afterwards is disposed at once rather than stored. clear() releases the current
 * members the same way but leaves the container usable. delete() takes a member out untouched,
 * while remove() also disposes it. A volatile flag lets most calls exit early without taking the
 * lock.
 */
package com.taobao.appbundle.scheduler.internal;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashSet;

/**
 * A Disposable container that can hold onto multiple other Disposables and
 * offers O(1) add and removal complexity.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * When AndroidInstantRuntime supports a method key for this handler, each method returns the
     * result of ipc$dispatch and does not run its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * add()/remove()加锁保证多线程场景下操作的线程安全
     */

    HashSet<Disposable> resources;

    /**
     * Leaves resources null; the first successful add or addAll creates the set, and size, delete
     * and dispose(set) treat null as empty.
     */
    public CompositeDisposable() {
    }

    public CompositeDisposable(@NonNull Disposable... resources) {
        // Sized one above the argument count; every element is stored, including any duplicates,
        // which the set collapses.
        this.resources = new HashSet<Disposable>(resources.length + 1);
        for (Disposable d : resources) {
            this.resources.add(d);
        }
    }

    public CompositeDisposable(@NonNull Iterable<? extends Disposable> resources) {
        this.resources = new HashSet<Disposable>();
        for (Disposable d : resources) {
            this.resources.add(d);
        }
    }

    /**
     * Read outside the lock as a fast path and checked again inside it. Only dispose() sets it,
     * and nothing resets it, so once true the container rejects all later additions.
     */
    volatile boolean disposed;

    @Override
    public void dispose() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167711")) {
            change.ipc$dispatch("167711", new Object[]{this});
            return;
        }
        if (disposed) {
            return;
        }
        HashSet<Disposable> set;
        synchronized (this) {
            // Re-checked under the lock so that two threads racing past the first test cannot both
            // take the set and dispose its members twice.
            if (disposed) {
                return;
            }
            disposed = true;
            set = resources;
            resources = null;
        }
         // Members are disposed after the lock is released, so a member's dispose can call back
         // into this container without blocking on its monitor.
         dispose(set);
    }

    @Override
    public boolean isDisposed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167730")) {
            return (Boolean) change.ipc$dispatch("167730", new Object[]{this});
        }
        return disposed;
    }


    @Override
    public boolean add(@NonNull Disposable d) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167605")) {
            return (Boolean) change.ipc$dispatch("167605", new Object[]{this, d});
        }
        // Succeeds only while not disposed; the second check under the lock covers a dispose()
        // that finishes between the two tests.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    HashSet<Disposable> set = resources;
                    if (set == null) {
                        set = new HashSet<Disposable>();
                        resources = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        // Reached only after disposal, so the rejected argument is disposed here rather than left
        // alive with no owner.
        d.dispose();
        return false;
    }

    /**
     * Atomically adds the given array of Disposables to this container or
     * disposes them if the container has been disposed.
     *
     * @param ds the array of Disposables to add
     * @return true if the operation was successful, false if this container has been disposed
     */
    public boolean addAll(@NonNull Disposable... ds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167635")) {
            return (Boolean) change.ipc$dispatch("167635", new Object[]{this, ds});
        }
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    HashSet<Disposable> set = resources;
                    if (set == null) {
                        set = new HashSet<Disposable>(ds.length + 1);
                        resources = set;
                    }

                    for (Disposable d : ds) {
                        set.add(d);
                    }
                    return true;
                }
            }
        }
        // Rejected after disposal, so every element of the array is disposed in order and false is
        // returned.
        for (Disposable d : ds) {
            d.dispose();
        }
        return false;
    }

    /**
     * 如果有 一个, 删除,并取消调度了任务
     *
     * @param d the disposable to remove
     * @return true if the operation succeeded, meaning the specified Disposable was removed
     */
    @Override
    public boolean remove(@NonNull Disposable d) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167747")) {
            return (Boolean) change.ipc$dispatch("167747", new Object[]{this, d});
        }
        // Disposes d only when delete actually found it here, so a Disposable that belongs to
        // another container is never disposed by this call.
        if (delete(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean delete(@NonNull Disposable d) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167690")) {
            return (Boolean) change.ipc$dispatch("167690", new Object[]{this, d});
        }
        // Returns false after disposal, when no set exists yet, or when d is not a member; d is
        // never disposed here.
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            HashSet<Disposable> set = resources;
            if (set == null || !set.remove(d)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 清理所有的Disposables
     */
    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167669")) {
            change.ipc$dispatch("167669", new Object[]{this});
            return;
        }
        // Unlike dispose(), this leaves disposed false, so the next add builds a fresh set;
        // members are disposed outside the lock for the same reason as in dispose().
        if (disposed) {
            return;
        }
        HashSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }

            set = resources;
            resources = null;
        }
        dispose(set);
    }

    public int size() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167759")) {
            return (Integer) change.ipc$dispatch("167759", new Object[]{this});
        }
        // Counts zero both after disposal and before the first addition, when resources is still
        // null.
        if (disposed) {
            return 0;
        }
        synchronized (this) {
            if (disposed) {
                return 0;
            }

            HashSet<Disposable> set = resources;
            return set != null ? set.size() : 0;
        }
    }

    void dispose(HashSet<Disposable> set) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167721")) {
            change.ipc$dispatch("167721", new Object[]{this, set});
            return;
        }
        if (set == null) {
            return;
        }
        // Each member is disposed inside its own try, so a Throwable from one is printed and the
        // loop still reaches the rest; the instanceof test also passes over any null element.
        for (Object o : set) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
