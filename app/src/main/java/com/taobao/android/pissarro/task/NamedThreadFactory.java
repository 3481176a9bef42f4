/*
 * Supplies threads for the pools. Each thread gets exactly the prefix as its name, with no
 * counter, so all threads in a pool share one name.
 */
package com.taobao.android.pissarro.task;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    private final String namePrefix;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, namePrefix);
    }
}
