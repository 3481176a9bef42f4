/*
 * Thread factory naming each worker "sendctu-worker-N", where N counts up from 0 for each factory
 * instance.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class IdentityCodeRequestService$1 implements ThreadFactory {
    final IdentityCodeRequestService service;
    private AtomicInteger threadCounter;

    IdentityCodeRequestService$1(IdentityCodeRequestService service) {
        this.service = service;

        this.threadCounter = new AtomicInteger();
    }

    @Override
    public Thread newThread(Runnable r) {
        // getAndIncrement gives every thread a distinct number even when threads are requested
        // from several threads at once.
        return new Thread(r, "sendctu-worker-" + this.threadCounter.getAndIncrement());
    }
}
