/*
 * Issues string IDs made of a fixed prefix and an atomic counter, so concurrent callers get
 * distinct values, starting with the prefix followed by 1.
 */
package com.alibaba.ariver.commonability.map.app.core;

import java.util.concurrent.atomic.AtomicLong;

public class H5MapIDAssistant {
    private static final String MAGIC_NUMBER = "5aCH6Iqx";
    private AtomicLong mIDCount;
    public static final H5MapIDAssistant INSTANCE = new H5MapIDAssistant();

    private H5MapIDAssistant() {
        mIDCount = new AtomicLong();
    }

    public String obtainID() {
        return MAGIC_NUMBER + mIDCount.incrementAndGet();
    }
}
