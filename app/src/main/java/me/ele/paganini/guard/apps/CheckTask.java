/*
 * Runnable carrying one InstalledAppScanner, fixed at construction, so the native run can be
 * posted to a thread or executor with that scanner at hand.
 */
package me.ele.paganini.guard.apps;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

class CheckTask implements Runnable {
    final InstalledAppScanner owner;

    // loads the protected native implementations of this class
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    CheckTask(InstalledAppScanner scanner) {
        owner = scanner;
    }

    @Override
    public native void run();
}
