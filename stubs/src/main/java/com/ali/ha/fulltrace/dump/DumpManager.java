// Stand-in for the maker's APM full-trace SDK (com.ali.ha.fulltrace.dump): only the members that the program calls.
package com.ali.ha.fulltrace.dump;

/**
 * Keeps the full-trace dump of the process. The SDK's native dumper is not had here, so the one
 * instance records nothing.
 */
public class DumpManager {

    private static volatile DumpManager instance;

    private DumpManager() {
    }

    public static DumpManager getInstance() {
        if (instance == null) {
            synchronized (DumpManager.class) {
                if (instance == null) {
                    instance = new DumpManager();
                }
            }
        }
        return instance;
    }
}
