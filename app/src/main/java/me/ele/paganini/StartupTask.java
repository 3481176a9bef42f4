/*
 * Wraps a manager in a Runnable whose run is native. The static block loads the implementing
 * library on class initialization.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

class StartupTask implements Runnable {
    final PaganiniManager manager;

    @Override
    public native void run();

    StartupTask(PaganiniManager manager) {
        this.manager = manager;
    }

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }
}
