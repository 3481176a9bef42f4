package com.tmall.android.dai.internal.compute;

/**
 * Told when a compute thread has ended, so that its manager can replace it.
 */
public interface ThreadStatusCallback {

    void onDead(ComputeThread thread);
}
