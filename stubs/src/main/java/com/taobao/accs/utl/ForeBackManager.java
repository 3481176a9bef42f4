// Stand-in for the push channel's foreground tracker (com.taobao.accs.utl.ForeBackManager).
package com.taobao.accs.utl;

import android.app.Application;

/** Tracks whether the app is in front, and reports message clicks saved while the channel was down. */
public class ForeBackManager {
    private static final ForeBackManager INSTANCE = new ForeBackManager();
    private volatile Application application;

    public static ForeBackManager getManager() {
        return INSTANCE;
    }

    public void initialize(Application application) {
        this.application = application;
    }

    /** Saved clicks go to the push server, which is not here: there is nothing to send them to. */
    public void reportSaveClickMessage() {
    }
}
