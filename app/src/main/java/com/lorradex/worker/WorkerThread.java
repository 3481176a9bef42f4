package com.lorradex.worker;

/**
 * Thread made by the SDK's thread factories: runs the given work under the given name.
 */
public class WorkerThread extends Thread {

    public WorkerThread(Runnable runnable, String name) {
        super(runnable, name);
    }
}
