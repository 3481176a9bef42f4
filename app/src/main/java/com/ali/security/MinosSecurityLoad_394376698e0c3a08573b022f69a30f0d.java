package com.ali.security;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared across all callers, so only one load runs at a time process-wide.
 */
public class MinosSecurityLoad_394376698e0c3a08573b022f69a30f0d {

    private static AtomicBoolean isLoadLibrary = new AtomicBoolean(false);
    /**
     * Calls System.loadLibrary from within this class, skipping the call while another load is in progress.
     * @param libName name of the native library
     */
    public static void SLoad(String libName) {
        // A call that loses the race returns at once without loading, so callers must not assume
        // the library is loaded afterwards.
        if(isLoadLibrary.compareAndSet(false, true)) {
            System.loadLibrary(libName);
            isLoadLibrary.set(false);
        }
    }

}
