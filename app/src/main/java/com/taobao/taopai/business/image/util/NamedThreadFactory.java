/*
 * Creates threads that all take the given name exactly as passed, with no counter appended, so
 * every thread from one factory shares one name.
 */
package com.taobao.taopai.business.image.util;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    private final String namePrefix;

    public NamedThreadFactory(String name) {
        namePrefix = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, namePrefix);
    }
}
