package com.taobao.artc.internal;

import java.util.HashSet;
import java.util.Set;

/**
 * Lets a thread wait for a numbered signal: waitfor blocks until signal is given for the same id
 * or the timeout passes. A signal given before the wait is kept and ends the next wait at once.
 */
public class ArtcWaiter {

    private final Set<Integer> signaled = new HashSet<>();

    /**
     * @return true when the signal came, false on timeout or interruption
     */
    public synchronized boolean waitfor(int id, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!signaled.contains(id)) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        signaled.remove(id);
        return true;
    }

    public synchronized void signal(int id) {
        signaled.add(id);
        notifyAll();
    }
}
