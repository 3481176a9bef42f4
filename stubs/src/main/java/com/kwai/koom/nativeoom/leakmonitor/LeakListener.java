// Stand-in for the memory monitor's leak callback (com.kwai.koom.nativeoom.leakmonitor.LeakListener).
package com.kwai.koom.nativeoom.leakmonitor;

import java.util.Collection;

/** Told of the leaks found in one check; the method name is the one the callers implement. */
public interface LeakListener {
    void a(Collection<LeakRecord> records);
}
