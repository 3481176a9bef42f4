/*
 * Hands the result of an asynchronous call to a waiting thread. The worker fills done, error and
 * headers and then calls signal. The waiter blocks on the latch and reads the fields once it is
 * released.
 */
package me.ele.android.network.gateway;

import android.util.Pair;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import me.ele.android.network.error.NetworkException;

public class SyncResult {

    public volatile boolean done;

    public NetworkException error;

    public volatile List<Pair<String, String>> headers;

    /**
     * Count of one makes the latch single-use: the first signal releases waiters, and later calls
     * have no further effect.
     */
    public CountDownLatch latch = new CountDownLatch(1);

    public void signal() {
        latch.countDown();
    }
}
