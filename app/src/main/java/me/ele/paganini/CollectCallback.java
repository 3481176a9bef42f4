/*
 * Receives foreground and background notifications as a ForegroundMonitor listener, and both
 * handlers are native. The PaganiniManager passed in at construction stays in a field they can
 * reach. The static block loads their library when the class is initialized.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

import me.ele.paganini.guard.apps.ForegroundMonitor;

class CollectCallback implements ForegroundMonitor.ForegroundListener {
    final PaganiniManager manager;

    @Override
    public native void onForeground();

    @Override
    public native void onBackground();

    CollectCallback(PaganiniManager manager) {
        this.manager = manager;
    }

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }
}
