/*
 * Provides reentrant per-key mutual exclusion: threads locking the same key run one at a time,
 * while different keys do not block each other. The shared map holds, for each key, the semaphore
 * of the latest thread to request it. Each new requester installs its own already-held semaphore
 * and then waits on its predecessor's, forming a queue in which each final unlock hands over to
 * the next waiter. A thread-local map records which keys the current thread holds and how often,
 * so nested lock calls must be matched by as many unlock calls on the same thread.
 */
package com.alibaba.doraemon.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Semaphore;

public class KeyLock<K> {
    private static transient IpChange $ipChange;

    /**
     * Maps each key to the semaphore of the latest thread that asked for it. The entry is removed
     * only by the thread whose semaphore is still mapped.
     */
    private final ConcurrentMap<K, Semaphore> map = new ConcurrentHashMap<K, Semaphore>();
    /**
     * Per-thread record of held keys. Only the owning thread touches it, so lockCount needs no
     * synchronisation.
     */
    private final ThreadLocal<Map<K, LockInfo>> local = new ThreadLocal<Map<K, LockInfo>>() {
        @Override
        protected Map<K, LockInfo> initialValue() {
            return new HashMap<K, LockInfo>();
        }
    };

    static {
        ReportUtil.addClassCallTime(867375359);
    }

    public void lock(K key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154823")) {
            change.ipc$dispatch("154823", new Object[]{this, key});
            return;
        }
        if (key == null) {
            return;
        }

        // Trace: A locks k, installs sA and finds no predecessor. B locks k, installs sB, gets sA
        // back and blocks on it. When A unlocks, it releases sA and remove(k, sA) leaves sB in
        // place, so B proceeds.
        LockInfo cacheLock = local.get().get(key);
        if (cacheLock == null) {
            cacheLock = new LockInfo(new Semaphore(1));
            // The semaphore is acquired before it is published, so a later thread that finds it in
            // the map waits for this thread's final unlock.
            cacheLock.current.acquireUninterruptibly();

            // wait for the semaphore held by the previous owner of this key
            Semaphore lock = map.put(key, cacheLock.current);
            if (lock != null) {
                // The wait ignores interrupts, so lock returns only once the key is held.
                lock.acquireUninterruptibly();
            }

            local.get().put(key, cacheLock);
        } else {
            // A nested call on the same thread does no semaphore work and just requires one more
            // unlock.
            cacheLock.lockCount++;
        }
    }

    /**
     * Does nothing for a null key or a key this thread does not hold.
     */
    public void unlock(K key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154830")) {
            change.ipc$dispatch("154830", new Object[]{this, key});
            return;
        }
        if (key == null) {
            return;
        }

        LockInfo cacheLock = local.get().get(key);
        if (cacheLock != null) {
            if (--cacheLock.lockCount == 0) {
                cacheLock.current.release();
                // The two-argument remove deletes the entry only if it still maps to this thread's
                // semaphore; a later thread's replacement entry must stay.
                map.remove(key, cacheLock.current);
                local.get().remove(key);
            }
        }
    }

    /**
     * Locks the keys one at a time in array order, blocking on each; lock(K) returns at once for
     * null elements.
     */
    public void lock(K[] keys) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154828")) {
            change.ipc$dispatch("154828", new Object[]{this, keys});
            return;
        }
        if (keys == null) {
            return;
        }

        for (K key : keys) {
            lock(key);
        }
    }

    /**
     * Unlocks in the same array order; each key needs as many unlocks as locks on this thread.
     */
    public void unlock(K[] keys) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154833")) {
            change.ipc$dispatch("154833", new Object[]{this, keys});
            return;
        }
        if (keys == null) {
            return;
        }

        for (K key : keys) {
            unlock(key);
        }
    }

    /**
     * Per-thread hold record: the semaphore this thread published and its nesting depth, starting
     * at 1.
     */
    private static class LockInfo {
        private final Semaphore current;
        private int lockCount;

        static {
            ReportUtil.addClassCallTime(-860707170);
        }

        private LockInfo(Semaphore semaphore) {
            this.current = semaphore;
            this.lockCount = 1;
        }
    }
}
